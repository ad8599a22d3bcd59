/*
 * Sets up the app process: it opens the shared DataManager, initializes helper libraries and a
 * crash handler, clears leftover download state, starts or stops the auto-change wallpaper service
 * according to the saved setting, and schedules background jobs. After a crash, the handler logs
 * the throwable and relaunches MainActivity through an alarm. It counts these restarts in the
 * "AUTO_RESTART" preference, so once three have happened the next crash just exits and resets the
 * count.
 */
package com.norvazo.wallpaper;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Process;

import androidx.core.content.ContextCompat;
import androidx.multidex.MultiDexApplication;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.Utils;
import com.common.CollectionUtils;
import com.common.DebugLog;
import com.common.Prefs;
import com.core.CoreInitializer;
import com.evernote.android.job.JobManager;
import com.norvazo.wallpaper.data.DataManager;
import com.norvazo.wallpaper.job.AutoChangeJobCreator;
import com.norvazo.wallpaper.job.FrequencyCheckJob;
import com.norvazo.wallpaper.services.AutoChangeWallpaperService;
import com.norvazo.wallpaper.services.CheckAutoChangeJobService;
import com.norvazo.wallpaper.services.DownloadService;
import com.norvazo.wallpaper.ui.main.MainActivity;
import com.norvazo.wallpaper.utils.AutoStartUtils;

import java.util.HashSet;

public class BaseApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        DebugLog.enabled = false;

        // DataManager is opened before the later steps because they read its settings store.
        DataManager.getInstance().open(getApplicationContext());

        CoreInitializer.init(getApplicationContext());

        // init AndroidUtilCode
        Utils.init(this);
        initCrashHandler();

        // When no DownloadService is running, the saved downloading queue is replaced by an empty
        // set, so ids left over from an earlier process no longer count as downloading.
        if (!CollectionUtils.isServiceRunning(this, DownloadService.class)) DataManager.getInstance().getSettingsStore().setDownloadingQueue(new HashSet<>());

        // The flag is reset on every process start and set to true only when this start launches
        // the foreground service itself.
        AutoStartUtils.autoChangeStarted = false; // reset
        if (DataManager.getInstance().getSettingsStore().isAutoChangeEnabled() && !CollectionUtils.isServiceRunning(this, AutoChangeWallpaperService.class)) {
            AutoStartUtils.autoChangeStarted = true;
            // ContextCompat uses startForegroundService on API 26 and later and plain startService
            // below that.
            ContextCompat.startForegroundService(this, new Intent(this, AutoChangeWallpaperService.class));
        } else
            stopService(new Intent(this, AutoChangeWallpaperService.class));

        CheckAutoChangeJobService.schedule(this);
        JobManager.create(this).addJobCreator(new AutoChangeJobCreator());
        FrequencyCheckJob.scheduleJob();
    }

    @SuppressLint("MissingPermission")
    private void initCrashHandler() {
        CrashUtils.init(crashInfo -> {
            onCrash(crashInfo.toString(), crashInfo.getThrowable());
        });
    }

    private void onCrash(String crashInfo, Throwable e) {
        DebugLog.logCrash(e);
        restartApp();
    }

    private void restartApp() {

        if (!canRestart()) {
            Prefs.put(this, "AUTO_RESTART", 0);
            exitApp();
            return;
        }
        incrementRestartCount();

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The alarm fires 1 ms from now, after exitApp has killed this process, and reopens
        // MainActivity in a new task.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
        // Without an AlarmManager the method returns before exitApp, so neither the restart nor
        // the exit happens here.
        if (alarmManager == null) return;
        alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 1, pendingIntent);
        exitApp();
    }

    private void exitApp() {
        ActivityUtils.finishAllActivities();
        Process.killProcess(Process.myPid());
        System.exit(1);
    }

    private void incrementRestartCount() {
        int restartCount = Prefs.get(this, "AUTO_RESTART", 0);
        restartCount++;
        Prefs.put(this, "AUTO_RESTART", restartCount);
    }

    /**
     * Counts 0, 1 and 2 allow a restart and are raised to 1, 2 and 3. At 3, restartApp writes 0
     * and exits, so the fourth crash in a row ends the app and the next crash starts a new cycle
     * of three restarts.
     */
    private boolean canRestart() {
        int restartCount = Prefs.get(this, "AUTO_RESTART", 0);
        return restartCount < 3; //only restart app 3 times max
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        DataManager.getInstance().close();
    }
}
