package com.norvazo.wallpaper.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.afollestad.materialdialogs.MaterialDialog;
import com.common.DebugLog;
import com.norvazo.wallpaper.R;

import java.util.Locale;

/**
 * Some makers stop background services of apps that are not on their auto-start list. On such a
 * device the auto change screen warns, and the dialog opens the maker's auto-start manager.
 */
public class AutoStartUtils {

    /**
     * True when BaseApplication itself started the auto change service in this process.
     */
    public static boolean autoChangeStarted = false;

    /**
     * Maker (Build.MANUFACTURER, lower case) and the package and activity of its auto-start
     * manager.
     */
    private static final String[][] AUTO_START_MANAGERS = {
            {"xiaomi", "com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"},
            {"oppo", "com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"},
            {"vivo", "com.vivo.permissionmanager", "com.vivo.permissionmanager.activity.BgStartUpManagerActivity"},
            {"letv", "com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"},
            {"honor", "com.huawei.systemmanager", "com.huawei.systemmanager.optimize.process.ProtectActivity"},
            {"huawei", "com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"},
            {"asus", "com.asus.mobilemanager", "com.asus.mobilemanager.autostart.AutoStartActivity"}
    };

    /**
     * The intent that opens this device's auto-start manager, or null when the maker keeps none or
     * the screen is not installed.
     */
    private static Intent getAutoStartIntent(Context context) {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.ROOT);
        for (String[] manager : AUTO_START_MANAGERS) {
            if (manufacturer.equals(manager[0])) {
                Intent intent = new Intent();
                intent.setComponent(new ComponentName(manager[1], manager[2]));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (context.getPackageManager().resolveActivity(intent, 0) != null) {
                    return intent;
                }
            }
        }
        return null;
    }

    public static boolean shouldShowAutoStartWarning(Context context) {
        return context != null && getAutoStartIntent(context) != null;
    }

    /**
     * Explains why auto-start matters; its positive button opens the maker's manager and then runs
     * the callback.
     */
    public static void showAutoStartDialog(Context context, MaterialDialog.SingleButtonCallback callback) {
        if (context == null) return;
        final Intent intent = getAutoStartIntent(context);
        if (intent == null) return;
        new MaterialDialog.Builder(context)
                .title(R.string.lbl_auto_start_title)
                .content(R.string.msg_auto_start_warning)
                .negativeText(R.string.lbl_cancel)
                .positiveText(R.string.action_open_settings)
                .onPositive((dialog, which) -> {
                    try {
                        context.startActivity(intent);
                    } catch (Exception e) {
                        DebugLog.logException(e);
                    }
                    if (callback != null) callback.onClick(dialog, which);
                })
                .show();
    }
}
