/*
 * Binds the one category-name text view of an ItemSimpleCategoryAdapter.ViewHolder from its row
 * view and clears it on unbind. A second unbind throws because target is already null.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper.select;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.wallpaper.R;

public class ItemSimpleCategoryAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ItemSimpleCategoryAdapter.ViewHolder target;

  public ItemSimpleCategoryAdapter$ViewHolder_ViewBinding(ItemSimpleCategoryAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Throws, naming the field, if the row has no tv_category_name view of type TextView.
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemSimpleCategoryAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCategoryName = null;
  }
}
