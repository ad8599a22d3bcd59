/*
 * Maps WallpaperAutoChange objects to rows of the WALLPAPER_AUTO_CHANGE table and back.
 * createTable and dropTable issue the table's SQL. The bindValues overloads write an entity into a
 * prepared statement, the readEntity and readKey methods rebuild it from a cursor, and
 * updateKeyAfterInsert copies in the new row id. Every one of them assumes the nine-column order
 * listed in Properties, and randomMode is kept as a 0 or 1 integer.
 */
package com.norvazo.wallpaper.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "WALLPAPER_AUTO_CHANGE".
*/
public class WallpaperAutoChangeDao extends AbstractDao<WallpaperAutoChange, Long> {

    public static final String TABLENAME = "WALLPAPER_AUTO_CHANGE";

    /**
     * Properties of entity WallpaperAutoChange.
    */
    public static class Properties {
        /**
         * Unlike FAVORITE, LOCAL_PATH sits before HEIGHT and WIDTH here and RANDOM_MODE takes
         * ordinal 7, so code copied between the two DAOs must have its indices adjusted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Wallpaper_id = new Property(1, String.class, "wallpaper_id", false, "WALLPAPER_ID");
        public final static Property Url_image = new Property(2, String.class, "url_image", false, "URL_IMAGE");
        public final static Property Url_thumb = new Property(3, String.class, "url_thumb", false, "URL_THUMB");
        public final static Property Local_path = new Property(4, String.class, "local_path", false, "LOCAL_PATH");
        public final static Property Height = new Property(5, int.class, "height", false, "HEIGHT");
        public final static Property Width = new Property(6, int.class, "width", false, "WIDTH");
        public final static Property RandomMode = new Property(7, boolean.class, "randomMode", false, "RANDOM_MODE");
        public final static Property Created = new Property(8, long.class, "created", false, "CREATED");
    }


    public WallpaperAutoChangeDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public WallpaperAutoChangeDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // An empty constraint gives a plain CREATE TABLE, which throws if the table already
        // exists.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"WALLPAPER_AUTO_CHANGE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WALLPAPER_ID\" TEXT," + // 1: wallpaper_id
                "\"URL_IMAGE\" TEXT," + // 2: url_image
                "\"URL_THUMB\" TEXT," + // 3: url_thumb
                "\"LOCAL_PATH\" TEXT," + // 4: local_path
                "\"HEIGHT\" INTEGER NOT NULL ," + // 5: height
                "\"WIDTH\" INTEGER NOT NULL ," + // 6: width
                "\"RANDOM_MODE\" INTEGER NOT NULL ," + // 7: randomMode
                "\"CREATED\" INTEGER NOT NULL );"); // 8: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"WALLPAPER_AUTO_CHANGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, WallpaperAutoChange entity) {
        // Clearing first resets every parameter to NULL, so nullable fields skipped below do not
        // keep values bound for the previous row.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Parameter 1 is column 0; leaving it unbound for a null id lets SQLite pick the
            // AUTOINCREMENT value.
            stmt.bindLong(1, id);
        }
 
        String wallpaper_id = entity.getWallpaper_id();
        if (wallpaper_id != null) {
            stmt.bindString(2, wallpaper_id);
        }
 
        String url_image = entity.getUrl_image();
        if (url_image != null) {
            stmt.bindString(3, url_image);
        }
 
        String url_thumb = entity.getUrl_thumb();
        if (url_thumb != null) {
            stmt.bindString(4, url_thumb);
        }
 
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(5, local_path);
        }
        stmt.bindLong(6, entity.getHeight());
        stmt.bindLong(7, entity.getWidth());
        // SQLite has no boolean type, so randomMode goes into a NOT NULL INTEGER column as 1 for
        // true and 0 for false.
        stmt.bindLong(8, entity.getRandomMode() ? 1L: 0L);
        stmt.bindLong(9, entity.getCreated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, WallpaperAutoChange entity) {
        // Mirrors the DatabaseStatement overload above for the platform SQLiteStatement, with the
        // same indices and null handling.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String wallpaper_id = entity.getWallpaper_id();
        if (wallpaper_id != null) {
            stmt.bindString(2, wallpaper_id);
        }
 
        String url_image = entity.getUrl_image();
        if (url_image != null) {
            stmt.bindString(3, url_image);
        }
 
        String url_thumb = entity.getUrl_thumb();
        if (url_thumb != null) {
            stmt.bindString(4, url_thumb);
        }
 
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(5, local_path);
        }
        stmt.bindLong(6, entity.getHeight());
        stmt.bindLong(7, entity.getWidth());
        stmt.bindLong(8, entity.getRandomMode() ? 1L: 0L);
        stmt.bindLong(9, entity.getCreated());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset points at this entity's first column, which lets the same code read rows where
        // other columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public WallpaperAutoChange readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus their ordinal; RANDOM_MODE is read as a short and any
        // nonzero value means true, so a stored 1 gives randomMode true and 0 gives false.
        WallpaperAutoChange entity = new WallpaperAutoChange(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // wallpaper_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url_image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url_thumb
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // local_path
            cursor.getInt(offset + 5), // height
            cursor.getInt(offset + 6), // width
            cursor.getShort(offset + 7) != 0, // randomMode
            cursor.getLong(offset + 8) // created
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, WallpaperAutoChange entity, int offset) {
        // Refills an existing instance field by field, using the same indices and conversions as
        // the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWallpaper_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl_image(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl_thumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocal_path(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHeight(cursor.getInt(offset + 5));
        entity.setWidth(cursor.getInt(offset + 6));
        entity.setRandomMode(cursor.getShort(offset + 7) != 0);
        entity.setCreated(cursor.getLong(offset + 8));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(WallpaperAutoChange entity, long rowId) {
        // The row id returned by the insert becomes the entity's id, so the same object can later
        // be updated or deleted.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(WallpaperAutoChange entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(WallpaperAutoChange entity) {
        // True only once an id is set, either by the caller or after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
