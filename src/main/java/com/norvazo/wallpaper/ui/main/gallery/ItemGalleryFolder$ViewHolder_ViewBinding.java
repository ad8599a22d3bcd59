/*
 * Connects the folder row's image, name and count views by id, and clears them on unbind. The
 * constructor fails, naming the field, if a view is missing or has the wrong type.
 */
package com.norvazo.wallpaper.ui.main.gallery;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.norvazo.wallpaper.R;

public class ItemGalleryFolder$ViewHolder_ViewBinding implements Unbinder {
    private ItemGalleryFolder.ViewHolder target;

    public ItemGalleryFolder$ViewHolder_ViewBinding(ItemGalleryFolder.ViewHolder target, View source) {
        this.target = target;

        target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        target.tvFolderName = Utils.findRequiredViewAsType(source, R.id.tv_folder_name, "field 'tvFolderName'", TextView.class);
        target.tvImageCount = Utils.findRequiredViewAsType(source, R.id.tv_image_count, "field 'tvImageCount'", TextView.class);
    }

    @Override
    public void unbind() {
        ItemGalleryFolder.ViewHolder target = this.target;
        // A second unbind throws because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivAvatar = null;
        target.tvFolderName = null;
        target.tvImageCount = null;
    }
}
