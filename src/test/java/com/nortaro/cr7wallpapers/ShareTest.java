/*
 * Checks sharing and the asset content provider behind it. The first test long-presses a thumbnail
 * in each gallery, chooses Share, and unpacks the chooser down to its ACTION_SEND stream URI. It
 * then reads that URI back through the ContentResolver and expects the asset's exact bytes and
 * metadata. The second test calls the provider directly on a real and on a missing path. It
 * expects the same FileNotFoundException message from both open routes, and a name-only row from a
 * query on the missing path.
 */
package com.nortaro.cr7wallpapers;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileNotFoundException;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    /**
     * A stream URI is this prefix plus the asset path, for example PROVIDER + photoPath(n, 2).
     */
    private static final String PROVIDER = "content://com.nortaro.cr7wallpapers.provider.FileAssetProvider/";

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    @Test
    public void sharingStartsAChooserWhoseStreamGivesThePhotoToAnotherApp() throws Exception {
        for (int i = 0; i < 6; i++) {
            Activity gallery = AppDriver.openGallery(i);
            // Shares the third thumbnail, which is the file that photoPath(..., 2) names.
            AppDriver.longPressAndChoose(gallery, 2, R.string.photo_context_menu_share);

            Intent chooser = AppDriver.next(gallery);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertEquals(gallery.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
            // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            String path = AppDriver.photoPath(AppDriver.GALLERIES[i], 2);
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            assertEquals(PROVIDER + path, stream.toString());

            byte[] photo = AppDriver.asset(path);
            // The stream must give the asset's bytes unchanged, byte for byte.
            assertArrayEquals(photo, AppDriver.read(resolver.openInputStream(stream)));
            try (Cursor cursor = resolver.query(stream, null, null, null, null)) {
                assertTrue(cursor.moveToFirst());
                // The display name is the URI's last segment, that is, the photo's file name.
                assertEquals(stream.getLastPathSegment(), cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
                // SIZE must equal the asset's byte count, as read above.
                assertEquals(photo.length, cursor.getLong(cursor.getColumnIndex(OpenableColumns.SIZE)));
                assertEquals("image/jpeg", cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
            }
        }
    }

    @Test
    public void theProviderServesAssetFilesAndRefusesAPathThatIsNoAsset() throws Exception {
        String path = AppDriver.photoPath("163836", 0);
        Uri photo = Uri.parse(PROVIDER + path);
        // This path sits inside a gallery folder but has no asset behind it.
        Uri missing = Uri.parse(PROVIDER + "Gallery163836/missing.jpg");
        // The expected text is the unable_to_open_file string with the missing URI filled in.
        String message = RuntimeEnvironment.getApplication().getString(R.string.unable_to_open_file, missing);
        assertEquals("image/jpeg", resolver.getType(photo));
        try (ContentProviderClient client = resolver.acquireContentProviderClient(photo)) {
            // The real photo is opened through a client, read, and compared with the raw asset
            // bytes.
            assertArrayEquals(AppDriver.asset(path), AppDriver.read(client.openAssetFile(photo, "r").createInputStream()));
            try {
                client.openAssetFile(missing, "r");
                fail("opened a path that is no asset");
            } catch (FileNotFoundException e) {
                assertEquals(message, e.getMessage());
            }
        }
        try {
            // The typed-descriptor route must fail with the same message as openAssetFile.
            resolver.openTypedAssetFileDescriptor(missing, "image/*", null);
            fail("opened a path that is no asset");
        } catch (FileNotFoundException e) {
            assertEquals(message, e.getMessage());
        }
        try (Cursor cursor = resolver.query(missing, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            // A missing file still gets one row, named from the URI, but with no SIZE column, so
            // getColumnIndex returns -1.
            assertEquals(-1, cursor.getColumnIndex(OpenableColumns.SIZE));
            assertEquals("missing.jpg", cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
        }
    }
}
