/*
 * Shows a grid of wallpaper thumbnails read from the app's assets, opens a detail screen on tap,
 * and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes the grid
 * from the display and binds PhotoAdapter, whose ThumbnailHolder rows report taps through
 * openPhotoDetail. The same rows build the context menu, where the group id selects the action and
 * the item id carries the position. Setting a wallpaper first passes a storage permission check,
 * with selectedPosition kept so onRequestPermissionsResult can resume it; the asset is then copied
 * into pictures storage and its media-store URI handed to a chooser. The wallpaperPending flag is
 * shared with WallpaperReceiver, which turns the system's wallpaper-changed broadcast into a
 * success toast only when a direct set was started here.
 */
package com.nortaro.cr7wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Implements ItemClickListener so each ThumbnailHolder can call openPhotoDetail directly on this
 * activity.
 */
public class Gallery130482 extends AndromoActivity implements ItemClickListener {
    /**
     * Read once when the class loads and shared by every instance and by ThumbnailHolder, so the
     * menu entry and setWallpaper's early returns agree for the life of the process.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
    /**
     * Request code handed to the rationale dialog's permission request; it is set to 2 to match
     * the case that onRequestPermissionsResult handles.
     */
    int pendingRequestCode;
    int themeColor = -1;
    PhotoAdapter adapter;
    /**
     * True from the moment a direct WallpaperManager write starts until the wallpaper-changed
     * broadcast arrives or the write fails; the chooser route never sets it.
     */
    private boolean wallpaperPending = false;
    /**
     * Adapter position chosen in the context menu, kept so the permission callback can set the
     * same photo after the user answers.
     */
    private int selectedPosition;
    private int unusedIndex = -1;

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;

    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 selects a grid of columnCount columns with spacing; 0 or any other value gives a
     * single-column list without the spacing decoration.
     */
    private int layoutType = 1;

