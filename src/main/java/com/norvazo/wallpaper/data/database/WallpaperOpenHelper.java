/*
 * Opens the greenDAO database and upgrades it one schema version at a time through
 * migrateToVersion.
 */
package com.norvazo.wallpaper.data.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.norvazo.wallpaper.data.models.DaoMaster;

public class WallpaperOpenHelper extends DaoMaster.OpenHelper {
    public WallpaperOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onUpgrade(db, oldVersion, newVersion);
        // After the base upgrade, each later version is visited in ascending order: old 3 and new
        // 5 run steps 4 then 5, and equal versions run none.
        for (int i = oldVersion + 1; i <= newVersion; i++) {
            migrateToVersion(db, i);
        }
    }

    @Override
    public void onConfigure(SQLiteDatabase db) {
        super.onConfigure(db);
    }

    private void migrateToVersion(SQLiteDatabase db, int toVersion) {
        switch (toVersion) {
            default:
                break;
        }
    }
}
