/*
 * Passes the shared viewer this gallery's photo file array, its asset folder, which ends in a
 * slash because file names are appended to it, and its title.
 */
package com.nortaro.cr7wallpapers;

/**
 * A photo of Gallery130482, full size.
 */
public class Gallery130482_Content extends GalleryContentActivity {

    public Gallery130482_Content() {
        super(R.array.Gallery130482_photo_files, "Gallery130482/gallery_752217_605259_130482/", R.string.Gallery130482_activity_title);
    }
}
