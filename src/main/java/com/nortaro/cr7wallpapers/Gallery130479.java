package com.nortaro.cr7wallpapers;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import java.io.OutputStream;

public class Gallery130479 extends AndromoActivity implements
        ItemClickListener {
    /**
     * Create a title string to be used for Analytics call.
     *
     * @return the screen name as a string
     */
    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery130479_activity_title);
    }

    /**
     * Create a type string to be used for Analytics call.
     *
     * @return the screen type as a string
     */
    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    /**
     * Set the content view.
     */
    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    /**
     * Return the handleCustomWindowColor property for this activity.
     *
     * @return  false
     */
    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    /**
     * Determine whether the toolbar should be enabled for this activity
     *
     * @return true
     */
    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    /**
     * Is this a detail activity?
     *
     * @return  false (photo index isn't a detail activity)
     */
    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    /**
     * Determine whether the parent activity is reachable from this activity.
     *
     * @return the result of the "material" check
     */
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    /**
     * Return the String array containing fully qualified class names of possible
     * parent activities.
     *
     * @return  the names of the classes that can be the parent activity
     */
    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    public final void openPhotoDetail(int position) {
        try {
            // Get the fully qualified class name of the next activity
            String detailClassName = "com.nortaro.cr7wallpapers.Gallery130479_Content";

            // Move to the Photo Viewer Activity when the user selects a thumbnail.
            // The index position in the array of thumbnails is passed as an extra.
            Class detailClass = Class.forName(detailClassName);
            Intent detailIntent = new Intent(this, detailClass);

            // The index_position extra is the adapter position the viewer opens at. CLEAR_TOP
            // reuses an existing viewer in the task instead of stacking a new one.
            detailIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            detailIntent.putExtra("index_position", position);

            ActivityLauncher.launch(this, detailIntent);
        } catch (ClassNotFoundException cne) {

        }
    }

    /**
     * Grid adapter over the photo index files. Every cell is a square of thumbnailSize pixels, and
     * clicks are forwarded to the listener as adapter positions.
     */
    public static final class ThumbnailAdapter extends RecyclerView.Adapter<ThumbnailAdapter.ThumbnailHolder> {
        private final LayoutInflater inflater;
        private ImageLoader imageLoader = null;
        Resources resources;
        String[] photoFiles;
        int fileListResId = R.array.Gallery130479_photo_index_files;
        private int thumbnailSize;
        private ItemClickListener listener;

        public ThumbnailAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);

            imageLoader = ImageLoader.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(fileListResId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final ThumbnailHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
            View view = LayoutInflater.from(parentView.getContext())
                    .inflate(R.layout.index_grid_entry, parentView, false);
            return new ThumbnailHolder(view, thumbnailSize, listener);
        }

        @Override
        public final void onBindViewHolder(ThumbnailHolder holder, int position) {

            if (holder != null && holder.thumbnail != null) {

                // The adapter lists this array, but context-menu actions resolve the same position
                // through R.array.Gallery130479_photo_files in getPhotoPath. Both arrays must keep
                // the same order and length.
                final String photoPath = "Gallery130479/gallery_752217_605259_130479/" + photoFiles[position];
                ImageLoadTask task = new ImageLoadTask(holder.thumbnail, photoPath);

                // The tag records the path this view is waiting for, and it is set before the task
                // is handed to loadDrawable. On a cache hit the image is shown at once and the tag
                // is cleared.
                holder.thumbnail.setTag(photoPath);
                BitmapDrawable cachedDrawable = imageLoader.loadDrawable(photoPath, task);

                if (cachedDrawable != null) {
                    holder.thumbnail.setImageDrawable(cachedDrawable);
                    holder.thumbnail.setTag(null);
                }

            }
        }

        @Override
        public final int getItemCount() {
            return photoFiles.length;
        }

        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements
                View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public ThumbnailHolder(View view, int thumbnailSize, ItemClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);

                // Both flags are static and fixed when the class is loaded. A long press opens a
                // context menu only if at least one action is enabled.
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }
                thumbnail = view.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Square cells of the computed size, so spanCount cells fill the row width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if (clickListener != null) {
                    // The position may be NO_POSITION (-1) when the holder has no current
                    // position; it is passed on unchanged.
                    int position = getAdapterPosition();
                    clickListener.openPhotoDetail(position);
                }
            }

            @Override
            public final void onCreateContextMenu(final ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int position = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                // The group ids here (1 = wallpaper, 3 = share) must match the cases in
                // onContextItemSelected. The item id carries the adapter position.
                if (wallpaperEnabled) {
                    // group 1: set as wallpaper
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    // group 3: share
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    /**
     * onCreate is called when the activity is initially created.
     *
     * @param savedInstanceState    Used if the activity is being restored from a previous state
     *                              In that case, this Bundle contains the data it most recently
     *                              supplied in onSaveInstanceState(Bundle).
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // register a receiver to observe when the wallpaper changes
        // This implies user has set gallery image as the wallpaper
        IntentFilter wallpaperChangeFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy. Keep the two calls paired, since
        // unregistering a receiver that is not registered throws IllegalArgumentException.
        registerReceiver(wallpaperChangeReceiver, wallpaperChangeFilter);

        // -1 means not yet loaded, so the theme color is read from AppSettings only once per
        // instance.
        if (themeColor == -1) {
            themeColor = AppSettings.getThemeColor(this);
        }

        // Set up the toolbar for this activity
        setToolbarTitle(R.string.Gallery130479_activity_title);

        recyclerView = findViewById(R.id.recycler);

        if (recyclerView != null) {
            // get the display size properties
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();

            int displayWidth = display.getWidth();
            int displayHeight = display.getHeight();

            // Determine the number of columns to use for spanCount
            thumbnailSize = Math.min(displayWidth / 3, displayHeight / 3);
            // Worked example: a 1080x1920 portrait screen gives thumbnailSize = min(360, 640) =
            // 360 and spanCount = 1080 / 360 = 3. A 1920x1080 landscape screen gives thumbnailSize
            // = 360 and spanCount = 1920 / 360 = 5. Both display dimensions must be at least 3
            // pixels; otherwise thumbnailSize is zero and this division throws
            // ArithmeticException.
            spanCount = displayWidth / thumbnailSize;

            // Integer division truncates, so the span is rounded up whenever the width is not an
            // exact multiple. In the landscape example 5 < 5.33, so spanCount becomes 6.
            if (spanCount < (double) displayWidth / thumbnailSize) {
                ++spanCount;
            }

            // Cells are resized so spanCount of them fill the width exactly. In the landscape
            // example this gives 1920 / 6 = 320, so rounding up the span makes cells smaller and
            // leaves no gap.
            thumbnailSize = displayWidth / spanCount;

            // Item changes never change the RecyclerView's own size, so layout can skip
            // re-measuring it.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 1: // vertical grid
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;

                case 0: // vertical list
                    layoutManager = new LinearLayoutManager(this);
                    break;

                // Any unknown layoutType falls back to a vertical list.
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            // set up the adapter for the recycler view
            adapter = new ThumbnailAdapter(this, thumbnailSize, this);

            // Spacing only applies to the grid layout; the list layout gets no decoration.
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);
        }

        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, layout);
    }

    // Handle options menu below this comment
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Load the banner ad into the content ad layout.
     */
    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        LinearLayout layout = findViewById(R.id.contentAdLayout);
        AdHelper.loadAd(this, layout);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * @param requestCode  int: The requestCode that was passed to requestPermissions
     * @param permissions  String: The requested permissions. Never null.
     * @param grantResults int: The grant results for the corresponding permissions. Never null.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: // save request
                // An interrupted request delivers empty arrays, so the length check comes first.
                // Only one permission is requested, so only grantResults[0] matters.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // permission granted
                    setAsWallpaper(pendingItemId);
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * This hook is called when a context menu for a view has been opened.
     *
     * @param item MenuItem
     * @return boolean
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Item ids are adapter positions taken from the holder when the menu was built. -1 is
        // RecyclerView.NO_POSITION, which the holder reports when it has no current position, so
        // such items go to super.
        if (id != -1) {
            switch (item.getGroupId()) {

                case 1: // wallpaper
                    if (wallpaperEnabled) {
                        // Stored on the activity because the permission result arrives
                        // asynchronously. The value 2 must match the case in
                        // onRequestPermissionsResult, and pendingItemId is read there once
                        // permission is granted.
                        this.permissionRequestCode = 2;
                        pendingItemId = id;

                        if (ContextCompat.checkSelfPermission(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // We do not have this permission.
                            // Should we show an explanation?
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                                // Explain to the user why we need to write to storage
                                DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        switch (which) {
                                            // Only the positive button requests the permission;
                                            // any other button just closes the dialog.
                                            case DialogInterface.BUTTON_POSITIVE:
                                                // User clicked the OK button
                                                // request the permission.
                                                ActivityCompat.requestPermissions(Gallery130479.this,
                                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                        permissionRequestCode);
                                        }
                                    }
                                };

                                String message = getString(R.string.file_save_permission_request);

                                new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            } else {
                                // No explanation needed, we can request the permission.
                                ActivityCompat.requestPermissions(this,
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        2);
                            }
                        } else {
                            // permission already granted
                            setAsWallpaper(pendingItemId);
                        }
                    }

                    return true;

                case 2:
                    return true;

                case 3: // share
                    if (shareEnabled) {
                        Intent shareIntent = null;
                        if (shareEnabled) {
                            shareIntent = new Intent(Intent.ACTION_SEND);

                            shareIntent.setType("image/jpeg");

                            // Add the photo's content URI to the intent.
                            String assetPath = getPhotoPath(id);
                            // No share chooser is started when the photo path is empty.
                            if (assetPath != "") {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.nortaro.cr7wallpapers.provider.FileAssetProvider/" + assetPath));
                            } else {
                                shareIntent = null;
                            }

                            if (shareIntent != null) {
                                shareIntent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }

                        if (shareIntent != null) {
                            startActivity(shareIntent);
                        }
                    }

                    return true;
            }
        }

        return super.onContextItemSelected(item);
    }

    /**
     * Initiate the request to set the image as the desktop wallpaper
     */
    private void setAsWallpaper(int id) {
        String assetPath = null;
        if (wallpaperEnabled) {
            // Below Gingerbread, unless the attach intent is preferred, the asset is streamed
            // straight into WallpaperManager. Every other case copies the file into Pictures and
            // offers it through ACTION_ATTACH_DATA.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
                    && !WallpaperHelper.isChooserSupported()) {
                assetPath = getPhotoPath(id);
                if (assetPath != "") {
                    try {
                        // Set before setStream so the WALLPAPER_CHANGED broadcast that follows
                        // finds it true and shows the success toast. It is reset on IOException so
                        // a later unrelated change shows no toast.
                        wallpaperPending = true;
                        InputStream instream = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(instream);
                        } finally {
                            instream.close();
                        }

                        getActivityTitleForAnalytics();

                    } catch (IOException e) {
                        // failure
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                if (wallpaperEnabled) {
                    assetPath = getPhotoPath(id);
                    if (assetPath != "") {
                        Uri currentFileURI = copyAssetToPictures(id, wallpaperEnabled);
                        File currentFile = new File(currentFileURI.getPath());
                        String currentFilePath = currentFile.getAbsolutePath();
                        Cursor cursor = getContentResolver().query(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                new String[]{MediaStore.Images.ImageColumns._ID},
                                // WHERE clause.
                                MediaStore.Images.ImageColumns.DATA + "=? ",
                                // Set the values
                                new String[]{currentFilePath},
                                // Sort order.
                                null
                        );

                        Uri photoURI = null;
                        if (cursor != null && cursor.moveToFirst()) {
                            int idColumn = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
                            int currentPhotoId = cursor.getInt(idColumn);
                            photoURI = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(currentPhotoId));
                        } else if (currentFile.exists()) {
                            ContentValues values = new ContentValues();
                            values.put(MediaStore.Images.ImageColumns.DATA, currentFilePath);

                            photoURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                        }
                        if (cursor != null) {
                            cursor.close();
                        }

                        if (photoURI != null) {
                            Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                            intent.setDataAndType(photoURI, "image/*");
                            intent.putExtra("mimeType", "image/*");
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                            getActivityTitleForAnalytics();

                            try{
                                startActivity(chooser);
                            } catch (ActivityNotFoundException ex) {
                                // Fallback order when the chooser can't be started: first the
                                // system wallpaper chooser, then a direct WallpaperManager stream.
                                if (WallpaperHelper.hasFallback()) {
                                    WallpaperHelper.showFallback(this);
                                } else {
                                    // otherwise just set the wallpaper using the WallpaperManager
                                    try {
                                        if (assetPath != "") {

                                            wallpaperPending = true;
                                            InputStream instream = getResources().getAssets().open(assetPath);
                                            try {
                                                WallpaperManager.getInstance(this).setStream(instream);
                                            } finally {
                                                instream.close();
                                            }
                                            getActivityTitleForAnalytics();

                                        }
                                    } catch (IOException e) {
                                        // failure
                                        wallpaperPending = false;

                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                    catch (NullPointerException ne) {
                                        // ignore
                                    }
                                }
                            }

                        }
                    }
                }
            }
        }
    }

    private Uri copyAssetToPictures(int photoId, boolean setAsWallPaper) {
        String assetPath = getPhotoPath(photoId);

        String fileName = "image";
        File destinationFile = null;
        String suffix = ".jpg";

        Uri destinationUri = null;
        if (assetPath != "") {
            Uri photoUri = Uri.parse(assetPath);
            if (photoUri != null) {
                String currentFileName = photoUri.getLastPathSegment();

                // The suffix keeps the dot: "x.jpg" gives ".jpg". The asset name must contain a
                // dot, because lastIndexOf returns -1 otherwise and substring(-1) throws.
                suffix = currentFileName.substring(currentFileName.lastIndexOf("."));

                // Wallpaper copies are always named "wallpaper" plus the suffix. uniqueFilePath
                // then numbers them: wallpaper.jpg, wallpaper1.jpg, wallpaper2.jpg.
                if (setAsWallPaper) {
                    fileName = "wallpaper";

                    if (currentFileName != null && !"".equals(currentFileName)) {
                        suffix = currentFileName.substring(currentFileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }

                } else {
                    if (currentFileName != null && !"".equals(currentFileName)) {
                        fileName = currentFileName;
                    }
                }
                File targetPicturesDir = null;

                int sdkVersion = Build.VERSION.SDK_INT;

                // getExternalStoragePublicDirectory exists from API 8 (Froyo). Older devices build
                // the same Pictures path by hand.
                if (sdkVersion >= Build.VERSION_CODES.FROYO) {
                    targetPicturesDir = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Ronaldo Wallpapers 2019");
                } else {
                    targetPicturesDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Ronaldo Wallpapers 2019");
                }

                if (!targetPicturesDir.exists()) {
                    // Creates the album directory and any missing parent directories.
                    targetPicturesDir.mkdirs();
                }

                String targetPicturesDirPath = targetPicturesDir.getAbsolutePath();
                String destinationFilePath = null;
                if (targetPicturesDirPath != null) {
                    destinationFilePath = uniqueFilePath(targetPicturesDirPath, fileName, suffix);
                }
                if (destinationFilePath != null) {
                    destinationUri = Uri.parse(destinationFilePath);
                    if (destinationUri != null) {
                        destinationFile = new File(destinationUri.getPath());
                    }
                }

                // copy the file
                if (destinationFile != null) {
                    AssetFileDescriptor afd = null;

                    try {
                        afd = getResources().getAssets().openFd(assetPath);

                    /*
                     * Open input file
                     * OpenFileDescriptor provides a FileInputStream for file descriptor
                     */
                        copyStream(afd, destinationFile);

                        // ask the media scanner to index the copied file
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destinationUri);
                        // The media scanner is only asked to index the file after copyStream has
                        // returned without throwing.
                        sendBroadcast(intent);
                    } catch (IOException e) {
                        e.printStackTrace();
                        // a partial copy must not be registered or offered as the wallpaper
                        destinationFile.delete();
                    }
                }
            }
        }

        return destinationUri;
    }

    /**
     * Get a unique filename by adding a number to it if there is already a file with the same path.
     *
     * @param folder          The path to the directory where we we'll check for a unique filename
     * @param desiredFileName The filename part of the filepath we were given
     * @param extension       The file extension from the file path we were given
     * @return String holding the file URI of the unique path
     */
    static private String uniqueFilePath(String folder, String desiredFileName, String extension) {
        int uniqueNumber = 0;
        String fileName = desiredFileName + extension;
        File file = new File(folder, fileName);
        while ( file.exists() ) {
            ++uniqueNumber;
            fileName = desiredFileName + uniqueNumber + extension;
            file = new File(folder, fileName);
        }
        return "file://" + folder + File.separator + fileName;
    }

    /**
     * Copy the asset at the specified path to the output file
     *
     * @param fromFileDescriptor  AssetFileDescriptor The asset we're copying
     * @param toFile File Where we're copying asset to
     * @exception IOException if reading, writing or closing fails
     */
    private static void copyStream(AssetFileDescriptor fromFileDescriptor, File toFile)
            throws IOException {
        InputStream input = null;
        OutputStream output = null;
        try {
            byte[] buffer = new byte[8192];

            // The asset is read through its file descriptor in 8192-byte chunks and written
            // through a buffered stream.
            input = new BufferedInputStream(fromFileDescriptor.createInputStream());
            output = new BufferedOutputStream(new FileOutputStream(toFile));

            int chunkSize;
            while ((chunkSize = input.read(buffer)) != -1) // read the file into the buffer. If end of the file reached, -1 will be returned.
            {
                output.write(buffer, 0, chunkSize); // write the buffer in the internal storage.
            }
        } catch (IOException ioException) {
            ioException.printStackTrace();
            // The exception is logged and rethrown, so copyAssetToPictures skips the media scan
            // broadcast.
            throw ioException;
        } finally {
            try {
                if (input != null) {
                    input.close();
                }

                if (output != null) {
                    output.close();
                }
            } catch (IOException ioException) {
                ioException.printStackTrace();
                throw ioException;
            }
        }
    }

    /**
     * Retrieve the photo path at the given index
     * @return String asset path, or an empty string
     */
    private String getPhotoPath(int index) {
        // index must be within this array or an ArrayIndexOutOfBoundsException is thrown. An empty
        // entry maps to an empty path, which callers check before using it.
        String[] photoFiles = getResources().getStringArray(R.array.Gallery130479_photo_files);

        String photoPath = null;
        if (!photoFiles[index].isEmpty()) {
            photoPath = "Gallery130479/gallery_752217_605259_130479/" + photoFiles[index];
        } else {
            photoPath = "";
        }

        return photoPath;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperChangeReceiver);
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
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    int permissionRequestCode;

    private int pendingItemId;

    int themeColor = -1;

    private int selectedIndex = -1;

    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();

    private final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Only the direct WallpaperManager paths set wallpaperPending, so a wallpaper set
            // through the attach chooser or from elsewhere shows no toast. The flag is cleared so
            // each request toasts at most once.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    private int thumbnailSize = 0;
    private int spanCount = 0;

    protected RecyclerView recyclerView;
    ThumbnailAdapter adapter;

    // 0 = vertical list, 1 = vertical grid
    private int layoutType = 1;
    protected RecyclerView.LayoutManager layoutManager;

    // determine if Wallpaper action should be enabled
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();

    private static boolean shareEnabled = true;

    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();

}
