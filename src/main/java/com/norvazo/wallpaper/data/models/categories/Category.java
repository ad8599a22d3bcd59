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

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
