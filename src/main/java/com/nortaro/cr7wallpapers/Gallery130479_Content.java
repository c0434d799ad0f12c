/*
 * Passes the shared viewer this gallery's photo file array, its asset folder, which ends in a
 * slash because file names are appended to it, and its title.
 */
package com.nortaro.cr7wallpapers;

/**
 * A photo of Gallery130479, full size.
 */
public class Gallery130479_Content extends GalleryContentActivity {

    public Gallery130479_Content() {
        super(R.array.Gallery130479_photo_files, "Gallery130479/gallery_752217_605259_130479/", R.string.Gallery130479_activity_title);
    }
}
