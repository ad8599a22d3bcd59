package com.norvazo.wallpaper.data.models;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.a.b.f;
import org.greenrobot.a.b_2;
import org.greenrobot.a.c.d_2;

/**
 * Master of DAO (schema version 1): knows all DAOs.
*/ 
public class DaoMaster extends b_2 {
    /**
     * This is passed to every open helper. Raising it makes DevOpenHelper drop and recreate every
     * table, which loses all stored favorites and auto-change rows.
     */
    public static final int SCHEMA_VERSION = 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(org.greenrobot.a.b.a_2 db, boolean ifNotExists) {
        FavoriteDao.createTable(db, ifNotExists);
        WallpaperAutoChangeDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(org.greenrobot.a.b.a_2 db, boolean ifExists) {
        FavoriteDao.dropTable(db, ifExists);
        WallpaperAutoChangeDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends org.greenrobot.a.b.b_2 {
        
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(org.greenrobot.a.b.a_2 db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // This uses plain CREATE TABLE, so it fails if any of the tables already exists.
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
        public void onUpgrade(org.greenrobot.a.b.a_2 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Dropping has to come first because onCreate uses plain CREATE TABLE. IF EXISTS lets
            // the drop pass when a table is missing.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    /**
     * Opens a writable database through a {@link DevOpenHelper} and returns a new session for it.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Each call builds a new helper and a new master over a writable database.
        org.greenrobot.a.b.a_2 db = new DaoMaster.DevOpenHelper(context, name).getWritableDb();
        return new DaoMaster(db).newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        this(new f(db));
    }

    /**
     * Every DAO that DaoSession looks up must be registered here. An unregistered class has no
     * entry in daoConfigMap, and the session constructor then fails.
     */
    public DaoMaster(org.greenrobot.a.b.a_2 db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(FavoriteDao.class);
        registerDaoClass(WallpaperAutoChangeDao.class);
    }

    @Override
    public DaoSession newSession() {
        return new DaoSession(db, d_2.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(d_2 type) {
        return new DaoSession(db, type, daoConfigMap);
    }

}
