/*
 * Binds the holder's ivWallpaper to the view with id iv_wallpaper, failing if that view is missing
 * or has another type, and clears the field again on unbind.
 */
package com.norvazo.wallpaper.ui.main;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.wallpaper.R;

public class ItemWallpaperAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ItemWallpaperAdapter.ViewHolder viewHolder;

  public ItemWallpaperAdapter$ViewHolder_ViewBinding(ItemWallpaperAdapter.ViewHolder viewHolder,
      View source) {
    this.viewHolder = viewHolder;

    viewHolder.ivWallpaper = Utils.findRequiredViewAsType(source, R.id.iv_wallpaper, "field 'ivWallpaper'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ItemWallpaperAdapter.ViewHolder viewHolder = this.viewHolder;
    // A second unbind throws, since the first one cleared the holder reference.
    if (viewHolder == null) throw new IllegalStateException("Bindings already cleared.");
    this.viewHolder = null;

    viewHolder.ivWallpaper = null;
  }
}
