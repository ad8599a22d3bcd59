package com.norvazo.wallpaper.ui.wallpaper;

import androidx.f.a.i;
import androidx.f.a.n;

import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.wallpaper.details.WallpaperDetailsFragment;

import java.util.List;

/**
 * Supplies one WallpaperDetailsFragment per wallpaper in the list.
 */
public class WallpaperPagerAdapter extends n {
    private List<Wallpaper> wallpapers;

    WallpaperPagerAdapter(i fm, List<Wallpaper> wallpapers) {
        super(fm);
        // The list is held by reference, not copied, so the caller's changes show after a refresh.
        this.wallpapers = wallpapers;
    }

    @Override
    public androidx.f.a.d_2 a(int position) {
        return WallpaperDetailsFragment.newInstance(wallpapers.get(position));
    }

    @Override
    public int b() {
        return wallpapers.size();
    }
}
