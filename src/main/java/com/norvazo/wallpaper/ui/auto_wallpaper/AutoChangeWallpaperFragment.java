/*
 * Shows and edits the automatic wallpaper-change settings screen: an on/off switch, a random-mode
 * switch, a change-frequency picker and a three-column grid of the images in the rotation. User
 * actions go to the presenter, and the presenter calls back through the AutoChangeView methods
 * (showWallpapers, setAutoChangeEnabled, setRandomMode, setFrequencyLabel) to redraw. The
 * wallpapers list is shared with the grid adapter, so showWallpapers refills it in place and then
 * notifies the adapter. Views are bound in onCreateView and released in onDestroyView. In between,
 * onViewCreated builds the adapter and loads the frequency labels that showWallpapers and the
 * frequency dialog rely on.
 */
package com.norvazo.wallpaper.ui.auto_wallpaper;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.blankj.utilcode.util.FragmentUtils;
import com.common.CollectionUtils;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.models.WallpaperAutoChange;
import com.norvazo.wallpaper.ui.auto_wallpaper.select.SelectImageFragment;
import com.norvazo.wallpaper.ui.base.BaseFragment;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.utils.AutoStartUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoChangeWallpaperFragment extends BaseFragment<AutoChangePresenterImpl>
    implements AutoChangeView {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.switch_on_off_auto_change)
  SwitchCompat switchOnOffAutoChange;
  @BindView(R.id.ll_on_off_auto_change)
  LinearLayout llOnOffAutoChange;
  @BindView(R.id.tv_frequency_of_change)
  TextView tvFrequencyOfChange;
  @BindView(R.id.ll_frequency_of_change)
  LinearLayout llFrequencyOfChange;
  @BindView(R.id.switch_random_wallpaper)
  SwitchCompat switchRandomWallpaper;
  @BindView(R.id.ll_random_wallpaper)
  LinearLayout llRandomWallpaper;
  @BindView(R.id.tv_auto_change_mode)
  TextView tvAutoChangeMode;
  @BindView(R.id.tv_auto_change_image_count)
  TextView tvAutoChangeImageCount;
  @BindView(R.id.iv_clear_wallpaper)
  AppCompatImageView ivClearWallpaper;
  @BindView(R.id.iv_minus_wallpaper)
  AppCompatImageView ivMinusWallpaper;
  @BindView(R.id.iv_add_wallpaper)
  AppCompatImageView ivAddWallpaper;
  @BindView(R.id.rv_wallpapers)
  RecyclerView rvWallpapers;
  @BindView(R.id.iv_refresh_random_wallpaper)
  AppCompatImageView ivRefreshRandomWallpaper;
  @BindView(R.id.iv_warning_auto_start_manager)
  AppCompatImageView ivWarningAutoStartManager;
  /**
   * Returned by ButterKnife.bind in onCreateView; unbinding nulls every bound view field, so those
   * fields are null between onDestroyView and the next onCreateView.
   */
  private Unbinder unbinder;
  private ItemAutoChangeAdapter adapter;

  /**
   * Mode from the last showWallpapers call, kept so onRemoveClick can redraw in the same mode.
   */
  private boolean randomMode;
  /**
   * The same list instance is handed to the adapter in onViewCreated, so it is changed in place
   * and never reassigned; otherwise the grid would keep showing the old list.
   */
  private List<WallpaperAutoChange> wallpapers = new ArrayList<>();

  @OnClick(R.id.iv_warning_auto_start_manager)
  void onWarningIconClicked() {
    // Passes hideAutoStartWarning as the dialog's button callback, so the warning icon disappears
    // when the dialog invokes it.
    AutoStartUtils.showAutoStartDialog(context, this::hideAutoStartWarning);
  }

  @OnCheckedChanged(R.id.switch_on_off_auto_change)
  public void onOnOffAutoChangeSelected(CompoundButton compoundButton, boolean b) {
    // Turning auto change on needs at least one image unless random mode is on
    if (b && CollectionUtils.isEmpty(wallpapers) && !DataManager.getInstance().getSettingsStore()
        .isAutoChangeRandomMode()) {
      CollectionUtils.showToast(context,
          R.string.msg_alert_auto_wallpaper_empty);
      // Unchecking here fires this listener again with b false, which reaches
      // presenter.setAutoChangeEnabled(false), while the return keeps the true value from being
      // forwarded. Example: list empty, random mode off, user turns the switch on, a toast shows,
      // the switch flips back and the presenter is told false.
      switchOnOffAutoChange.setChecked(false);
      return;
    }
    // Also reached when setAutoChangeEnabled or a row click flips the switch, because the checked
    // listener fires on programmatic changes that alter the state.
    presenter.setAutoChangeEnabled(b);
  }

  /**
   * Signature matches MaterialDialog's single-button callback so it can be passed as a method
   * reference.
   */
  private void hideAutoStartWarning(MaterialDialog materialDialog,
      DialogAction action) {
    ivWarningAutoStartManager.setVisibility(View.GONE);
  }

  @SuppressLint("DefaultLocale")
  @Override
  public void showWallpapers(boolean randomImages, List<WallpaperAutoChange> listwallpapers) {
    // Presenter results arrive here, so any loading indicator started for the request is cleared
    // first.
    hideLoading();
    this.randomMode = randomImages;
    // Re-enables the refresh icon that onViewClicked disables while a random reload is pending.
    ivRefreshRandomWallpaper.setEnabled(true);
    int count = listwallpapers.size();
    // Plural label only above one: 0 and 1 both use the singular label, and 3 gives "3 " plus the
    // plural label. Without a Locale argument, String.format uses the default locale for the
    // digits, hence the suppressed lint warning.
    tvAutoChangeImageCount.setText(String.format("%d %s", count,
        getString(count > 1 ? R.string.lbl_images : R.string.lbl_image)));
    // In random mode the add, remove and clear icons are hidden and any open edit mode is ended,
    // so the set cannot be edited by hand.
    if (randomImages) {
      tvAutoChangeMode.setText(getString(R.string.lbl_random_set));
      ivRefreshRandomWallpaper.setVisibility(View.VISIBLE);
      ivAddWallpaper.setVisibility(View.GONE);
      ivMinusWallpaper.setVisibility(View.GONE);
      ivClearWallpaper.setVisibility(View.GONE);
      adapter.setInEditMode(false);
    } else {
      tvAutoChangeMode.setText(getString(R.string.lbl_manual_set));
      ivRefreshRandomWallpaper.setVisibility(View.GONE);
      ivAddWallpaper.setVisibility(View.VISIBLE);
      ivMinusWallpaper.setVisibility(View.VISIBLE);
      ivClearWallpaper.setVisibility(View.VISIBLE);
    }
    // Refills the shared list in place. listwallpapers must not be this same list, or the clear
    // would empty it before the copy.
    this.wallpapers.clear();
    this.wallpapers.addAll(listwallpapers);
    adapter.notifyDataSetChanged();
    // With nothing to rotate, auto change is switched off in the presenter and edit mode ends; in
    // manual mode only the add icon stays visible.
    if (CollectionUtils.isEmpty(listwallpapers)) {
      presenter.setAutoChangeEnabled(false);
      adapter.setInEditMode(false);
      if (!randomImages) {
        ivMinusWallpaper.setVisibility(View.GONE);
        ivClearWallpaper.setVisibility(View.GONE);
      }
    }
  }

  @OnCheckedChanged(R.id.switch_random_wallpaper)
  public void onRandomImagesSelected(CompoundButton compoundButton, boolean b) {
    presenter.setRandomMode(b);
  }

  @Override
  public void setAutoChangeEnabled(boolean enabled) {
    // If this changes the checked state it fires onOnOffAutoChangeSelected, which forwards the
    // value to the presenter again.
    switchOnOffAutoChange.setChecked(enabled);
    // The auto-start warning shows only while auto change is on and AutoStartUtils reports it is
    // needed.
    if (enabled && AutoStartUtils.shouldShowAutoStartWarning(context)) {
      ivWarningAutoStartManager.setVisibility(View.VISIBLE);
    } else {
      ivWarningAutoStartManager.setVisibility(View.GONE);
    }
  }

  @Override
  public void setRandomMode(boolean randomMode) {
    // If the state changes this fires onRandomImagesSelected, which passes the value back to
    // presenter.setRandomMode.
    switchRandomWallpaper.setChecked(randomMode);
  }

  @Override
  public void setFrequencyLabel(String label) {
    tvFrequencyOfChange.setText(label);
  }

  @Override
  public void onRemoveClick(int position) {
    try {
      // Reads the item before removing it so the presenter gets the object, not the index. A bad
      // position throws inside get, is printed, and leaves the list unchanged.
      presenter.removeWallpaper(wallpapers.get(position));
      wallpapers.remove(position);
      // Passes a copy because showWallpapers clears this.wallpapers before adding the argument's
      // items; passing the list itself would leave it empty.
      showWallpapers(randomMode, new ArrayList<>(wallpapers));
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  private void showFrequencyDialog() {
    // One dialog field serves both the frequency and clear dialogs, so while either is showing,
    // neither opens a second.
    if (dialog != null && dialog.isShowing()) {
      return;
    }
    // Preselects the stored frequency index. alwaysCallSingleChoiceCallback reports each tap, and
    // acceptSelection returns true so the tap is kept; the positive button then reads the selected
    // index. frequencyOptions is loaded in onViewCreated.
    dialog = new MaterialDialog.Builder(context).content(R.string.lbl_frequency_of_change)
        .items(frequencyOptions)
        .itemsCallbackSingleChoice(presenter.getFrequencyIndex(), AutoChangeWallpaperFragment::acceptSelection)
        .alwaysCallSingleChoiceCallback()
        .negativeText(R.string.lbl_cancel).positiveText(R.string.lbl_ok)
        .onPositive(this::onFrequencySelected).build();
    dialog.show();
  }

  // Keeps the single-choice selection; the chosen index is read when the dialog is confirmed
  private static boolean acceptSelection(MaterialDialog materialDialog, View view, int i,
      CharSequence charSequence) {
    return true;
  }

  private void onFrequencySelected(MaterialDialog materialDialog, DialogAction action) {
    // Index into frequencyOptions, which holds presenter.getFrequencyLabels() in the same order.
    presenter.setFrequency(materialDialog.getSelectedIndex());
  }

  private void showClearDialog() {
    if (dialog != null && dialog.isShowing()) {
      return;
    }
    //noinspection ConstantConditions
    dialog = new MaterialDialog.Builder(context).content(R.string.msg_confirm_remove_all_images)
        .negativeText(R.string.lbl_cancel).positiveText(R.string.action_remove).onPositive(this::onClearConfirmed).build();
    dialog.show();
  }

  private void onClearConfirmed(MaterialDialog materialDialog, DialogAction action) {
    // Hands the shared list itself, not a copy, to the presenter.
    presenter.removeWallpapers(wallpapers);
  }

  /**
   * Labels from presenter.getFrequencyLabels(), shown as the frequency dialog's items; set in
   * onViewCreated.
   */
  private String[] frequencyOptions;

  /**
   * Last dialog built by either showFrequencyDialog or showClearDialog, checked so dialogs do not
   * stack.
   */
  private MaterialDialog dialog;

  public static AutoChangeWallpaperFragment newInstance() {
    // The bundle stays empty; nothing in this fragment reads arguments.
    Bundle args = new Bundle();
    AutoChangeWallpaperFragment fragment = new AutoChangeWallpaperFragment();
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = inflater.inflate(R.layout.fragment_auto_change_wallpaper, container, false);
    // The bindings must exist before the toolbar is used below. They are released in onDestroyView().
    unbinder = ButterKnife.bind(this, v);
    ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowHomeEnabled(true);
    return v;
  }

  @Override
  protected BasePresenter createPresenter() {
    return new AutoChangePresenterImpl<>(getContext());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Asks the presenter to report the current state through the AutoChangeView callbacks.
    presenter.refreshState();
    frequencyOptions = presenter.getFrequencyLabels();
    // All edit and refresh icons start hidden until showWallpapers picks them by mode.
    ivRefreshRandomWallpaper.setVisibility(View.GONE);
    ivAddWallpaper.setVisibility(View.GONE);
    ivMinusWallpaper.setVisibility(View.GONE);
    ivClearWallpaper.setVisibility(View.GONE);
    // The adapter gets the shared wallpapers list and this fragment.
    adapter = new ItemAutoChangeAdapter(context, wallpapers, this);
    rvWallpapers.setLayoutManager(new GridLayoutManager(context, 3));
    rvWallpapers.setAdapter(adapter);
  }

  @OnClick({R.id.iv_refresh_random_wallpaper, R.id.iv_clear_wallpaper, R.id.iv_minus_wallpaper,
      R.id.iv_add_wallpaper, R.id.ll_on_off_auto_change, R.id.ll_frequency_of_change, R.id.ll_random_wallpaper, R.id.fragment_container})
  public void onViewClicked(View view) {
    // Row clicks toggle the matching switch, which then runs that switch's checked handler, so a
    // row and its switch share one path.
    switch (view.getId()) {
      case R.id.ll_on_off_auto_change:
        switchOnOffAutoChange.setChecked(!switchOnOffAutoChange.isChecked());
        break;
      case R.id.ll_random_wallpaper:
        switchRandomWallpaper.setChecked(!switchRandomWallpaper.isChecked());
        break;
      // Container clicks are taken and ignored.
      case R.id.fragment_container:
        break;
      case R.id.ll_frequency_of_change:
        showFrequencyDialog();
        break;
      case R.id.iv_refresh_random_wallpaper:
        // Stays disabled until showWallpapers re-enables it, so a second reload cannot start while
        // one is pending.
        ivRefreshRandomWallpaper.setEnabled(false);
        presenter.reload();
        break;
      case R.id.iv_clear_wallpaper:
        showClearDialog();
        break;
      case R.id.iv_minus_wallpaper:
        // Toggles delete mode in the grid; the adapter is null only before onViewCreated.
        if (adapter != null) {
          adapter.setInEditMode(!adapter.isInEditMode());
        }
        break;
      case R.id.iv_add_wallpaper: {
        // Opens image selection in the main container with fade animations.
        FragmentUtils.add(getActivity().getSupportFragmentManager(),
            SelectImageFragment.newInstance(), R.id.fr_fragment_container_main, true,
            R.anim.fade_in, R.anim.fade_out);
      }
      break;
    }
  }

  // Releases the ButterKnife bindings
  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The binding throws IllegalStateException if unbind runs twice, so this must pair with
    // exactly one bind in onCreateView.
    unbinder.unbind();
  }
}
