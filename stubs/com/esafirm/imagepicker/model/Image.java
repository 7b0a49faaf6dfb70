// Stand-in for the image-picker library's picked-image model (com.esafirm.imagepicker), which no
// registry reachable here serves: the path of a picked image's file.
package com.esafirm.imagepicker.model;

public class Image {

    private final String path;

    public Image(String path) {
        this.path = path;
    }

    /** Path of the image file. */
    public String getPath() {
        return path;
    }
}
