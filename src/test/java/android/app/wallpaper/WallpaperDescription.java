// Test-only stand-in for android.app.wallpaper.WallpaperDescription (API 36), which the provided
// android-all 15 lacks: Robolectric's ShadowWallpaperManager names it in a method signature, and
// WallpaperManager cannot load its shadow without it. Nothing uses it under SDK 35.
package android.app.wallpaper;

public final class WallpaperDescription {
}
