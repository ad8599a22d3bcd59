package com.norvazo.wallpaper.data.models.best;

import java.io.Serializable;

/**
 * Gson model of one entry of the best list: only its thumbnail URL is read.
 */
public class BestWallPaper implements Serializable {

    private String thumbnail;

    public String getThumbnail() {
        return thumbnail;
    }
}
