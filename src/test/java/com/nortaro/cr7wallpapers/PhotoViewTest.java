/*
 * Checks each of the six galleries. Tapping the second thumbnail must start a viewer with
 * index_position 1. That viewer must be the gallery's _Content class, carry the gallery's title,
 * and show exactly the second photo. Up must then finish the viewer without starting any screen.
 */
package com.nortaro.cr7wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewTest {

    @Test
    public void tappingTheSecondThumbnailShowsTheSecondPhotoAndUpReturns() throws Exception {
        for (int i = 0; i < 6; i++) {
            String number = AppDriver.GALLERIES[i];
            Activity gallery = AppDriver.openGallery(i);
            // Index 1 is used instead of 0, so a viewer that dropped the extra and fell back to 0
            // fails the sameAs checks below.
            AppDriver.grid(gallery).getChildAt(1).performClick();
            Intent intent = AppDriver.next(gallery);
            assertEquals(1, intent.getIntExtra("index_position", -1));

            Activity viewer = AppDriver.open(intent);
            assertEquals("Gallery" + number + "_Content", viewer.getClass().getSimpleName());
            assertEquals(gallery.getTitle(), ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle());
            Bitmap shown = ((BitmapDrawable) ((ImageView) viewer.findViewById(R.id.photo)).getDrawable()).getBitmap();
            assertTrue(shown.sameAs(AppDriver.photo(number, 1)));
            // This rules out the first photo, which is what the default index would show.
            assertFalse(shown.sameAs(AppDriver.photo(number, 0)));

            shadowOf(viewer).clickMenuItem(android.R.id.home);
            assertTrue(viewer.isFinishing());
            // A detail screen only finishes on Up, so nothing may be queued here.
            assertNull(shadowOf(viewer).getNextStartedActivity());
        }
    }
}
