/*
 * Runs the app's screens in Robolectric for the tests. start finds the launcher activity through
 * the package manager, so it follows the manifest rather than a fixed class. open builds an
 * activity from an intent's component with a same-thread AsyncTask executor, then idles the main
 * looper so pending work has finished before the caller checks views. next takes the intent a
 * screen started, so each step chains into the next open. The remaining helpers read the photo
 * assets the way the app itself names them.
 */
package com.nortaro.cr7wallpapers;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Drives the app as a user would: starts it from its launcher entry, opens galleries from the
 * start screen and follows the intents its screens start.
 */
final class AppDriver {

    /**
     * These are in start-list order, so index i here matches position i in openGallery and
     * MainActivity's GALLERIES.
     */
    static final String[] GALLERIES = {"130477", "130479", "130482", "130483", "130484", "163836"};

    private AppDriver() {
    }

    static Activity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // A null result means the manifest declares no launcher activity for this package.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertNotNull("no launcher activity", info);
        return open(launcher.setClassName(info.activityInfo.packageName, info.activityInfo.name));
    }

    static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // thumbnails decode at once and show when the main looper idles
            ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
            // This comes after the executor override, so that tasks started while setup runs the
            // activity through create, start and resume use it.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the posted onPostExecute calls, so thumbnails are already set when open
            // returns.
            idle();
            return activity;
        } catch (ClassNotFoundException e) {
            // A component naming an unknown class fails the test instead of being skipped.
            throw new AssertionError(e);
        }
    }

    // Chooses the position-th entry of the start screen and opens the screen it starts.
    static Activity openGallery(int position) {
        // A fresh start screen is built on every call, so each gallery is reached from a new main
        // activity.
        Activity main = start();
        ListView list = (ListView) main.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(position), position, list.getItemIdAtPosition(position));
        return open(next(main));
    }

    static Intent next(Activity activity) {
        // getNextStartedActivity removes the intent it returns, so a later call sees only
        // activities started afterwards.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        return intent;
    }

    static RecyclerView grid(Activity gallery) {
        return (RecyclerView) gallery.findViewById(R.id.recycler);
    }

    // Long-presses the thumbnail at position and returns the context menu that opens.
    static AlertDialog longPress(Activity gallery, int position) {
        grid(gallery).getChildAt(position).performLongClick();
        // Runs pending main-looper work before the newest dialog is read.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // Long-presses the thumbnail at position and chooses the context menu entry titled titleId.
    static void longPressAndChoose(Activity gallery, int position, int titleId) {
        ListView entries = longPress(gallery, position).getListView();
        for (int i = 0; i < entries.getCount(); i++) {
            // Entries are matched by title text, so the check follows the resource string, not the
            // entry's position.
            if (((MenuItem) entries.getItemAtPosition(i)).getTitle().equals(gallery.getString(titleId))) {
                entries.performItemClick(entries.getChildAt(i), i, entries.getItemIdAtPosition(i));
                idle();
                return;
            }
        }
        // This is reached only when no entry's title equals the requested string.
        throw new AssertionError("no menu entry " + gallery.getString(titleId));
    }

    // The asset path of a gallery's photo, from its photo_files array.
    static String photoPath(String gallery, int position) {
        Context context = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 for an unknown gallery, and getStringArray(0) then throws
        // Resources.NotFoundException.
        int files = context.getResources().getIdentifier("Gallery" + gallery + "_photo_files", "array", context.getPackageName());
        // Builds the same folder string that the gallery's _Content subclass passes, then appends
        // the file at position. For example, gallery 163836 at position 0 yields that folder plus
        // the array's first name.
        return "Gallery" + gallery + "/gallery_752217_605259_" + gallery + "/" + context.getResources().getStringArray(files)[position];
    }

    // A gallery's photo, decoded.
    static Bitmap photo(String gallery, int position) throws IOException {
        byte[] bytes = asset(photoPath(gallery, position));
        // decodeByteArray returns null for bytes it cannot decode.
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    static byte[] read(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Copies up to 8192 bytes at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            // The stream is closed even when a read throws.
            in.close();
        }
    }

    static byte[] asset(String path) throws IOException {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
