/*
 * A lazily created singleton that holds preferences, a Retrofit-backed API and a greenDAO session
 * for one context. init opens only when nothing is open yet. open always closes first and then
 * rebuilds every part. releaseFor closes only for the context that opened it. If opening the
 * database fails, dao is still created but gets a null session.
 */
package com.norvazo.wallpaper.data;

import android.content.Context;

import com.norvazo.wallpaper.data.api.WallpaperApi;
import com.norvazo.wallpaper.data.api.WallpaperService;
import com.norvazo.wallpaper.data.database.WallpaperDatabase;
import com.norvazo.wallpaper.data.database.WallpaperOpenHelper;
import com.norvazo.wallpaper.data.preferences.AppPreferences;
import com.norvazo.wallpaper.data.models.DaoMaster;
import com.norvazo.wallpaper.data.models.DaoSession;

import org.greenrobot.greendao.database.Database;

public class DataManager {
    private static DataManager instance;

    private Context context;
    private WallpaperDatabase dao;
    private AppPreferences settingsStore;
    private WallpaperApi repository;
    private Database database;
    private DaoSession daoSession;

    public static DataManager getInstance() {
        if (instance == null)
            instance = new DataManager();
        return instance;
    }

    public AppPreferences getSettingsStore() {
        return settingsStore;
    }

    public WallpaperApi getRepository() {
        return repository;
    }

    public WallpaperDatabase getDao() {
        return dao;
    }

    public void init(Context context) {
        // After a failed database open daoSession stays null, so each init call tries to open
        // again.
        if (this.context == null || daoSession == null)
            open(context);
    }

    public void releaseFor(Context context) {
        // Contexts are matched by hashCode, not by identity.
        if (context != null && this.context != null && context.hashCode() == this.context.hashCode())
            close();
    }

    public void open(Context context) {
        // Closing first releases any earlier session and database before the new ones take their
        // place.
        close();

        this.context = context;
        this.settingsStore = new AppPreferences(context);
        this.repository = createRepository(settingsStore);
        DaoMaster.OpenHelper helper = new WallpaperOpenHelper(this.context, "wallpaper-db");
        try {
            database = helper.getWritableDb();
            daoSession = new DaoMaster(database).newSession();
            dao = new WallpaperDatabase(daoSession);
        } catch (Exception | Error e) {
            e.printStackTrace();
            daoSession = null;
            // Fall back to a database wrapper without a session
            dao = new WallpaperDatabase(null);
        }
    }

    private WallpaperApi createRepository(AppPreferences settingsStore) {
        // A new Retrofit service is built on every open.
        WallpaperService service = WallpaperService.ServiceFactory.createRetrofit().create(WallpaperService.class);
        return new WallpaperApi(service, settingsStore);
    }

    public void close() {
        // Does nothing if the manager was never opened. context and settingsStore are kept, so a
        // later init finds daoSession null and reopens.
        if (context != null) {
            if (repository != null) {
                repository = null;
            }
            if (daoSession != null) {
                daoSession.clear();
                daoSession = null;
            }
            if (database != null) {
                database.close();
                database = null;
            }
            dao = null;
        }
    }

}
