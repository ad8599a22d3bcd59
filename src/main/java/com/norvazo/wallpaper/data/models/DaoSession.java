package com.norvazo.wallpaper.data.models;

import java.util.Map;

import org.greenrobot.a.c.d_2;
import org.greenrobot.a.c_2;
import org.greenrobot.a.d.a_2;

/**
 * Session holding the DAOs of this schema.
 */
public class DaoSession extends c_2 {

    private final a_2 favoriteDaoConfig;
    private final a_2 wallpaperAutoChangeDaoConfig;

    private final FavoriteDao favoriteDao;
    private final WallpaperAutoChangeDao wallpaperAutoChangeDao;

    /**
     * Both DAO classes must have been registered in the DaoMaster that built daoConfigMap.
     * Otherwise get returns null and this constructor throws.
     */
    public DaoSession(org.greenrobot.a.b.a_2 db, d_2 type, Map<Class<? extends org.greenrobot.a.a_2<?, ?>>, a_2>
            daoConfigMap) {
        super(db);

        favoriteDaoConfig = daoConfigMap.get(FavoriteDao.class).a();
        favoriteDaoConfig.a(type);

        wallpaperAutoChangeDaoConfig = daoConfigMap.get(WallpaperAutoChangeDao.class).a();
        wallpaperAutoChangeDaoConfig.a(type);

        favoriteDao = new FavoriteDao(favoriteDaoConfig, this);
        wallpaperAutoChangeDao = new WallpaperAutoChangeDao(wallpaperAutoChangeDaoConfig, this);

        registerDao(Favorite.class, favoriteDao);
        registerDao(WallpaperAutoChange.class, wallpaperAutoChangeDao);
    }
    
    public void clear() {
        favoriteDaoConfig.c();
        wallpaperAutoChangeDaoConfig.c();
    }

    public FavoriteDao getFavoriteDao() {
        return favoriteDao;
    }

    public WallpaperAutoChangeDao getWallpaperAutoChangeDao() {
        return wallpaperAutoChangeDao;
    }

}
