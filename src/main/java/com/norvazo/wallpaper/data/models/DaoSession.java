/*
 * Holds one FavoriteDao and one WallpaperAutoChangeDao bound to a single database and identity
 * scope. Each DAO gets its own copy of the master's configuration, so the entity caches belong to
 * this session alone.
 */
package com.norvazo.wallpaper.data.models;

import java.util.Map;

import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session holding the DAOs of this schema.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig favoriteDaoConfig;
    private final DaoConfig wallpaperAutoChangeDaoConfig;

    private final FavoriteDao favoriteDao;
    private final WallpaperAutoChangeDao wallpaperAutoChangeDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from other sessions of the same
        // DaoMaster; if the map lacks FavoriteDao.class, get returns null and this line throws.
        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).clone();
        favoriteDaoConfig.initIdentityScope(type);

        wallpaperAutoChangeDaoConfig = daoConfigMap.get(WallpaperAutoChangeDao.class).clone();
        wallpaperAutoChangeDaoConfig.initIdentityScope(type);

        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        wallpaperAutoChangeDao = new WallpaperAutoChangeDao(wallpaperAutoChangeDaoConfig, this);

        // Mapping each entity class to its DAO lets the session's generic insert, update and load
        // calls find the right DAO.
        registerDao(Favorite.class, favoriteDao);
        registerDao(WallpaperAutoChange.class, wallpaperAutoChangeDao);
    }
    
    public void clear() {
        // Empties both identity caches, so later loads build fresh objects from the database
        // instead of returning cached instances.
        favoriteDaoConfig.clearIdentityScope();
        wallpaperAutoChangeDaoConfig.clearIdentityScope();
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public WallpaperAutoChangeDao getWallpaperAutoChangeDao() {
        return wallpaperAutoChangeDao;
    }

}
