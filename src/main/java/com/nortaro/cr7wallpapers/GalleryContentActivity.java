/*
 * Decodes one photo from the app's assets into R.id.photo, under the gallery's title. The subclass
 * constructor fixes the array, folder and title. onCreate joins the folder with the file name that
 * the intent's index selects. Because this is a detail activity with a reachable parent, the
 * toolbar shows Up, and pressing it only finishes this screen, returning to the grid that opened
 * it.
 */
package com.nortaro.cr7wallpapers;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows one photo of a gallery full size: the one at the "index_position" extra in the gallery's
 * photo files. Each gallery's GalleryN_Content names its array, asset folder and title.
 */
public abstract class GalleryContentActivity extends AndromoActivity {

    private final int photoFilesId;
    private final String assetFolder;
    private final int titleId;

    protected GalleryContentActivity(int photoFilesId, String assetFolder, int titleId) {
        this.photoFilesId = photoFilesId;
        this.assetFolder = assetFolder;
        this.titleId = titleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This runs after super.onCreate because the toolbar becomes the action bar only there.
        setToolbarTitle(titleId);

        String[] photoFiles = getResources().getStringArray(photoFilesId);
        // A missing extra selects the first file, and an index past the array's end throws
        // ArrayIndexOutOfBoundsException.
        String assetPath = assetFolder + photoFiles[getIntent().getIntExtra("index_position", 0)];
        try {
            InputStream in = getAssets().open(assetPath);
            try {
                ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // When the asset can't be opened, the view is left without an image and the screen
            // still opens.
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_content);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Viewer";
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return true;
    }
}