    /**
     * Its registration in onCreate is paired with unregisterReceiver in onDestroy, so the two must
     * stay in matching lifecycle methods.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Listen to the stock broadcast that is sent when a new user wallpaper has been set.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        // -1 marks the theme color as not yet loaded, so the setting is read only once per instance.
        if (themeColor == -1) {
            themeColor = AppSettings.getThemeColor(this);
        }

        setToolbarTitle(R.string.Gallery130482_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {

            final WindowManager manager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
            final Display defaultDisplay = manager.getDefaultDisplay();

            // A thumbnail box is at most a third of the shorter display side. For a 1080x1920
            // portrait screen that is min(360, 640) = 360, giving 1080 / 360 = 3 columns.
            int boundingBoxSize = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);

            columnCount = defaultDisplay.getWidth() / boundingBoxSize;
            // Integer division rounds down, so one column is added whenever the width is not an
            // exact multiple; in landscape 1920x1080 the box is 360, 1920 / 360 = 5, but 5.33 > 5,
            // so 6 columns are used.
            if (columnCount < defaultDisplay.getWidth() / (double) boundingBoxSize) columnCount++;

            // Columns split the full width evenly, so portrait gets 360 px squares and the
            // landscape case 1920 / 6 = 320 px; the adapter applies this size to every thumbnail.
            thumbnailSize = defaultDisplay.getWidth() / columnCount;

            // The list's own size does not change with its contents, which lets RecyclerView skip
            // relayout of itself when items change.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity is passed as the click listener so taps route back to openPhotoDetail.
            adapter = new PhotoAdapter(this, thumbnailSize, this);

            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        // The ad is loaded here and again in onDelayedAdLoad, each time into the same container.
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery130482_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate; dropping it leaks the receiver, and
        // unregistering one that was never registered throws.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // The item id is the adapter position stored by onCreateContextMenu, and the group id the
        // action: 1 sets a wallpaper, 3 shares, 2 is consumed with no action.
        final int index = item.getItemId();
        boolean rvalue = true;

        // -1 is RecyclerView's no-position value, returned when the row was not bound as the menu
        // was built; such items go to the base class.
        if (index != -1) {

            switch (item.getGroupId()) {

                case 1:

                    if (wallpaperEnabled) {
                        // Both values must be set before any permission request, since the answer
                        // comes back later and only selectedPosition says which photo to use.
                        pendingRequestCode = 2;
                        selectedPosition = index;

                        // Writing the copy into pictures storage needs this permission; when it is
                        // already granted the wallpaper is set at once.
                        if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
                            // When Android asks for an explanation, a dialog shows it first and
                            // only the OK button starts the request; Cancel leaves the wallpaper
                            // unset.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialogInterface, int which) {
                                        switch (which) {
                                            case DialogInterface.BUTTON_POSITIVE:
                                                ActivityCompat.requestPermissions(Gallery130482.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
                                                break;
                                            default:
                                                break;
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, listener)
                                        .setNegativeButton(android.R.string.cancel, listener)
                                        .create()
                                        .show();

                                rvalue = true;
                            } else {
                                // The literal 2 matches pendingRequestCode and the case in
                                // onRequestPermissionsResult.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                rvalue = true;
                            }
                        } else {
                            setWallpaper(selectedPosition);
                            rvalue = true;
                        }
                    }

                    break;

                case 2:

                    rvalue = true;

                    break;

                case 3:

                    // With sharing off, or an empty file entry, no intent exists and nothing is
                    // started.
                    final Intent sendIntent = shareEnabled ? getShareIntent(index) : null;

                    if (sendIntent != null) {
                        startActivity(sendIntent);
                        rvalue = true;
                    }

                    break;

                default:
                    rvalue = super.onContextItemSelected(item);
                    break;
            }

        } else {
            rvalue = super.onContextItemSelected(item);
        }

        return rvalue;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 2 belongs to the wallpaper flow; other codes go to the base class.
        switch (requestCode) {
            case 2:
                // An empty result array means the request was interrupted, so it counts as not
                // granted and nothing happens.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(selectedPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void openPhotoDetail(final int index) {
        Class detailClass = null;

        try {
            // The detail activity is looked up by name at run time; if it cannot be loaded the tap
            // is ignored silently.
            detailClass = Class.forName("com.nortaro.cr7wallpapers.Gallery130482_Content");
        } catch (ClassNotFoundException e) {
        }

        if (detailClass != null) {
            final Intent launchIntent = new Intent(this, detailClass);
            // CLEAR_TOP removes any screens above an existing detail activity instead of stacking
            // another, and the position travels under index_position.
            launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            launchIntent.putExtra("index_position", index);
            ActivityLauncher.launch(this, launchIntent);
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        final LinearLayout adLayout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, adLayout);
    }

    /**
     * Maps a position to an asset path under the gallery folder by reading the full-size file
     * list; an empty entry yields the empty string, which every caller treats as no photo. The
     * index must lie inside the array, and positions are assumed to line up with the thumbnail
     * list the adapter shows.
     */
    private String photoPath(int index) {
        String source = "";
        String[] files = getResources().getStringArray(R.array.Gallery130482_photo_files);

        if (!files[index].isEmpty()) {
            source = "Gallery130482/gallery_752217_605259_130482/" + files[index];
        }

        return source;
    }

