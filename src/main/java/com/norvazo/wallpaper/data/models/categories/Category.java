package com.norvazo.wallpaper.data.models.categories;

import java.io.Serializable;

/**
 * Gson model of one category of the server's method 3 answer.
 */
public class Category implements Serializable {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
