/*
 * Binds a category row holder's image and name fields to views in its row layout, and clears both
 * on unbind.
 */
package com.norvazo.wallpaper.ui.main.category;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.wallpaper.R;

public class ItemCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ItemCategoryAdapter.ViewHolder target;

  public ItemCategoryAdapter$ViewHolder_ViewBinding(ItemCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup fails with an exception naming the field if the row layout lacks that view or it
    // has another type.
    target.ivCategory = Utils.findRequiredViewAsType(source, R.id.iv_category, "field 'ivCategory'", AppCompatImageView.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemCategoryAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivCategory = null;
    target.tvCategoryName = null;
  }
}