    /**
     * Two routes: on Gingerbread or newer, or where the helper supports a chooser, the asset is
     * copied to storage, found or registered in the media store and offered through a Set-as
     * chooser; otherwise the asset stream is written straight to WallpaperManager.
     */
    private void setWallpaper(int index) {

        if (!wallpaperEnabled)
            return;

        String imagePath;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
            if (!wallpaperEnabled)
                return;

            imagePath = photoPath(index);

            if (imagePath != "") {
                // The copy is written to pictures storage on external storage, which is why the
                // write permission was checked before this call.
                Uri assetUri = buildWallpaperUri(index, wallpaperEnabled);

                if (assetUri != null) {
                    File wallpaperFile = new File(assetUri.getPath());

                    final String wallpaperFilename = wallpaperFile.getAbsolutePath();
                    final ContentResolver contentResolver = getContentResolver();
                    // Looks for a media-store row whose file path equals the copy, so a file
                    // already known to the media store is reused rather than inserted again.
                    final Cursor idCursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{wallpaperFilename}, null);

                    Uri imageResourceUri = null;

                    if (idCursor != null && idCursor.moveToFirst()) {
                        int id = idCursor.getInt(idCursor.getColumnIndex(MediaStore.MediaColumns._ID));
                        imageResourceUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.ImageColumns.DATA, wallpaperFilename);
                        imageResourceUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (idCursor != null) {
                        idCursor.close();
                    }

                    // Without a content URI nothing is shown and no message is given.
                    if (imageResourceUri != null) {
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(imageResourceUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The grant flags let whichever app is picked read and write the
                        // media-store URI.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        // NEW_TASK lets the chosen app run in its own task.
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // No app handles ATTACH_DATA here: the helper's fallback is preferred,
                            // and only without one is the asset set directly.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                try {
                                    if (imagePath != "") {

                                        try {

                                            // Set before the write so the wallpaper-changed
                                            // broadcast that setStream causes finds it true and
                                            // shows the success toast.
                                            wallpaperPending = true;
                                            InputStream stream = getResources().getAssets().open(imagePath);
                                            WallpaperManager manager = WallpaperManager.getInstance(this);
                                            try {
                                                manager.setStream(stream);
                                            } finally {
                                                // The stream is closed whether setStream succeeds or
                                                // throws; an IOException from either still reaches
                                                // the catch below.
                                                stream.close();
                                            }

                                            getActivityTitleForAnalytics();

                                        } catch (IOException e1) {
                                            // Clearing the flag keeps a later, unrelated wallpaper
                                            // change from showing a success toast.
                                            wallpaperPending = false;
                                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                        }
                                    }
                                } catch (NullPointerException e2) {
                                    // do nothing
                                }
                            }
                        }

                    }
                }
            }

        } else {
            // Older devices without chooser support skip the copy and the media store and set the
            // wallpaper from the asset stream.
            imagePath = photoPath(index);
            try {

                if (imagePath != "") {
                    wallpaperPending = true;
                    InputStream stream = getResources().getAssets().open(imagePath);
                    WallpaperManager manager = WallpaperManager.getInstance(this);
                    try {
                        manager.setStream(stream);
                    } finally {
                        stream.close();
                    }

                    getActivityTitleForAnalytics();
                }
            } catch (IOException e) {
                wallpaperPending = false;
                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Returns a chooser for a JPEG send intent whose stream is a content URI on the app's file
     * asset provider with the asset path appended, or null when the entry is empty; no file is
     * copied for sharing.
     */
    private Intent getShareIntent(int index) {
        final Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/jpeg");

        Intent chooserIntent = null;

        String source = photoPath(index);
        if (source != "") {

            shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.nortaro.cr7wallpapers.provider.FileAssetProvider/" + source));
            chooserIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));

        }

        return chooserIntent;
    }

    private Uri buildWallpaperUri(final int index, final boolean wallpaperRequest) {

        String source = photoPath(index);
        if (source == "")
            return null;

        Uri assetUri = Uri.parse(source);

        if (assetUri == null)
            return null;

        String lastSegment = assetUri.getLastPathSegment();

        String baseFileName = lastSegment;
        String baseFileExt = lastSegment.substring(lastSegment.lastIndexOf("."));

        if (wallpaperRequest) {
            if (lastSegment == null || "".equals(lastSegment)) {
                baseFileName = "wallpaper";
                baseFileExt = ".jpg";
            } else {
                baseFileExt = lastSegment.substring(lastSegment.lastIndexOf("."));
                baseFileName = "wallpaper";
            }
        } else {
            if (lastSegment == null || "".equals(lastSegment)) {
                baseFileName = "image";
                baseFileExt = ".jpg";
            }
        }

        File baseDirectory;

        // Before Froyo there is no public pictures directory call, so the Pictures folder is built
        // by hand under external storage.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            baseDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ronaldo Wallpapers 2019");
        } else {
            baseDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ronaldo Wallpapers 2019");
        }

        if (!baseDirectory.exists()) {
            baseDirectory.mkdirs();
        }

        String baseFilePath = null;
        Uri fileUri = null;
        File file = null;

        String baseDir = baseDirectory.getAbsolutePath();

        if (baseDir != null) {
            baseFilePath = uniqueFileName(baseDir, baseFileName, baseFileExt);
        }

        if (baseFilePath != null) {
            fileUri = Uri.parse(baseFilePath);
            if (fileUri != null) {
                file = new File(fileUri.getPath());
            }
        }

        if (file != null) {
            try {

                AssetFileDescriptor assetFd = getResources().getAssets().openFd(source);
                copyAsset(assetFd, file);
                // Asks the media scanner to index the new file so the query in setWallpaper can
                // find it.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                sendBroadcast(intent);

            } catch (IOException e) {
                e.printStackTrace();
                // a partial copy must not be registered or offered as the wallpaper
                file.delete();
            }
        }

        // The URI is returned even when the copy failed and the file was deleted; setWallpaper
        // then finds neither a media row nor the file and offers nothing.
        return fileUri;
    }

    private static String uniqueFileName(String baseDirectory, String filename, String fileExt) {
        String fileName = filename + fileExt;
        File file = new File(baseDirectory, fileName);
        int i = 0;

        while (file.exists()) {
            i++;
            fileName = filename + i + fileExt;
            file = new File(baseDirectory, fileName);
        }

        return "file://" + baseDirectory + File.separator + fileName;
    }

    private static void copyAsset(AssetFileDescriptor assetFd, File file) throws IOException {
        BufferedInputStream inputStream = null;
        BufferedOutputStream outputStream = null;

        try {
            // Copies in 8 KB chunks until read returns -1 at end of stream.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));

            for (int len; (len = inputStream.read(buffer)) != -1; ) {
                outputStream.write(buffer, 0, len);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {

            // Both streams are closed even after a failure; closing the buffered output is what
            // flushes its last bytes to the file, so a close error is rethrown as a copy failure.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Shows the thumbnail file list, one square cell per entry, handing each holder the size and
     * click listener it needs.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        int photoArrayRes = R.array.Gallery130482_photo_index_files;
        String[] photoFiles;
        Resources resources;

        private final LayoutInflater inflater;
        private ItemClickListener itemListener;
        private ImageLoader imageLoader = null;
        private int thumbnailSize;


        public PhotoAdapter(final Context context, final int thumbnailSize, final ItemClickListener clickListener) {
            super();

            inflater = LayoutInflater.from(context);
            imageLoader = ImageLoader.getInstance(context);
            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayRes);
            this.thumbnailSize = thumbnailSize;
            this.itemListener = clickListener;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // Create a new view.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailHolder(v, thumbnailSize, itemListener);
        }


        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbnailHolder = (ThumbnailHolder) holder;
            // Rows inflated without a thumbnail view are left empty.
            if (thumbnailHolder == null || thumbnailHolder.thumbnail == null) {
                return;
            }

            // The tag records which file this view is waiting for; it is cleared when the loader
            // returns a drawable at once, and otherwise left in place for the load task.
            String filename = "Gallery130482/gallery_752217_605259_130482/" + photoFiles[position];
            ImageLoadTask loadTask = new ImageLoadTask(thumbnailHolder.thumbnail, filename);
            thumbnailHolder.thumbnail.setTag(filename);
            BitmapDrawable drawable = imageLoader.loadDrawable(filename, loadTask);

            if (drawable != null) {
                thumbnailHolder.thumbnail.setImageDrawable(drawable);
                thumbnailHolder.thumbnail.setTag(null);
            }
        }


        @Override
        public int getItemCount() {
            // Counts the thumbnail list, not the full-size list that photoPath reads.
            return photoFiles.length;
        }

        /**
         * Sizes its thumbnail square, reports taps by adapter position and builds the long-press
         * menu.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View itemView, int size, ItemClickListener clickListener) {
                super(itemView);
                this.clickListener = clickListener;

                itemView.setOnClickListener(this);

                // Without either feature the row gets no context menu at all.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = itemView.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // LinearLayout params assume the thumbnail's parent in the row layout is a
                    // LinearLayout.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    thumbnail.setLayoutParams(params);
                }
            }

            @Override
            public void onClick(View v) {

                if (clickListener != null) {
                    // The position may be -1 if the row is no longer bound; openPhotoDetail passes
                    // it on unchanged.
                    final int index = getAdapterPosition();
                    clickListener.openPhotoDetail(index);
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the item id and the group encodes the action, matching the
                // switch in onContextItemSelected.
                final int index = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled)
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);

                if (shareEnabled)
                    menu.add(3, index, 0, R.string.photo_context_menu_share);

            }
        }
    }

    /**
     * Inner class so it can read and clear the activity's wallpaperPending flag.
     */
    private final class WallpaperReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Changes made by other apps, or through the chooser route, arrive with the flag false
            // and are ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }
}
