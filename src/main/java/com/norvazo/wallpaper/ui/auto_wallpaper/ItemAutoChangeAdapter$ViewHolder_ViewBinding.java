/*
 * Binding for the adapter's ViewHolder: the constructor finds the remove icon and the wallpaper
 * image in the item view and assigns them to the holder's fields, failing if either id is missing
 * or has the wrong type; unbind clears them.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.wallpaper.R;

public class ItemAutoChangeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ItemAutoChangeAdapter.ViewHolder target;

  public ItemAutoChangeAdapter$ViewHolder_ViewBinding(ItemAutoChangeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.ivRemove = Utils.findRequiredViewAsType(source, R.id.iv_remove, "field 'ivRemove'", AppCompatImageView.class);
    target.ivWallpaper = Utils.findRequiredViewAsType(source, R.id.iv_wallpaper, "field 'ivWallpaper'", ImageView.class);
  }

  @Override
  public void unbind() {
    ItemAutoChangeAdapter.ViewHolder target = this.target;
    // A second unbind throws because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivRemove = null;
    target.ivWallpaper = null;
  }
}
