/*
 * Opens the greenDAO database that holds two tables, FAVORITE and WALLPAPER_AUTO_CHANGE. The open
 * helpers create both tables when the database is first made. DevOpenHelper drops and recreates
 * them whenever the stored version differs from SCHEMA_VERSION. A DaoMaster wraps an open
 * database, registers both DAO classes and hands out DaoSession objects that share its per-DAO
 * configuration map; sessions are where reads and writes happen.
 */
package com.norvazo.wallpaper.data.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/ 
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; raising it makes the platform call
     * onUpgrade on existing installs, which with DevOpenHelper erases every row of both tables.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        FavoriteDao.createTable(db, ifNotExists);
        WallpaperAutoChangeDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        FavoriteDao.dropTable(db, ifExists);
        WallpaperAutoChangeDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.greendao.database.DatabaseOpenHelper {
        
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.greendao.database.Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // ifNotExists is false because onCreate runs only for a new, empty database; creating
            // a table that already exists would throw here.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping with IF EXISTS lets the upgrade succeed even when a table is absent, then
            // onCreate rebuilds both tables empty, so all stored favorites and auto-change entries
            // are lost.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Opens a writable database through a {@link DevOpenHelper} and returns a new session for it.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new helper and opens the database through it, rather than reusing an
        // earlier one.
        org.greenrobot.greendao.database.Database db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMaster(org.greenrobot.greendao.database.Database db) {
        super(db, SCHEMA_VERSION);
        // Registering both DAO classes fills daoConfigMap, which DaoSession needs to hold an entry
        // for each of them.
        registerDaoClass(FavoriteDao.class);
        registerDaoClass(WallpaperAutoChangeDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
