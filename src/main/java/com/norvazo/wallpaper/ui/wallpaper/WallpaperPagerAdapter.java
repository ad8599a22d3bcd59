/*
 * Pager adapter that creates one details fragment per wallpaper in a list shared with its caller.
 * The page count and content follow changes the caller makes to that list once it calls
 * notifyDataSetChanged.
 */
package com.norvazo.wallpaper.ui.wallpaper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.wallpaper.details.WallpaperDetailsFragment;

import java.util.List;

public class WallpaperPagerAdapter extends FragmentPagerAdapter {
    private List<Wallpaper> wallpapers;

    WallpaperPagerAdapter(FragmentManager fm, List<Wallpaper> wallpapers) {
        super(fm);
        // The list is stored by reference, which is how the activity's in-place updates reach the
        // pager.
        this.wallpapers = wallpapers;
    }

    @Override
    public Fragment getItem(int position) {
        // The pager asks only for positions from 0 to getCount() minus one, so the index stays
        // within the list.
        return WallpaperDetailsFragment.newInstance(wallpapers.get(position));
    }

    @Override
    public int getCount() {
        return wallpapers.size();
    }
}
