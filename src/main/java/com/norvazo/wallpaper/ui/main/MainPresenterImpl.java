/*
 * Builds the main screen's tab titles and icons as two parallel lists of six entries in the same
 * order, so index i of one matches index i of the other. MainActivity pairs them by index, and its
 * back handling treats index 4, the gallery, specially. Each call returns a new list.
 */
package com.norvazo.wallpaper.ui.main;

import android.content.Context;

import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class MainPresenterImpl<V extends MainView> extends BasePresenter<V> implements MainPresenter<V> {

    MainPresenterImpl(Context context) {
        super(context);
    }

    @Override
    public List<String> getTabTitles() {
        final List<String> items = new ArrayList<>();

        items.add(context.getString(R.string.lbl_trending));
        items.add(context.getString(R.string.lbl_category));
        items.add(context.getString(R.string.lbl_favorite));
        items.add(context.getString(R.string.lbl_download));
        items.add(context.getString(R.string.lbl_gallery));
        items.add(context.getString(R.string.action_settings));

        return items;
    }

    @Override
    public List<Integer> getTabIcons() {
        final List<Integer> items = new ArrayList<>();

        items.add(R.drawable.ic_whats_hot_white_24dp);
        items.add(R.drawable.ic_category_white_24dp);
        items.add(R.drawable.ic_favorite_white_24dp);
        items.add(R.drawable.ic_cloud_download_white_24dp);
        items.add(R.drawable.ic_image_white_24dp);
        items.add(R.drawable.ic_settings_white_24dp);

        return items;
    }
}
