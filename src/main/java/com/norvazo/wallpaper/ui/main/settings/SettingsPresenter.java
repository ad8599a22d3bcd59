/*
 * Backs the settings screen: it builds summary strings for cache size, used cache, auto-change
 * status, downloaded image count and favorite count, and pushes them into the attached view. It
 * also carries out the screen's actions. Clearing the cache, downloads or favorites runs on an
 * RxJava io thread and reports back on the main thread, where a toast is shown and the matching
 * summary is rebuilt. Changing language first resolves a country code from the SIM or network,
 * then from a cached or fetched value, else "US". It then opens a picker and, on a new choice,
 * saves the language and restarts the main activity after a short delay. Between attachView and
 * detach the presenter listens on the default EventBus, so auto-change changes made elsewhere
 * refresh its summary.
 */
package com.norvazo.wallpaper.ui.main.settings;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.text.TextUtils;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.common.CollectionUtils;
import com.common.DebugLog;
import com.common.file.MediaFileUtils;
import com.norvazo.wallpaper.R;
import com.norvazo.wallpaper.helper.utils.HttpFetcher;
import com.norvazo.wallpaper.helper.utils.LocaleContextWrapper;
import com.norvazo.wallpaper.utils.WallpaperStorage;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.data.event.AppEvent;
import com.norvazo.wallpaper.data.preferences.AppPreferences;
import com.norvazo.wallpaper.services.AutoChangeWallpaperService;
import com.norvazo.wallpaper.ui.base.BasePresenter;
import com.norvazo.wallpaper.ui.main.MainActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SettingsPresenter<V extends SettingDetailView> extends BasePresenter<V> implements SettingDetailPresenter<V> {

    /**
     * Settings store fetched once at construction; used for the auto-change flag and frequency.
     */
    private final AppPreferences settings;

    SettingsPresenter(Context context) {
        super(context);
        settings = DataManager.getInstance().getSettingsStore();
    }

    @Override
    public void attachView(V detailView) {
        super.attachView(detailView);

        // Register for app events
        EventBus.getDefault().register(this);
    }

    @Override
    public void detach() {
        super.detach();
        // Pairs with the register call in attachView; without it the default EventBus keeps this
        // presenter reachable and keeps delivering events to it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills each summary row in one pass; each update method builds its string from current
     * storage and pushes it only when a view is attached.
     */
    @Override
    public void loadSettings() {
        updateMaxCacheSize();
        updateUsedCacheSize();
        updateAutoChangeSummary();
        updateImageCount();
        updateFavoriteCount();

        // Display current language
        String language = LocaleContextWrapper.getLocale(context.getResources()).getDisplayLanguage();
        getView().showDefaultLanguage(language);
    }

    /**
     * The stored frequency is in milliseconds and is divided by DateUtils.MINUTE_IN_MILLIS, so
     * 900000 shows as "<ON> - <frequency label>: 15 <minutes label>"; when disabled only the
     * upper-cased off label is shown.
     */
    private void updateAutoChangeSummary() {
        StringBuilder summary = new StringBuilder();
        if (settings.isAutoChangeEnabled()) {
            summary.append(context.getString(R.string.lbl_on).toUpperCase())
                    .append(" - ")
                    .append(context.getString(R.string.lbl_frequency))
                    .append(": ")
                    .append(settings.getAutoChangeFrequency() / DateUtils.MINUTE_IN_MILLIS)
                    .append(" ")
                    .append(context.getString(R.string.lbl_minutes));
        } else {
            summary.append(context.getString(R.string.lbl_off).toUpperCase());
        }

        if (isViewAttached()) {
            getView().showAutoChangeWallpaperStatus(summary.toString());
        }
    }

    /**
     * The stored limit is in bytes; dividing by 1024*1024 gives whole megabytes, e.g. 524288000
     * becomes "500 MB " followed by the maximum label.
     */
    private void updateMaxCacheSize() {
        String maxSize = (DataManager.getInstance().getSettingsStore().getGlideCacheSize() / (1024 * 1024))
                + " MB "
                + context.getString(R.string.lbl_maximum);

        if (isViewAttached()) {
            getView().showCacheSize(maxSize);
        }
    }

    /**
     * Measures only the "Wallpaper" folder under the app cache directory; a missing folder reports
     * 0 MB, and the cast to int drops the fraction, so anything under 1 MB also shows 0.
     */
    private void updateUsedCacheSize() {
        File cacheDir = new File(context.getCacheDir(), "Wallpaper");
        int cacheUsed = 0;
        if (cacheDir.exists()) {
            cacheUsed = (int) (MediaFileUtils.getFolderSize(cacheDir) / (1024 * 1024));
        }

        String cacheSize = cacheUsed + " MB " + context.getString(R.string.lbl_used);
        if (isViewAttached()) {
            getView().showCacheUsed(cacheSize);
        }
    }

    /**
     * A null listing counts as zero files. Only counts above one pick the plural label, so 0 and 1
     * both use the singular one.
     */
    private void updateImageCount() {
        File[] downloads = MediaFileUtils.listFiles(WallpaperStorage.getDownloadsDir().getAbsolutePath(), MediaFileUtils.MediaType.IMAGE);
        int downloadCount = downloads == null ? 0 : downloads.length;

        String summary = downloadCount
                + " "
                + (downloadCount > 1 ? context.getString(R.string.lbl_images) : context.getString(R.string.lbl_image));
        if (isViewAttached()) {
            getView().showDownloadItems(summary);
        }
    }

    /**
     * The count is read from the DAO on the calling thread; the same singular/plural rule as the
     * image count applies.
     */
    private void updateFavoriteCount() {
        int totalItem = DataManager.getInstance().getDao().getFavoriteCount();
        String summary = totalItem
                + " "
                + (totalItem > 1 ? context.getString(R.string.lbl_items) : context.getString(R.string.lbl_item));

        if (isViewAttached()) {
            getView().showFavoriteItems(summary);
        }
    }

    /**
     * Only the two auto-change events rebuild the status; other AppEvent values, including
     * CLEAR_DOWNLOAD posted by this class, are ignored here.
     */
    @Subscribe
    public void onEvent(AppEvent event) {
        if (event == AppEvent.AUTO_CHANGE_WALLPAPER_ENABLE || event == AppEvent.AUTO_CHANGE_FREQUENCY_CHANGED) {
            updateAutoChangeSummary();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void changeLanguage() {
        // concat subscribes to the SIM source first and to the server source only after it
        // completes, and first() stops at the first non-empty code, so a usable SIM or network
        // code avoids the network request. If neither source yields one, "US" is passed on. Both
        // sources run on io, and the picker opens on the main thread.
        Observable.concat(getCountryFromSim(), getCountryFromServer())
                .filter(country -> !TextUtils.isEmpty(country))
                .first("US")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showLanguagePicker, this::onCountryError);
    }

    /**
     * Any error from the chain still opens the picker, with the same "US" fallback that first()
     * uses.
     */
    private void onCountryError(Throwable throwable) throws Exception {
        showLanguagePicker("US");
    }

    @Override
    public void setCacheMaximumSize(int which) {
        // Option index maps to 100, 200, 500 or 1024 MB; any other index keeps the 200 MB default.
        // The largest value, 1073741824 bytes, still fits in an int.
        int cacheSize = 200 * 1024 * 1024;
        switch (which) {
            case 0:
                cacheSize = 100 * 1024 * 1024;
                break;

            case 1:
                cacheSize = 200 * 1024 * 1024;
                break;

            case 2:
                cacheSize = 500 * 1024 * 1024;
                break;

            case 3:
                cacheSize = 1024 * 1024 * 1024;
                break;
        }

        // Only the stored limit changes here; the summary is rebuilt right after from the stored
        // value.
        DataManager.getInstance().getSettingsStore().setGlideCacheSize(cacheSize);
        updateMaxCacheSize();
    }

    @Override
    @SuppressLint("CheckResult")
    public void clearCache() {
        Observable.create((ObservableOnSubscribe<Object>) this::clearCacheInBackground)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onCacheCleared, SettingsPresenter::onClearCacheError);
    }

    private void clearCacheInBackground(ObservableEmitter<Object> emitter) throws Exception {
        try {
            // Glide requires clearDiskCache to run off the main thread, which is why it runs
            // inside an emitter subscribed on io.
            Glide.get(context.getApplicationContext()).clearDiskCache();
            // The emitted value is only a signal; onCacheCleared ignores it.
            emitter.onNext(true);
        } catch (Exception e) {
            DebugLog.logException(e);
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    private void onCacheCleared(Object result) throws Exception {
        CollectionUtils.showToast(context, R.string.msg_clear_cache_success);
        // Rebuilds the used-size row by measuring the folder on disk again.
        updateUsedCacheSize();
    }

    private static void onClearCacheError(Throwable throwable) throws Exception {
        DebugLog.logError(throwable.getMessage());
    }

    @Override
    @SuppressLint("CheckResult")
    public void clearDownloads() {
        // The loading indicator is shown before the work starts and hidden in both the success and
        // the error callback.
        showLoading();
        Observable.create((ObservableOnSubscribe<Object>) this::clearDownloadsInBackground)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDownloadsCleared, this::onDownloadsClearError);
    }

    private void clearDownloadsInBackground(ObservableEmitter<Object> emitter) throws Exception {
        try {
            // Uses the same listing as updateImageCount, so the recount after clearing reads the
            // same folder and file type.
            File[] downloadsFile = MediaFileUtils.listFiles(WallpaperStorage.getDownloadsDir().getAbsolutePath(), MediaFileUtils.MediaType.IMAGE);
            if (downloadsFile != null && downloadsFile.length > 0) {
                for (File file : downloadsFile) {
                    // The delete result is ignored. Each path is passed to MediaFileUtils.scanFile
                    // after the delete, whether or not it succeeded.
                    file.delete();
                    MediaFileUtils.scanFile(context, file.getPath());
                }
            }

            emitter.onNext(true);
        } catch (Exception e) {
            DebugLog.logException(e);
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    private void onDownloadsCleared(Object result) throws Exception {
        hideLoading();
        CollectionUtils.showToast(context, R.string.msg_clear_download_success);
        updateImageCount();
        // CLEAR_DOWNLOAD is posted after the recount so other subscribers can refresh; this
        // presenter's own onEvent ignores it.
        EventBus.getDefault().post(AppEvent.CLEAR_DOWNLOAD);
    }

    private void onDownloadsClearError(Throwable throwable) throws Exception {
        hideLoading();
        DebugLog.logError(throwable.getMessage());
    }

    @Override
    @SuppressLint("CheckResult")
    public void clearFavorites() {
        // The background step is static because it touches only the DAO; failures are logged there
        // and then reach onFavoritesClearError.
        Observable.create((ObservableOnSubscribe<Object>) SettingsPresenter::clearFavoritesInBackground)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onFavoritesCleared, SettingsPresenter::onFavoritesClearError);
    }

    private static void clearFavoritesInBackground(ObservableEmitter<Object> emitter) throws Exception {
        try {
            DataManager.getInstance().getDao().clearFavorites();
            emitter.onNext(true);
        } catch (Exception e) {
            DebugLog.logException(e);
            emitter.onError(e);
        }
        emitter.onComplete();
    }

    private void onFavoritesCleared(Object result) throws Exception {
        CollectionUtils.showToast(context, R.string.msg_clear_favorite_success);
        updateFavoriteCount();
    }

    private static void onFavoritesClearError(Throwable throwable) throws Exception {
        DebugLog.logError(throwable.getMessage());
    }

    /**
     * Inverse of setCacheMaximumSize: the stored byte size becomes megabytes and maps back to an
     * index, e.g. 524288000 bytes gives 500 and index 2. Any size outside the four options selects
     * index 1, the 200 MB entry.
     */
    @Override
    public int getCacheSizeOptionIndex() {
        int currentCacheSize = DataManager.getInstance().getSettingsStore().getGlideCacheSize() / (1024 * 1024);
        switch (currentCacheSize) {
            case 100: return 0;
            case 200: return 1;
            case 500: return 2;
            case 1024: return 3;
            default: return 1;
        }
    }

    /**
     * The parameter holds a code from the SIM, the network, the server or the "US" fallback, not
     * only the SIM. The list ends up as: the auto label, English, the user's country language when
     * it is supported and not English, then the other supported languages sorted by name.
     */
    private void showLanguagePicker(String simCountryCode) {
        String[] languageKeys = context.getResources().getStringArray(R.array.key_language_support);

        boolean isUserDefined = false;

        // Build language list
        List<String> languageNames = new ArrayList<>();
        String currentLanguage = context.getString(R.string.lbl_auto);
        String userLanguage = WallpaperStorage.findLanguageForCountry(context, simCountryCode);

        Locale locale;
        for (String key : languageKeys) {
            // Keys of the form language-region, e.g. "pt-BR", become Locale("pt", "BR"); keys
            // without a dash become language-only locales.
            String[] keys = key.split("-");
            if (keys.length > 1) {
                locale = new Locale(keys[0], keys[1]);
            } else {
                locale = new Locale(key);
            }

            // Current selected language
            if (key.equalsIgnoreCase(LocaleContextWrapper.getSavedLanguage(context))) {
                // Checked before the English skip so English can still be recognised as the
                // current choice; if no key matches the saved language, the auto label stays
                // current.
                currentLanguage = locale.getDisplayName(locale);
            }

            // Skip english language
            if (key.equalsIgnoreCase("en")) {
                continue;
            }

            // If the user's country code exists in the language list
            if (key.equalsIgnoreCase(userLanguage)) {
                isUserDefined = true;
            }
            languageNames.add(WallpaperStorage.toTitleCase(locale.getDisplayName(locale)));
        }

        // Sort by language name
        Collections.sort(languageNames);

        // Add user device language to top of the list
        if (!"en".equalsIgnoreCase(userLanguage) && isUserDefined) {
            // This entry is added in addition to its sorted place, so that language's name appears
            // twice in the list.
            languageNames.add(0, WallpaperStorage.toTitleCase(new Locale(userLanguage).getDisplayName(new Locale(userLanguage))));
        }

        // Put english language to top of the list
        languageNames.add(0, WallpaperStorage.toTitleCase(new Locale("en").getDisplayName(new Locale("en"))));

        // Put auto language at top of language list
        languageNames.add(0, WallpaperStorage.toTitleCase(context.getString(R.string.lbl_auto)));

        // Find current selected index in language list
        int selectedIndex = 0;
        // Matching ignores case because list entries went through toTitleCase while
        // currentLanguage did not; the first match wins, and no match leaves the auto entry
        // selected.
        for (int index = 0; index < languageNames.size(); index++) {
            if (languageNames.get(index).equalsIgnoreCase(currentLanguage)) {
                selectedIndex = index;
                break;
            }
        }

        LocaleContextWrapper.getSavedLanguage(context);
        // Copied into an effectively final variable so the lambda can read it.
        int finalSelectedIndex = selectedIndex;
        showLanguageList(context, languageNames, selectedIndex, (dialog, action) -> {
            // Choosing the entry that was already selected does nothing. Index 0 saves "auto". Any
            // other index is mapped back to a key by comparing its name, ignoring case, with each
            // key's display name in its own locale, and the first match is saved before the
            // restart.
            if (dialog.getSelectedIndex() != finalSelectedIndex) {
                if (dialog.getSelectedIndex() == 0) {
                    LocaleContextWrapper.wrapWithLanguage(context, "auto");
                    scheduleRestart();
                } else {
                    String selected = languageNames.get(dialog.getSelectedIndex());
                    for (String key : languageKeys) {
                        String[] keys = key.split("-");
                        Locale newLocale;
                        if (keys.length > 1) {
                            newLocale = new Locale(keys[0], keys[1]);
                        } else {
                            newLocale = new Locale(key);
                        }
                        if (selected.equalsIgnoreCase(newLocale.getDisplayName(newLocale))) {
                            LocaleContextWrapper.wrapWithLanguage(context, key);
                            scheduleRestart();
                            break;
                        }
                    }
                }
            }
        });
    }

    /**
     * Every row is selectable because isLanguageItemSelectable returns true; the choice is read
     * from the dialog in the positive-button callback, not from the item callback.
     */
    private void showLanguageList(Context context, List<String> languageNames, int selected, MaterialDialog.SingleButtonCallback itemSelected) {
        new MaterialDialog.Builder(context)
                .title(R.string.lbl_select_language)
                .items(languageNames)
                .itemsCallbackSingleChoice(selected, (dialog, itemView, position, text) -> isLanguageItemSelectable(dialog, itemView, position, text))
                .positiveText(R.string.action_done)
                .onPositive(itemSelected).build()
                .show();
    }

    /**
     * Shows a dialog the user cannot dismiss, then restarts after 3000 ms. The no-argument Handler
     * posts to the looper of the calling thread, here the main thread running the dialog callback.
     */
    private void scheduleRestart() {
        MaterialDialog dialog = new MaterialDialog.Builder(context)
                .content(R.string.msg_restart_to_change_config)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();

        new Handler().postDelayed(() -> restartApp(dialog), 3 * 1000L);
    }

    private void restartApp(MaterialDialog dialog) {
        dialog.dismiss();
        // NEW_TASK with CLEAR_TASK clears the existing task and starts MainActivity fresh, so the
        // newly saved language applies to the whole UI.
        Intent restartIntent = new Intent(context, MainActivity.class);
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        context.startActivity(restartIntent);

        // Update auto change wallpaper
        if (settings.isAutoChangeEnabled()) {
            Intent intent = new Intent(context, AutoChangeWallpaperService.class);
            intent.setAction("ACTION_REFRESH_RESOURCE");
            context.startService(intent);
        }
    }

    private static boolean isLanguageItemSelectable(MaterialDialog dialog, View itemView, int position, CharSequence text) {
        return true;
    }

    private Observable<String> getCountryFromServer() {
        return Observable.create((ObservableOnSubscribe<String>) this::fetchCountryFromServer);
    }

    /**
     * A cached code from preferences is emitted as stored. Otherwise a fixed URL is fetched, a
     * non-empty response is cached, and the response is emitted lower-cased. A null response or a
     * fetch error emits nothing, so the chain falls back to "US".
     */
    private void fetchCountryFromServer(ObservableEmitter<String> emitter) throws Exception {
        try {
            String countryCode = AppPreferences.getCountyCodeByIp(context);
            if (countryCode.isEmpty()) {
                try {
                    String response = new HttpFetcher().fetchUrl("http://gsp1.apple.com/pep/gcc");
                    if (response != null && !response.isEmpty()) {
                        AppPreferences.setCountyCodeByIp(context, response);
                    }

                    if (response != null) {
                        emitter.onNext(response.toLowerCase());
                    }
                } catch (Exception e) {
                    DebugLog.logException(e);
                }
            } else {
                emitter.onNext(countryCode);
            }
        } catch (Exception e) {
            // Errors outside the fetch emit an empty string, which the filter in changeLanguage
            // drops.
            emitter.onNext("");
        }
        emitter.onComplete();
    }

    private Observable<String> getCountryFromSim() {
        return Observable.create((ObservableOnSubscribe<String>) this::fetchCountryFromSim);
    }

    /**
     * The SIM's ISO code is preferred; the network's code is tried only when the SIM code is
     * missing or not two letters and the phone is not CDMA. Codes are lower-cased with Locale.US
     * so the result does not depend on the device locale.
     */
    private void fetchCountryFromSim(ObservableEmitter<String> emitter) throws Exception {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                String simCountry = telephonyManager.getSimCountryIso();
                if (simCountry != null && simCountry.length() == 2) { // SIM country code is available
                    emitter.onNext(simCountry.toLowerCase(Locale.US));
                } else if (telephonyManager.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // Device is not CDMA (would be unreliable)
                    String networkCountry = telephonyManager.getNetworkCountryIso();
                    if (networkCountry != null && networkCountry.length() == 2) { // Network country code is available
                        emitter.onNext(networkCountry.toLowerCase(Locale.US));
                    }
                }
            }
        } catch (Exception e) {
            // Emits an empty string on failure; the filter drops it, and the server source runs
            // next.
            emitter.onNext("");
        }
        emitter.onComplete();
    }
}
