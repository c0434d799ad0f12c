/*
 * Tests, under Robolectric with native graphics, the wallpaper choice in a photo's context menu
 * for each of six galleries opened by index 0 to 5. With storage permission the photo is copied
 * into an album folder, inserted into MediaStore and offered to a chooser. Without permission it
 * is requested with code 2, after a rationale dialog when one is due. If no app takes the chooser,
 * a set-wallpaper activity is used, else WallpaperManager, with toasts that depend on the
 * wallpaper-changed broadcast. setUp refreshes app and album before each test, and clearAlbum
 * resets file naming between passes.
 */
package com.nortaro.cr7wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperTest {

    /**
     * One array serves to grant, to deny and to compare with the requested permissions, since
     * assertArrayEquals checks both length and order.
     */
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private Application app;
    private File album;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The album folder under public Pictures where the tests expect the copied files to land.
        album = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Ronaldo Wallpapers 2019");
    }

    @Test
    public void setAsWallpaperCopiesThePhotoAndOffersItsMediaStoreUriToAChooser() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        for (int i = 0; i < 6; i++) {
            // Clearing first makes the first copy of every pass come out as wallpaper.jpg.
            clearAlbum();
            Activity gallery = AppDriver.openGallery(i);
            AppDriver.longPressAndChoose(gallery, 1, R.string.photo_context_menu_wallpaper);

            File copy = new File(album, "wallpaper.jpg");
            // Byte equality with asset photo 1 of the same gallery shows the file is an exact
            // copy.
            assertArrayEquals(AppDriver.asset(AppDriver.photoPath(AppDriver.GALLERIES[i], 1)), AppDriver.read(new FileInputStream(copy)));
            List<InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
            // The shadow resolver keeps inserts from earlier passes, so only the last one belongs
            // to this pass.
            ContentValues row = inserts.get(inserts.size() - 1).getContentValues();
            assertEquals(copy.getAbsolutePath(), row.getAsString(MediaStore.Images.Media.DATA));

            Intent chooser = AppDriver.next(gallery);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(gallery.getString(R.string.set_as_chooser_title), chooser.getStringExtra(Intent.EXTRA_TITLE));
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            // The attached data must be a content Uri under external images, that is, the inserted
            // row rather than a file path.
            assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/"));

            // Choosing the same photo again while wallpaper.jpg exists must yield wallpaper1.jpg,
            // so the earlier copy is kept.
            AppDriver.longPressAndChoose(gallery, 1, R.string.photo_context_menu_wallpaper);
            assertTrue(new File(album, "wallpaper1.jpg").exists());
        }
    }

    @Test
    public void withoutPermissionItIsRequestedWithCode2AndOnlyAGrantCarriesItOut() throws Exception {
        for (int i = 0; i < 6; i++) {
            clearAlbum();
            // Denying inside the loop is needed because the grant in each pass would otherwise
            // carry over to the next.
            shadowOf(app).denyPermissions(STORAGE);
            Activity gallery = AppDriver.openGallery(i);
            AppDriver.longPressAndChoose(gallery, 1, R.string.photo_context_menu_wallpaper);
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
            assertArrayEquals(STORAGE, shadowOf(gallery).getLastRequestedPermission().requestedPermissions);
            // The permission request is recorded as a started activity; once it is taken, nothing
            // else may have been started.
            assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, AppDriver.next(gallery).getAction());
            assertNull(shadowOf(gallery).getNextStartedActivity());

            // A denied result must start nothing and write nothing; a missing album folder counts
            // as zero files.
            gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(gallery).getNextStartedActivity());
            assertEquals(0, album.exists() ? album.list().length : 0);

            // Granting in the shadow first makes the permission state agree with the GRANTED
            // result delivered next.
            shadowOf(app).grantPermissions(STORAGE);
            gallery.onRequestPermissionsResult(2, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
            assertTrue(new File(album, "wallpaper.jpg").exists());
            assertEquals(Intent.ACTION_CHOOSER, AppDriver.next(gallery).getAction());
        }
    }

    @Test
    public void theRationaleDialogRequestsThePermissionOnlyOnOk() {
        // Set once, so every pass shows the rationale dialog instead of requesting straight away.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        for (int i = 0; i < 6; i++) {
            Activity gallery = AppDriver.openGallery(i);
            AppDriver.longPressAndChoose(gallery, 1, R.string.photo_context_menu_wallpaper);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals(gallery.getString(R.string.file_save_permission_request),
                    ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            // Idling runs any work the click posted before checking that no request was made.
            AppDriver.idle();
            assertNull(shadowOf(gallery).getLastRequestedPermission());

            AppDriver.longPressAndChoose(gallery, 1, R.string.photo_context_menu_wallpaper);
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppDriver.idle();
            assertEquals(2, shadowOf(gallery).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withNoAppForTheChooserTheFallbackComesFirstThenTheWallpaperManager() throws Exception {
        shadowOf(app).grantPermissions(STORAGE);
        // With checking on, starting an activity that nothing resolves fails, so the chooser has
        // no target.
        shadowOf(app).checkActivities(true);
        ComponentName picker = new ComponentName("com.example.picker", "com.example.picker.Picker");
        IntentFilter setWallpaper = new IntentFilter(Intent.ACTION_SET_WALLPAPER);
        setWallpaper.addCategory(Intent.CATEGORY_DEFAULT);
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(app);
        for (int i = 0; i < 6; i++) {
            // The picker with a SET_WALLPAPER filter in the default category makes that fallback
            // intent resolvable; it is added only if absent because a later step removes it.
            shadowOf(app.getPackageManager()).addActivityIfNotPresent(picker);
            shadowOf(app.getPackageManager()).addIntentFilterForActivity(picker, setWallpaper);
            Activity gallery = AppDriver.openGallery(i);
            Bitmap before = shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM);
            AppDriver.longPressAndChoose(gallery, 1, R.string.photo_context_menu_wallpaper);
            assertEquals(Intent.ACTION_SET_WALLPAPER, AppDriver.next(gallery).getAction());
            // The same bitmap object shows WallpaperManager was left alone while the fallback
            // activity existed.
            assertSame(before, shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM));

            // With the picker gone only WallpaperManager remains, which must receive the photo's
            // pixels while starting nothing.
            shadowOf(app.getPackageManager()).removeActivity(picker);
            ShadowToast.reset();
            AppDriver.longPressAndChoose(gallery, 1, R.string.photo_context_menu_wallpaper);
            assertNull(shadowOf(gallery).getNextStartedActivity());
            assertTrue(shadowOf(wallpaperManager).getBitmap(WallpaperManager.FLAG_SYSTEM)
                    .sameAs(AppDriver.photo(AppDriver.GALLERIES[i], 1)));
            // No toast yet: the success message waits for the wallpaper-changed broadcast.
            assertEquals(0, ShadowToast.shownToastCount());

            wallpaperChanged();
            assertEquals(gallery.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
            // A second broadcast adds no toast, so the success toast is shown once per set,
            // leaving the count at 1.
            wallpaperChanged();
            assertEquals(1, ShadowToast.shownToastCount());
        }
    }

    /** A wallpaper manager that can't read the photo it is given. */
    @Implements(WallpaperManager.class)
    public static class UnreadableWallpaperManager extends ShadowWallpaperManager {
        /**
         * Throwing on every stream makes the WallpaperManager path fail for whatever photo is
         * passed.
         */
        @Implementation
        protected void setStream(InputStream data) throws IOException {
            throw new IOException("unreadable");
        }
    }

    /**
     * The shadow applies to this test only.
     */
    @Test
    @Config(shadows = UnreadableWallpaperManager.class)
    public void aPhotoThatCantBeReadGivesTheFailureToastAndNoSuccessToast() {
        shadowOf(app).grantPermissions(STORAGE);
        shadowOf(app).checkActivities(true);
        for (int i = 0; i < 6; i++) {
            ShadowToast.reset();
            Activity gallery = AppDriver.openGallery(i);
            AppDriver.longPressAndChoose(gallery, 1, R.string.photo_context_menu_wallpaper);
            // The failure toast appears at once; after the reset at the top of the pass, a later
            // broadcast must leave the count at 1.
            assertEquals(gallery.getString(R.string.failed_to_set_wallpaper), ShadowToast.getTextOfLatestToast());
            wallpaperChanged();
            assertEquals(1, ShadowToast.shownToastCount());
        }
    }

    private void wallpaperChanged() {
        // Idling lets registered receivers handle the broadcast before the caller asserts.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        AppDriver.idle();
    }

    private void clearAlbum() {
        // listFiles gives null when the album does not exist yet, which the loop guard treats as
        // empty; the folder itself is kept.
        File[] files = album.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
    }
}
