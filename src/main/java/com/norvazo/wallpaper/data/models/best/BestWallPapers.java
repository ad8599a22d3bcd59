/*
 * Holds the list of BestWallPaper items that Gson maps from the JSON array under the key
 * "BestWallPaper"; the list stays null when that key is absent.
 */
package com.norvazo.wallpaper.data.models.best;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BestWallPapers implements Serializable {

    @SerializedName("BestWallPaper")
    private List<BestWallPaper> listBestWallPaper;

    public List<BestWallPaper> getListBestWallPaper() {
        return listBestWallPaper;
    }

    public void setListBestWallPaper(List<BestWallPaper> listBestWallPaper) {
        this.listBestWallPaper = listBestWallPaper;
    }
}
