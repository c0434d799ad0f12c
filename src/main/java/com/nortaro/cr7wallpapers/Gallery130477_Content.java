/*
 * Passes the shared viewer this gallery's photo file array, its asset folder, which ends in a
 * slash because file names are appended to it, and its title.
 */
package com.nortaro.cr7wallpapers;

/**
 * A photo of Gallery130477, full size.
 */
public class Gallery130477_Content extends GalleryContentActivity {

    public Gallery130477_Content() {
        super(R.array.Gallery130477_photo_files, "Gallery130477/gallery_752217_605259_130477/", R.string.Gallery130477_activity_title);
    }
}
