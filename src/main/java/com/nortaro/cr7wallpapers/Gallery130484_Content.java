/*
 * Passes the shared viewer this gallery's photo file array, its asset folder, which ends in a
 * slash because file names are appended to it, and its title.
 */
package com.nortaro.cr7wallpapers;

/**
 * A photo of Gallery130484, full size.
 */
public class Gallery130484_Content extends GalleryContentActivity {

    public Gallery130484_Content() {
        super(R.array.Gallery130484_photo_files, "Gallery130484/gallery_752217_605259_130484/", R.string.Gallery130484_activity_title);
    }
}
