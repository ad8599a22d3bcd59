/*
 * Binds the option row's single TextView into ItemOptionSearchAdapter.ViewHolder from its item
 * view, and clears that field in unbind. The bind fails through Butter Knife's required-view
 * lookup if the id is missing or is not a TextView.
 */
package com.norvazo.wallpaper.ui.search;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.wallpaper.R;

public class ItemOptionSearchAdapter$ViewHolder_ViewBinding implements Unbinder {
  private ItemOptionSearchAdapter.ViewHolder target;

  public ItemOptionSearchAdapter$ViewHolder_ViewBinding(ItemOptionSearchAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvItemMenu = Utils.findRequiredViewAsType(source, R.id.tv_item_menu, "field 'tvItemMenu'", TextView.class);
  }

  @Override
  public void unbind() {
    ItemOptionSearchAdapter.ViewHolder target = this.target;
    // The target is nulled on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvItemMenu = null;
  }
}
