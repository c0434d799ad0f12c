/*
 * Passes the shared viewer this gallery's photo file array, its asset folder, which ends in a
 * slash because file names are appended to it, and its title.
 */
package com.nortaro.cr7wallpapers;

/**
 * A photo of Gallery130483, full size.
 */
public class Gallery130483_Content extends GalleryContentActivity {

    public Gallery130483_Content() {
        super(R.array.Gallery130483_photo_files, "Gallery130483/gallery_752217_605259_130483/", R.string.Gallery130483_activity_title);
    }
}
