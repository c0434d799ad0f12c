/*
 * Passes the shared viewer this gallery's photo file array, its asset folder, which ends in a
 * slash because file names are appended to it, and its title.
 */
package com.nortaro.cr7wallpapers;

/**
 * A photo of Gallery163836, full size.
 */
public class Gallery163836_Content extends GalleryContentActivity {

    public Gallery163836_Content() {
        super(R.array.Gallery163836_photo_files, "Gallery163836/gallery_752217_605259_163836/", R.string.Gallery163836_activity_title);
    }
}
