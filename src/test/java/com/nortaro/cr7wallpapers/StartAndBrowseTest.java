/*
 * Covers browsing from the start screen. The list must show six titles in the order of titleOf,
 * and choosing position 2 must start Gallery130482. Opening each gallery must give its title, an
 * Up icon and a grid with one decoded thumbnail per photo_index_files entry. Up must start
 * MainActivity and finish the gallery. A long press on a thumbnail must open a titled menu with
 * Wallpaper first and Share second.
 */
package com.nortaro.cr7wallpapers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAndBrowseTest {

    @Test
    public void startScreenListsTheSixGalleriesAndOpensTheChosenOne() {
        Activity main = AppDriver.start();
        ListView list = (ListView) main.findViewById(R.id.list);
        // The row count must equal the six classes in MainActivity's GALLERIES.
        assertEquals(6, list.getCount());
        for (int i = 0; i < 6; i++) {
            assertEquals(main.getString(titleOf(i)), list.getItemAtPosition(i));
        }
        // Position 2 is the third class, Gallery130482, in MainActivity's GALLERIES.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(Gallery130482.class.getName(), AppDriver.next(main).getComponent().getClassName());
    }

    @Test
    public void eachGalleryShowsItsTitleUpAndAGridOfDecodedThumbnails() throws Exception {
        for (int i = 0; i < 6; i++) {
            AppCompatActivity gallery = (AppCompatActivity) AppDriver.openGallery(i);
            assertEquals("Gallery" + AppDriver.GALLERIES[i], gallery.getClass().getSimpleName());
            Toolbar toolbar = (Toolbar) gallery.findViewById(R.id.toolbar);
            assertEquals(gallery.getString(titleOf(i)), toolbar.getTitle());
            // The navigation icon is the Up arrow that the toolbar shows when the parent is
            // reachable.
            assertNotNull(toolbar.getNavigationIcon());

            RecyclerView grid = AppDriver.grid(gallery);
            // The grid's source is the gallery's photo_index_files array, apart from the
            // photo_files array that the viewer reads.
            String[] files = gallery.getResources().getStringArray(gallery.getResources().getIdentifier(
                    "Gallery" + AppDriver.GALLERIES[i] + "_photo_index_files", "array", gallery.getPackageName()));
            assertEquals(files.length, grid.getAdapter().getItemCount());
            // A child count equal to the item count means every cell was laid out, so the loop
            // below checks every thumbnail.
            assertEquals(files.length, grid.getChildCount());
            for (int p = 0; p < grid.getChildCount(); p++) {
                ImageView thumbnail = (ImageView) grid.getChildAt(p).findViewById(R.id.thumbnail);
                // Each thumbnail must already hold a decoded bitmap, because open ran the tasks
                // and idled the looper.
                assertTrue(thumbnail.getDrawable() instanceof BitmapDrawable);
            }

            shadowOf(gallery).clickMenuItem(android.R.id.home);
            Intent up = AppDriver.next(gallery);
            // Unlike the photo viewer, a gallery's Up starts MainActivity before finishing.
            assertEquals(MainActivity.class.getName(), up.getComponent().getClassName());
            assertTrue(gallery.isFinishing());
        }
    }

    @Test
    public void aLongPressOffersSetAsWallpaperAndShareInEachGallery() {
        for (int i = 0; i < 6; i++) {
            Activity gallery = AppDriver.openGallery(i);
            AlertDialog menu = AppDriver.longPress(gallery, 0);
            assertEquals(gallery.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
            ListView entries = menu.getListView();
            // The menu offers exactly two entries, in a fixed order.
            assertEquals(2, entries.getCount());
            assertEquals(gallery.getString(R.string.photo_context_menu_wallpaper), ((MenuItem) entries.getItemAtPosition(0)).getTitle());
            assertEquals(gallery.getString(R.string.photo_context_menu_share), ((MenuItem) entries.getItemAtPosition(1)).getTitle());
        }
    }

    /**
     * Title ids are in the order of AppDriver.GALLERIES and the start list, and a position above 5
     * throws ArrayIndexOutOfBoundsException.
     */
    private static int titleOf(int position) {
        int[] titles = {R.string.Gallery130477_activity_title, R.string.Gallery130479_activity_title,
                R.string.Gallery130482_activity_title, R.string.Gallery130483_activity_title,
                R.string.Gallery130484_activity_title, R.string.Gallery163836_activity_title};
        return titles[position];
    }
}
