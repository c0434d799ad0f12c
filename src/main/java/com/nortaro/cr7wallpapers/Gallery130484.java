/*
 * Shows a grid of image assets whose file names come from a string-array resource. From the grid
 * the user can open an image in a detail screen, or long-press it to share it or set it as
 * wallpaper. PhotoGridAdapter binds each name to a square thumbnail through ImageLoader. Its
 * ThumbnailViewHolder forwards taps to openPhotoDetail and builds a context menu that
 * onContextItemSelected decodes: the group id picks the action and the item id carries the
 * position. Setting a wallpaper may first wait for the storage permission, then resumes in
 * onRequestPermissionsResult using selectedItemId. The wallpaperPending flag links a direct
 * wallpaper set to the receiver registered in onCreate, which shows a success toast.
 */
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

/**
 * Acts as the ItemClickListener handed to the adapter, so thumbnail taps come back to
 * openPhotoDetail on this activity.
 */
public class Gallery130484 extends AndromoActivity implements ItemClickListener {

    /**
     * Static, so every instance of this activity shares one helper for the parent-reachability
     * check.
     */
    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    PhotoGridAdapter adapter;

    protected boolean isParentReachable() {
        return Gallery130484.parentChecker.isReachable( this, "material" );
    }

    protected boolean isToolbarEnabled() {
        return true;
    }

    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray( R.array.activity_000_classes );
    }


    /**
     * -1 means the theme color has not been read yet; it is loaded from AppSettings once in onCreate.
     */
    int themeColor = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter wallpaperChangeFilter = new IntentFilter( Intent.ACTION_WALLPAPER_CHANGED );
        // Registered on every create and unregistered in onDestroy, so the receiver exists before
        // any wallpaper action can send the change broadcast.
        registerReceiver( this.wallpaperReceiver , wallpaperChangeFilter );

        if (this.themeColor == -1) {
            this.themeColor = AppSettings.getThemeColor( this );
        }

        // Set up the toolbar title
        setToolbarTitle( R.string.Gallery130484_activity_title );

        // Thumbnails start at a third of the smaller screen side; the column count is
        // rounded up and the thumbnails are then sized to fill the screen width.
        this.recyclerView = findViewById(R.id.recycler);
        if ( this.recyclerView != null ) {
            Display display = ((WindowManager) getSystemService( Context.WINDOW_SERVICE) ).getDefaultDisplay();
            this.thumbnailSize = Math.min(display.getWidth()/3, display.getHeight()/3 );
            // Example: on a 1080x1920 display the size starts at min(360, 640) = 360, giving
            // 1080/360 = 3 columns with no rounding. On a 1920x1080 display it starts at 360,
            // 1920/360 is 5 in integers but 5.33 as a double, so the count becomes 6.
            this.columnCount = display.getWidth() / this.thumbnailSize;
            if ( this.columnCount < (double) display.getWidth()/this.thumbnailSize ) {
                this.columnCount++;
            }
            // Recomputed from the final column count so the columns fill the width. In the
            // landscape example, 1920/6 gives 320 px per thumbnail.
            this.thumbnailSize = display.getWidth() / this.columnCount;
            this.recyclerView.setHasFixedSize(true);
            // layoutType is fixed at 1 in this class, so the grid manager is used; any other value
            // falls back to a single-column list.
            switch ( this.layoutType ) {
                case 0:
                    this.layoutManager = new LinearLayoutManager( this );
                    break;
                case 1:
                    this.layoutManager = new GridLayoutManager( this, this.columnCount );
                    break;
                default:
                    this.layoutManager = new LinearLayoutManager( this );
            }
            this.recyclerView.setLayoutManager( this.layoutManager );
            this.adapter = new PhotoGridAdapter(this, this.thumbnailSize, this);
            if ( this.layoutType == 1 ) {
                // The spacing decoration is added only for the grid layout.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration( this, 4.0f ));
            }
            this.recyclerView.setAdapter(this.adapter);
        }

        // The ad container is loaded again in onDelayedAdLoad.
        AdHelper.loadAd( this, this.findViewById( R.id.contentAdLayout ) );
    }


    /**
     * Size of the thumbnails that are being displayed
     */
    private int thumbnailSize = 0;

    private int columnCount = 0;

    // 0: list, 1: grid
    private int layoutType = 1;


    @Override
    protected void onStart() {
        super.onStart();
        // Always call the superclass method first
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Always call the superclass method first
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }


    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }


    @Override
    protected String getActivityTitleForAnalytics() {
        return getString( R.string.Gallery130484_activity_title );
    }

    /**
     * Supplies one square thumbnail per entry of the thumbnail file-name array. The position of
     * each entry is the index later used for the full-size image in getImagePath, so both arrays
     * are read at the same positions.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        String[] fileNames;
        Resources resources;

        int fileListResId = R.array.Gallery130484_photo_index_files;

        private int thumbnailSize;

        private ItemClickListener clickListener = null;

        public PhotoGridAdapter( Context context , int thumbnailSize, ItemClickListener clickListener ) {
            this.inflater = LayoutInflater.from( context );
            this.imageLoader = ImageLoader.getInstance( context );
            this.resources = context.getResources();
            // Read once at construction; getItemCount returns this array's length, so an empty
            // array shows an empty grid.
            this.fileNames = this.resources.getStringArray( fileListResId );
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }

        @Override
        public final int getItemCount() {
            return this.fileNames.length;
        }

        @Override
        public final void onBindViewHolder( RecyclerView.ViewHolder holder, int position) {
            ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder)holder;
            if ( ( thumbnailViewHolder != null ) && ( thumbnailViewHolder.thumbnail != null ) ) {
                // Asset paths are relative to the assets folder and use the same folder prefix as
                // getImagePath.
                String fileName = "Gallery130484/gallery_752217_605259_130484/" + this.fileNames[position];
                ImageLoadTask task = new ImageLoadTask( thumbnailViewHolder.thumbnail, fileName );
                // The view is tagged with the file it should show before loading starts.
                thumbnailViewHolder.thumbnail.setTag( fileName );
                BitmapDrawable bitmapDrawable = this.imageLoader.loadDrawable( fileName, task);
                // A non-null drawable returned at once is shown immediately and the tag is
                // cleared. With a null result the view keeps its tag, and the image is left to the
                // task, which was given the view and file name.
                if (bitmapDrawable != null) {
                    thumbnailViewHolder.thumbnail.setImageDrawable( bitmapDrawable );
                    thumbnailViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder( ViewGroup parent , int viewType ) {
            // attachToRoot is false because RecyclerView attaches the returned view itself; the
            // parent is still passed so its layout params are used.
            View v =
                    LayoutInflater.from( parent.getContext() )
                            .inflate( R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder( v, this.thumbnailSize, this.clickListener );
        }

        private ImageLoader imageLoader = null;

        /**
         * Holds one thumbnail view. It routes clicks to the listener and builds the long-press
         * menu for that position.
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener , View.OnCreateContextMenuListener  {

            ImageView thumbnail = null;

            private ItemClickListener clickListener = null;

            public ThumbnailViewHolder( View view , int size , ItemClickListener clickListener ) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener( this );
                // The context-menu listener is attached only when at least one of the two actions
                // is enabled, so a long-press never opens a menu with only a header.
                if ( Gallery130484.wallpaperEnabled || Gallery130484.shareEnabled ) {
                    view.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = view.findViewById(R.id.thumbnail);
                if ( this.thumbnail != null ) {
                    // Gives each thumbnail a square of the size computed in onCreate.
                    LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams( size, size );
                    this.thumbnail.setLayoutParams( lParams );
                }
            }

            @Override
            public final void onClick( View view ) {
                if ( this.clickListener != null ) {
                    // The current adapter position is passed unchanged to openPhotoDetail,
                    // including RecyclerView's NO_POSITION value of -1 if the holder is not bound.
                    int position = this.getAdapterPosition();
                    this.clickListener.openPhotoDetail( position );
                }
            }

            @Override
            public final void onCreateContextMenu( ContextMenu menu ,
                                                   View view ,
                                                   ContextMenu.ContextMenuInfo info ) {
                // Each menu entry uses the adapter position as its item id and the group as the
                // action code: 1 for wallpaper, 3 for share. onContextItemSelected reads both
                // back.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle( R.string.photo_context_menu_title );
                if ( wallpaperEnabled ) {
                    menu.add( 1 , position , 0 , R.string.photo_context_menu_wallpaper );
                }
                if ( shareEnabled ) {
                    menu.add( 3 , position , 0 , R.string.photo_context_menu_share );
                }
            }
        }
    }


    @Override
    public final void openPhotoDetail( int position ) {
        try {
            // The detail activity is looked up by class name. If it cannot be found, the exception
            // is swallowed and the tap does nothing.
            Class contentActivityClass = Class.forName( "com.nortaro.cr7wallpapers.Gallery130484_Content" );
            Intent intent = new Intent( this, contentActivityClass );
            intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
            // The tapped position is passed as the "index_position" extra, and CLEAR_TOP reuses an
            // existing instance of that activity in the task.
            intent.putExtra( "index_position" , position );
            ActivityLauncher.launch( this , intent );
        } catch ( ClassNotFoundException e ) {
        }
    }

    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }



    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Read by the static holder class as well as by this activity.
     */
    private static boolean shareEnabled = true;

    /**
     * Evaluated once when the class loads, so it keeps the same value for the life of the process.
     */
    private static boolean wallpaperEnabled = ! DeviceCapabilities.isWallpaperDisabled();


    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id is the adapter position stored by onCreateContextMenu. A -1 comes from a
        // holder that had no position, and such items are passed to the superclass.
        int position = item.getItemId();
        if ( position == -1 ) {
            return super.onContextItemSelected( item );
        }

        switch (item.getGroupId()) {
            case 1:
                if ( wallpaperEnabled ) {
                    // The request code and position are stored in fields because the permission
                    // result arrives later in onRequestPermissionsResult. That method checks for
                    // the same code, 2, and reads selectedItemId.
                    this.permissionRequestCode = 2;
                    this.selectedItemId = position;
                    if (ContextCompat.checkSelfPermission( this , Manifest.permission.WRITE_EXTERNAL_STORAGE ) != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale is due, the request is made only if the user presses
                        // OK; Cancel leaves the wallpaper unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale( this , Manifest.permission.WRITE_EXTERNAL_STORAGE ) ) {
                            String message = this.getString( R.string.file_save_permission_request );
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick( DialogInterface dialog , int which ) {
                                    switch ( which ) {
                                        case DialogInterface.BUTTON_POSITIVE :
                                            ActivityCompat.requestPermissions( Gallery130484.this , new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE } , permissionRequestCode );
                                            break;
                                    }
                                }
                            };
                            new AlertDialog.Builder( this  )
                                    .setMessage( message )
                                    .setPositiveButton( android.R.string.ok, listener )
                                    .setNegativeButton( android.R.string.cancel, listener )
                                    .create()
                                    .show();
                        } else {
                            ActivityCompat.requestPermissions( this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE } , permissionRequestCode );
                        }
                    } else {
                        // With the permission already held, the wallpaper is set at once.
                        this.setAsWallpaper( this.selectedItemId );
                    }
                }
                break;
            case 2:
                // Group 2 is never added by the holder's menu, so this case only consumes the
                // event.
                break;
            case 3:
                if ( shareEnabled ) {
                    Intent intent = null;
                    if ( shareEnabled ) {
                        Intent shareIntent = new Intent( Intent.ACTION_SEND );
                        shareIntent.setType( "image/jpeg" );
                        // Only a non-empty path produces a share. The image is offered through the
                        // app's asset content provider, under a content URI built from the asset
                        // path, and wrapped in a chooser.
                        String assetPath = this.getImagePath( position );
                        if (assetPath != "") {
                            shareIntent.putExtra( Intent.EXTRA_STREAM, Uri.parse( "content://com.nortaro.cr7wallpapers.provider.FileAssetProvider/" + assetPath ) );
                            intent = Intent.createChooser( shareIntent, this.getString( R.string.share_using ) );
                        }
                    }
                    if ( intent != null ) {
                        startActivity( intent );
                    }
                }
                break;
            default:
                return super.onContextItemSelected( item );
        }
        // Returning true marks the event as handled for every group this switch accepts.
        return true;
    }

    /**
     * Kept as a field so the anonymous dialog listener can read it when OK is pressed.
     */
    int permissionRequestCode;
    private int selectedItemId;

    /**
     * Sets the image at the given position as wallpaper, either directly or through a "set as" chooser.
     * @param position index of the image within the gallery
     */
    private void setAsWallpaper( int position ) {
        if ( wallpaperEnabled ) {
            // The stream is written directly only on API levels below Gingerbread where the helper
            // reports no chooser support. Every other device goes through the "set as" chooser
            // path.
            if ( ( Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD ) && ( !WallpaperHelper.isChooserSupported() ) ) {
                String assetPath = this.getImagePath(position);
                if (assetPath != "") {
                    try {
                        // Raised before setStream so that the change broadcast triggered by it
                        // finds the flag set and shows the success toast. It is cleared again if
                        // opening or writing the asset fails.
                        wallpaperPending = true;
                        InputStream is = this.getResources().getAssets().open( assetPath );
                        try {
                            WallpaperManager.getInstance( this ).setStream( is );
                        } finally {
                            is.close();
                        }
                        // The returned title is not used here.
                        getActivityTitleForAnalytics();
                    } catch (IOException iee) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else if ( wallpaperEnabled ) {
                String assetPath = this.getImagePath(position);
                if (assetPath != "") {
                    // The chooser works from a MediaStore content URI, so the asset is first
                    // copied to a real file in the public Pictures folder.
                    Uri picUri = copyImageToPictures(position , wallpaperEnabled );
                    File file = new File(picUri.getPath());
                    String path = file.getAbsolutePath();
                    // Query for the ID of the media matching the file path
                    Uri imageContentUri = null;
                    // Looks up an existing MediaStore row whose file path equals the copied file's
                    // path.
                    Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{path}, null);
                    if ((c != null) && (c.moveToFirst())) {
                        // We found the ID.
                        int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                        imageContentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf( id ) );
                    } else if (file.exists()) {
                        // File not found in media store DB, but it does exist as a file
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, path);
                        // The media scan requested in copyImageToPictures runs separately, so the
                        // row may not exist yet. In that case a row is inserted directly for the
                        // file.
                        imageContentUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (c != null) {
                        c.close();
                    }
                    if (imageContentUri != null) {
                        final Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                        wallpaperIntent.setDataAndType(imageContentUri, "image/*");
                        wallpaperIntent.putExtra("mimeType", "image/*");
                        // Lets the app picked in the chooser read and write the image through the
                        // content URI.
                        wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        final Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        getActivityTitleForAnalytics();
                        try {
                            startActivity(chooserIntent);
                        } catch (ActivityNotFoundException e) {
                            // Reached when no app handles ACTION_ATTACH_DATA. The helper's
                            // fallback is used if it has one; otherwise the asset is streamed into
                            // WallpaperManager with the same pending-flag handling as the direct
                            // path.
                            if (WallpaperHelper.hasFallback()) {
                                WallpaperHelper.showFallback(this);
                            } else {
                                try {
                                    if (assetPath != "") {
                                        wallpaperPending = true;
                                        InputStream is = this.getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(is);
                                        } finally {
                                            is.close();
                                        }
                                        getActivityTitleForAnalytics();
                                    }
                                } catch (IOException iee) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                } catch (NullPointerException npe) {
                                    // ignored
                                }
                            }
                        }
                    }
                }
            }
        }
    }


    private Uri copyImageToPictures(int fileIndex, boolean forWallpaper ) {
        String assetPath = getImagePath( fileIndex );
        Uri result = null;
        if ( assetPath != "" ) {
            Uri assetUri = Uri.parse( assetPath );
            if (assetUri != null) {
                String targetName = assetUri.getLastPathSegment();
                String suffix = targetName.substring( targetName.lastIndexOf( '.' ) );
                if (forWallpaper) {
                    if ((targetName != null) && (!"".equals(targetName))) {
                        suffix = targetName.substring( targetName.lastIndexOf( '.' ) );
                        targetName = "wallpaper";
                    } else {
                        targetName = "wallpaper";
                        suffix = ".jpg";
                    }
                } else {
                    if ((targetName == null) || ("".equals(targetName))) {
                        targetName = "image";
                        suffix = ".jpg";
                    }
                }
                File targetDir = null;
                // From Froyo on, the platform's public Pictures directory is used; older versions
                // build the same folder under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    targetDir = new File( Environment.getExternalStoragePublicDirectory( Environment.DIRECTORY_PICTURES ), File.separator + "Ronaldo Wallpapers 2019" );
                } else {
                    targetDir = new File( Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ronaldo Wallpapers 2019" );
                }
                if ( !targetDir.exists() ) {
                    targetDir.mkdirs();
                }
                String targetFileUri = targetDir.getAbsolutePath();
                if ( targetFileUri != null ) {
                    // Picks a name that does not collide with earlier copies, so repeated
                    // wallpaper sets keep adding files rather than overwriting one.
                    targetFileUri = uniqueFileUri( targetFileUri , targetName , suffix );
                }
                File targetFile = null;
                if ( targetFileUri != null ) {
                    result = Uri.parse( targetFileUri );
                    if ( result != null ) {
                        targetFile = new File( result.getPath() );
                    }
                }
                if ( targetFile != null ) {
                    try {
                        copyAsset( this.getResources().getAssets().openFd( assetPath ) , targetFile );
                        // Broadcast so the copied file is indexed by the media scanner and becomes
                        // visible to gallery apps.
                        final Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result );
                        this.sendBroadcast( mediaScanIntent );
                    } catch ( IOException e ) {
                        e.printStackTrace();
                        // a partial copy must not be registered or offered as the wallpaper
                        targetFile.delete();
                    }
                }
            }
        }
        return result;
    }


    private static String uniqueFileUri( String basePath , String targetName , String suffix ) {
        String resultName = targetName + suffix;
        int counter = 0;
        for ( File f = new File( basePath , resultName ); f.exists(); f = new File ( basePath , resultName ) ) {
            counter++;
            resultName = targetName + counter + suffix;
        }
        return "file://" + basePath + File.separator + resultName;
    }


    /**
     * Copies the asset to the target file in 8 KB chunks. A read, write or close failure is
     * printed and rethrown, so the caller can delete the partial file.
     */
    private static void copyAsset ( AssetFileDescriptor afd , File target )
            throws IOException {
        InputStream is = null;
        OutputStream os = null;
        try {

            byte[] buffer = new byte[8192];
            is = new BufferedInputStream( afd.createInputStream() );
            os = new BufferedOutputStream( new FileOutputStream( target ) );
            int read = -1;
            while ( ( read = is.read( buffer ) ) != -1 ) {
                os.write( buffer , 0, read );
            }
        } catch ( IOException e ) {
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed in finally, input first; closing the buffered output also
            // flushes its last chunk to the file.
            try {
                if ( is != null ) {
                    is.close();
                }
                if ( os != null ) {
                    os.close();
                }
            } catch ( IOException e1 ) {
                e1.printStackTrace();
                throw e1;
            }
        }
    }


    /**
     * Maps a grid position to the full-size image's asset path, using the same folder prefix as
     * the thumbnails. An empty array entry yields "", and callers treat that as "no image".
     * fileIndex must lie within the array.
     */
    private String getImagePath( int fileIndex ) {
        String fileName = "";
        String[] photoFiles = getResources().getStringArray( R.array.Gallery130484_photo_files );
        if ( !photoFiles[ fileIndex ].isEmpty() ) {
            fileName = "Gallery130484/gallery_752217_605259_130484/" + photoFiles[ fileIndex ];
        }
        return fileName;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected( item );
    }

    /**
     * Set only just before a direct WallpaperManager write and cleared by the receiver or on
     * failure. This way only wallpaper changes made by this screen produce the success toast.
     */
    private boolean wallpaperPending = false;

    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Runs on every wallpaper-change broadcast but acts only while a set from this screen is
     * pending. It clears the flag first, so one set gives one toast.
     */
    private final class WallpaperChangeReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive( Context context , Intent intent ) {
            if ( wallpaperPending ) {
                wallpaperPending = false;
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults ) {
        switch ( requestCode ) {
            case 2:
                // An empty result array means the request was interrupted, and a denial leaves the
                // wallpaper unset. Only a grant resumes setAsWallpaper with the position saved
                // before asking.
                if ( grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setAsWallpaper( this.selectedItemId );
                }
                break ;
            default:
                super.onRequestPermissionsResult( requestCode, permissions, grantResults );
                break;
        }
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Loads the ad into the same container used in onCreate.
        AdHelper.loadAd( this, this.findViewById( R.id.contentAdLayout ) );
    }

}
