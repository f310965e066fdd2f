package com.drareno.welvolio.utils;

import android.graphics.Bitmap;

/**
 * One tile of the home grid or the navigation drawer.
 */
public class HomeItem {

    private Bitmap image;
    private String title;

    public HomeItem(Bitmap image, String title) {
        this.image = image;
        this.title = title;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }
}
