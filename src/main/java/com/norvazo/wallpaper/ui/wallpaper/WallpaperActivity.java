/*
 * Shows wallpapers in a full-screen pager. start puts a list and a start index into the Intent.
 * onCreate binds the views and builds the pager adapter over this activity's own list, and then
 * the presenter reads the extras and calls showWallpapers. Adapter and activity share one list
 * instance, so showWallpapers refills it in place and notifies the adapter. A bottom banner ad is
 * shown on each resume, and a result for request code 1122 shows a success or failure message.
 */
package com.norvazo.wallpaper.ui.wallpaper;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.common.CollectionUtils;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.models.wallpager.Wallpaper;
import com.norvazo.wallpaper.ui.base.BaseActivity;
import com.norvazo.wallpaper.ui.base.BasePresenter;

import java.util.ArrayList;
import java.util.List;

public class WallpaperActivity extends BaseActivity<WallpaperPresenter>
        implements WallpaperMvpView {

    @BindView(R.id.fr_banner_bottom)
    FrameLayout frBannerBottom;
    @BindView(R.id.view_pager_wallpapers)
    ViewPager viewPagerWallpapers;
    /**
     * The pager adapter holds this exact list, so it must be changed in place and never
     * reassigned.
     */
    private List<Wallpaper> wallpapers = new ArrayList<>();
    private WallpaperPagerAdapter pagerAdapter;

    public static void start(Context context, ArrayList<Wallpaper> wallpapers, int position) {
        Intent intent = new Intent(context, WallpaperActivity.class);
        // These extra keys must match the ones WallpaperPresenterImpl.loadFromBundle reads.
        intent.putParcelableArrayListExtra("KEY_LIST_WALLPAPER", wallpapers);
        intent.putExtra("KEY_POSITION_WALLPAPER", position);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter createPresenter() {
        return new WallpaperPresenterImpl<>(getContext());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallpaper);
        ButterKnife.bind(this);
        // The pager must exist before loadFromBundle, because showWallpapers calls pagerAdapter
        // and would fail on a null adapter.
        setupPager();
        presenter.loadFromBundle(getIntent().getExtras());
    }

    private void setupPager() {
        pagerAdapter = new WallpaperPagerAdapter(getSupportFragmentManager(), wallpapers);
        viewPagerWallpapers.setAdapter(pagerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        showBannerAd(frBannerBottom);
    }

    @Override
    public void showWallpapers(List<Wallpaper> wallpapers, int position) {
        this.wallpapers.clear();
        // A null list leaves the pager empty rather than failing.
        if (wallpapers != null) {
            this.wallpapers.addAll(wallpapers);
        }
        pagerAdapter.notifyDataSetChanged();
        // The pager already starts at index 0, so only a positive index moves it, without
        // animation; for example, position 3 opens on the fourth wallpaper, and a negative value
        // is ignored.
        if (position > 0) {
            viewPagerWallpapers.setCurrentItem(position, false);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1122) {
            // On devices whose brand is Samsung, the result is dropped and neither message is
            // shown.
            if (Build.BRAND.equalsIgnoreCase("Samsung")) {
                return;
            }
            if (resultCode == RESULT_OK) {
                CollectionUtils.showMessage(context, context.getString(R.string.msg_lock_wallpaper_success));
            } else {
                CollectionUtils.showMessage(context, context.getString(R.string.msg_lock_wallpaper_failed));
            }
        }
    }
}
