/*
 * Supplies a view pager with six fixed pages, built once in the constructor and kept in a list
 * whose index is the page position, with titles read by the same index from a list the caller
 * passes in. Besides the standard pager callbacks it reaches specific pages by index: it refreshes
 * the download and gallery pages, asks the gallery page about back handling, and tells a page it
 * is ready when it becomes visible.
 */
package com.norvazo.wallpaper.ui.main;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.norvazo.wallpaper.ui.base.BaseFragment;
import com.norvazo.wallpaper.ui.main.category.CategoryFragment;
import com.norvazo.wallpaper.ui.main.download.DownloadFragment;
import com.norvazo.wallpaper.ui.main.favorite.FavoriteFragment;
import com.norvazo.wallpaper.ui.main.gallery.GalleryFragment;
import com.norvazo.wallpaper.ui.main.settings.SettingsFragment;
import com.norvazo.wallpaper.ui.main.trending.TrendingFragment;

import java.util.ArrayList;
import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private final List<String> fragmentTitles;
    /**
     * Fragments in page order; index 3 holds the download page and index 4 the gallery page, which
     * the helper methods below rely on.
     */
    private final List<Fragment> fragments;

    MainPagerAdapter(FragmentManager fm, List<String> fragmentTitles) {
        super(fm);
        // Titles are looked up by page position, so this list needs an entry for each of the six
        // positions.
        this.fragmentTitles = fragmentTitles;
        this.fragments = new ArrayList<>();
        fragments.add(TrendingFragment.newInstance());
        fragments.add(CategoryFragment.newInstance());
        fragments.add(FavoriteFragment.newInstance());
        fragments.add(DownloadFragment.newInstance());
        fragments.add(GalleryFragment.newInstance());
        fragments.add(SettingsFragment.newInstance());
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.fragmentTitles.get(position);
    }

    @Override
    public int getCount() {
        // Fixed to match the six fragments added in the constructor.
        return 6;
    }

    void refreshFragments() {
        if (fragments != null) {
            if (fragments.size() > 3 && fragments.get(3) != null && fragments.get(3) instanceof DownloadFragment) {
                ((DownloadFragment) fragments.get(3)).onRefresh();
            }
            if (fragments.size() > 4 && fragments.get(4) != null && fragments.get(4) instanceof GalleryFragment) {
                ((GalleryFragment) fragments.get(4)).onRefresh();
            }
        }
    }

    boolean isGalleryReady() {
        // Returns the gallery page's own answer to a back press, and true whenever index 4 is not
        // a gallery page.
        if (fragments.size() > 4 && fragments.get(4) != null && fragments.get(4) instanceof GalleryFragment) {
            return ((GalleryFragment) fragments.get(4)).handleBackPressed();
        }
        return true;
    }

    /**
     * Position must be 0 to 5; only pages extending BaseFragment receive onReady.
     */
    void dispatchPageVisible(int position) {
        if (fragments != null) {
            Fragment fragment = fragments.get(position);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onReady();
            }
        }

    }
}
