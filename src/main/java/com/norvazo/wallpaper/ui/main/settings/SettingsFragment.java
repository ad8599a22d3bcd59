/*
 * Shows the top-level settings screen with a version label and an underlined credit link. It
 * handles its own row taps with no presenter. One row stacks the detailed settings screen over the
 * activity's main container, three rows hand off to AppLinks, and the credit link opens a website
 * through an ACTION_VIEW intent.
 */
package com.norvazo.wallpaper.ui.main.settings;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.blankj.utilcode.util.FragmentUtils;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.ui.base.BaseFragment;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.utils.app.AppLinks;

public class SettingsFragment extends BaseFragment {
    @BindView(R.id.tv_version_name)
    TextView tvVersionName;
    @BindView(R.id.tv_powered_by_abyss)
    TextView tvPoweredByAbyss;
    private Unbinder unbinder;

    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
        View view = layoutInflater.inflate(R.layout.fragment_settings, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The version text is the localized label and a fixed literal, joined by one space.
        tvVersionName.setText(String.format("%s %s", getString(R.string.lbl_version), "1.0"));
        // OR-ing in the underline flag keeps any paint flags already set on the view.
        tvPoweredByAbyss.setPaintFlags(tvPoweredByAbyss.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    }

    @Override
    protected BasePresenter createPresenter() {
        // This screen has no presenter; every action is handled in the fragment itself.
        return null;
    }

    private void openWebsite() {
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://wall.alphacoders.com"));
        // With NEW_TASK the viewing app starts in its own task. startActivity throws
        // ActivityNotFoundException if no app can handle the link.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @OnClick({R.id.ll_rate_us, R.id.ll_feedback, R.id.ll_share, R.id.ll_settings, R.id.tv_powered_by_abyss})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_settings:
                // Adds the detail screen rather than replacing this one, and puts the transaction
                // on the back stack, so back returns to this list.
                FragmentUtils.add(getActivity().getSupportFragmentManager(), SettingDetailFragment.newInstance(), R.id.fr_fragment_container_main, true, R.anim.fade_in, R.anim.fade_out);
                break;
            case R.id.ll_rate_us:
                AppLinks.rateUs(context);
                break;
            case R.id.ll_share:
                AppLinks.share(context);
                break;
            case R.id.ll_feedback:
                AppLinks.sendFeedback(context);
                break;
            case R.id.tv_powered_by_abyss:
                openWebsite();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound fields and listeners. This relies on ButterKnife.bind in onCreateView
        // having run, otherwise unbinder is null.
        unbinder.unbind();
    }
}
