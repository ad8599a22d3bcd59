/*
 * Connects an ItemImageAdapter.ViewHolder to the two image views in its inflated row, and later
 * detaches them. The constructor fills the holder's fields and unbind sets them to null, so one
 * instance serves a single bind-then-unbind cycle.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper.select;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.wallpaper.R;

public class ItemImageAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ItemImageAdapter.ViewHolder target;

  public ItemImageAdapter$ViewHolder_ViewBinding(ItemImageAdapter.ViewHolder target, View source) {
    this.target = target;

    target.ivWallpaper = Utils.findRequiredViewAsType(source, R.id.iv_wallpaper, "field 'ivWallpaper'", ImageView.class);
    target.ivSelected = Utils.findRequiredViewAsType(source, R.id.iv_selected, "field 'ivSelected'", AppCompatImageView.class);
  }

  @Override
  public void unbind() {
    ItemImageAdapter.ViewHolder target = this.target;
    // A second unbind finds target already null and throws, which keeps the binding to one use.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivWallpaper = null;
    target.ivSelected = null;
  }
}
