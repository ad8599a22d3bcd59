/*
 * Maps Favorite objects to rows of the FAVORITE table and back. createTable and dropTable issue
 * the table's SQL. bindValues writes an entity's fields into a prepared statement, readEntity and
 * readKey rebuild entities from a cursor, and updateKeyAfterInsert stores the new row id. All of
 * them depend on one column order, 0 for _id through 7 for CREATED, which Properties also records.
 */
package com.norvazo.wallpaper.data.models;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.Property;

/** 
 * DAO for table "FAVORITE".
*/
public class FavoriteDao extends AbstractDao<Favorite, Long> {

    public static final String TABLENAME = "FAVORITE";

    /**
     * Properties of entity Favorite.
    */
    public static class Properties {
        /**
         * Each entry gives ordinal, Java type, field name, primary-key flag and column name; a new
         * column needs a Property, a createTable entry and matching bind and read code, all at the
         * same index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Wallpaper_id = new Property(1, String.class, "wallpaper_id", false, "WALLPAPER_ID");
        public final static Property Url_image = new Property(2, String.class, "url_image", false, "URL_IMAGE");
        public final static Property Url_thumb = new Property(3, String.class, "url_thumb", false, "URL_THUMB");
        public final static Property Height = new Property(4, int.class, "height", false, "HEIGHT");
        public final static Property Width = new Property(5, int.class, "width", false, "WIDTH");
        public final static Property Local_path = new Property(6, String.class, "local_path", false, "LOCAL_PATH");
        public final static Property Created = new Property(7, long.class, "created", false, "CREATED");
    }


    public FavoriteDao(org.greenrobot.greendao.internal.DaoConfig config) {
        super(config);
    }
    
    public FavoriteDao(org.greenrobot.greendao.internal.DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(org.greenrobot.greendao.database.Database db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "FAVORITE" (...),
        // which does nothing when the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WALLPAPER_ID\" TEXT," + // 1: wallpaper_id
                "\"URL_IMAGE\" TEXT," + // 2: url_image
                "\"URL_THUMB\" TEXT," + // 3: url_thumb
                "\"HEIGHT\" INTEGER NOT NULL ," + // 4: height
                "\"WIDTH\" INTEGER NOT NULL ," + // 5: width
                "\"LOCAL_PATH\" TEXT," + // 6: local_path
                "\"CREATED\" INTEGER NOT NULL );"); // 7: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(org.greenrobot.greendao.database.Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Favorite entity) {
        // Statements are reused across rows, so the previous entity's values are cleared first;
        // any field skipped below for being null then goes in as SQL NULL rather than the old
        // value.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // Bind indices start at 1 while cursor columns start at 0, so column 0 (_id) is
            // parameter 1; a null id leaves _id NULL and SQLite assigns the next AUTOINCREMENT
            // value.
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
        // Height, width and created are primitives in NOT NULL columns, so they are bound
        // unconditionally.
        stmt.bindLong(5, entity.getHeight());
        stmt.bindLong(6, entity.getWidth());
 
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(7, local_path);
        }
        stmt.bindLong(8, entity.getCreated());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Favorite entity) {
        // Same binding as the DatabaseStatement overload above, for the platform SQLiteStatement;
        // a change to one must be made to the other.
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
        stmt.bindLong(5, entity.getHeight());
        stmt.bindLong(6, entity.getWidth());
 
        String local_path = entity.getLocal_path();
        if (local_path != null) {
            stmt.bindString(7, local_path);
        }
        stmt.bindLong(8, entity.getCreated());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor index of this entity's first column, nonzero when its columns
        // follow another table's in a joined query.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Favorite readEntity(Cursor cursor, int offset) {
        // The id and text columns turn SQL NULL into null, while the NOT NULL integer columns go
        // straight into primitives; a row (5, "abc", NULL, ...) at offset 0 yields id 5,
        // wallpaper_id "abc" and url_image null.
        Favorite entity = new Favorite(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // wallpaper_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url_image
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // url_thumb
            cursor.getInt(offset + 4), // height
            cursor.getInt(offset + 5), // width
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // local_path
            cursor.getLong(offset + 7) // created
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Favorite entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column order as
        // the constructor call above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWallpaper_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl_image(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUrl_thumb(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHeight(cursor.getInt(offset + 4));
        entity.setWidth(cursor.getInt(offset + 5));
        entity.setLocal_path(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreated(cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Favorite entity, long rowId) {
        // Copies the row id SQLite returned into the entity, so later updates and deletes address
        // the inserted row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Favorite entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override    
    public boolean hasKey(Favorite entity) {
        // A null id marks an entity that has no row yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
