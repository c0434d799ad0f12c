package com.nortaro.cr7wallpapers;

/**
 * Receives taps on the photo grid.
 */
public interface ItemClickListener {

    void openPhotoDetail(int position);
}
