/*
 * Shows a gallery of bundled photos as a grid of thumbnails, opens a detail screen on tap, and
 * offers "set as wallpaper" and "share" from a long-press context menu. Context menu items carry
 * the adapter position as their item id and the action as their group id. Setting the wallpaper
 * first needs WRITE_EXTERNAL_STORAGE: the position waits in pendingPosition until the permission
 * is granted, either now or in onRequestPermissionsResult. The asset is then copied to a public
 * Pictures folder, registered with MediaStore, and handed to an ACTION_ATTACH_DATA chooser. If no
 * app handles that, the asset goes straight to WallpaperManager. Sharing sends a content URI that
 * FileAssetProvider resolves back to the asset. A receiver registered in onCreate and removed in
 * onDestroy shows a toast after a direct wallpaper set.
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
import android.widget.AdapterView;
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

public class Gallery130477 extends AndromoActivity implements ItemClickListener {

    /**
     * Static so the static view holder can read it when deciding whether to offer a context menu.
     */
    private static boolean shareEnabled = true;
    /**
     * Fixed once, when the class loads. While false, the wallpaper menu item is hidden and
     * applyWallpaper returns at once.
     */
    private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();

    private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();

    // RecycleView state
    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    PhotoAdapter adapter;

    /**
     * -1 marks "not yet read"; onCreate replaces it with the stored theme color.
     */
    int themeColor = -1;
    private int lastIndex = -1;
    /**
     * Set to 2 before the rationale dialog asks for permission, which matches the case handled in
     * onRequestPermissionsResult.
     */
    int permissionRequestCode;

    /**
     * Keeps the chosen position across the asynchronous permission request, so
     * onRequestPermissionsResult knows which photo to apply.
     */
    private int pendingPosition;
    /**
     * Set only on the direct WallpaperManager path. Only a wallpaper change that follows such a
     * set produces the success toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    private final class WallpaperChangeReceiver extends BroadcastReceiver{
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Clearing the flag limits it to one toast per direct set; wallpaper changes made by
            // other apps are ignored.
            if(wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Both are computed in onCreate from the display size and are 0 until then.
     */
    private int thumbnailSize = 0; // width of each thumbnail entry
    private int columnCount = 0; // number of columns displayed

    private int layoutStyle = 1; // 0 = linear
                                // 1 = grid

    // Exports the indicated asset to the public Pictures directory
    private Uri exportAssetToPictures(int position, boolean wallpaperRequest) {
        Uri saveUrl = null;

        String assetPath = photoAssetPath(position);

        // photoAssetPath returns the literal "" for an empty entry. Because string literals are
        // interned, this reference comparison matches that case.
        if (assetPath != "") {
            Uri imageUrl = Uri.parse(assetPath);
            if (imageUrl != null) {
                File saveFile = null;

                String fileName = imageUrl.getLastPathSegment();
                // Takes everything from the last dot onward, for example ".jpg" from
                // "photo_3.jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));
                String baseName;
                // Wallpaper copies are named "wallpaper" plus the extension, and uniqueFileUrl
                // numbers them when a name is taken.
                if (wallpaperRequest) {
                	if (fileName != null && !"".equals(fileName)) {
                		extension = fileName.substring(fileName.lastIndexOf("."));
                	}
                	else {
                		extension = ".jpg";
                	}
                	baseName = "wallpaper";
                }
                else {
                	if (fileName == null || "".equals(fileName)) {
                		baseName = "image";
                		extension = ".jpg";
                	}
                	else {
	                    baseName = fileName;
	                }
                }

                // ensure that the directory we will save to exists
                File outputDir = null;
                // Froyo is where getExternalStoragePublicDirectory first appears; older releases
                // build the same Pictures subfolder by hand from the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    outputDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ronaldo Wallpapers 2019");
                }
                else {
                    outputDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ronaldo Wallpapers 2019");
                }

                // The folder and any missing parents are created before a free name is picked
                // inside it.
                if(!outputDir.exists()) {
                    outputDir.mkdirs();
                }

                String saveFileUrl = outputDir.getAbsolutePath();
                if (saveFileUrl != null) {
                    saveFileUrl = uniqueFileUrl(saveFileUrl, baseName, extension);
                }

                if (saveFileUrl != null) {
                    saveUrl = Uri.parse(saveFileUrl);

                    if (saveUrl != null) {
                        saveFile = new File(saveUrl.getPath());
                    }
                }

                if (saveFile != null) {
                    try {
                        Resources res = getResources();
                        AssetFileDescriptor afd = res.getAssets().openFd(assetPath);
                        // The copy reads the asset through openFd, so an asset stored compressed
                        // in the APK fails here with an IOException.
                        copyStream(afd, saveFile);

                        // provided we got here (no exceptions) we were successful.
                        // now, make sure the media library knows about the new file
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, saveUrl));

                    } catch (IOException e) {
                        // After a failure the partly written file is removed, but saveUrl is still
                        // returned.
                        e.printStackTrace();
                        // a partial copy must not be registered or offered as the wallpaper
                        saveFile.delete();
                    }
                }
            }
        }

        return saveUrl;
    }

    // returns a URL to a file in the given directory that doesnt exist right now.
    private static String uniqueFileUrl(String directoryPath, String baseName, String extension) {
        // Tries the plain name first, then appends 1, 2, and so on. With wallpaper.jpg and
        // wallpaper1.jpg present, the result ends in wallpaper2.jpg. A name is only free at the
        // moment of the check; nothing reserves it.
        String fileName = baseName + extension;
        File testFile = new File(directoryPath, fileName);

        int suffix = 0;
        while (testFile.exists()) {
            suffix++;
            fileName = baseName + suffix + extension;
            testFile = new File(directoryPath, fileName);
        }

        return "file://" + directoryPath + File.separator + fileName;
    }

    /**
     * Copies in 8192-byte chunks until read returns -1. The finally block closes the input before
     * the output, and any IOException is printed and rethrown to the caller.
     */
    private static void copyStream(AssetFileDescriptor inDescriptor, File outFile) throws IOException {

        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buf = new byte[8192];
            in = new BufferedInputStream(inDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(outFile));

            int c;
            while ((c = in.read(buf)) != -1) {
                out.write(buf, 0, c);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        finally {
            try {
                if(in != null)
                    in.close();
                if(out != null)
                    out.close();
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Looks up the file name at the same position in Gallery130477_photo_files. A position outside
     * the array throws, and an empty entry gives "".
     */
    private  String photoAssetPath(int position) {
        String assetPath = "";

        // get the name of the photo file from the resources
        Resources res = getResources();
        String[] localArray = res.getStringArray(R.array.Gallery130477_photo_files);

        if(!localArray[position].isEmpty()) {
            // For an entry "a.jpg" this yields "Gallery130477/gallery_752217_605259_130477/a.jpg",
            // the same prefix the adapter uses for thumbnails.
            assetPath = "Gallery130477/gallery_752217_605259_130477/" + localArray[position];
        }
        return assetPath;
    }

    // method for setting wallpaper
    private void applyWallpaper(int position) {
    	if(!wallpaperEnabled) {
    		return;
    	}
    	// Gingerbread and later hand the image to a chooser
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperHelper.isChooserSupported()) {
            if(wallpaperEnabled) {
                String assetPath = photoAssetPath(position);

                if (assetPath != "") {
                    // wallpaperEnabled is true on this path, so the copy gets the "wallpaper" base
                    // name. A new numbered copy is written on every request.
                    Uri wallpaperUri = exportAssetToPictures(position, wallpaperEnabled);
                    File wallpaperFile = new File(wallpaperUri.getPath());

                    // query the media store
                    Uri contentUri = null;
                    ContentResolver contentResolver = getContentResolver();
                    Cursor c = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[]{MediaStore.Images.Media._ID},
                            MediaStore.Images.Media.DATA + "=? ", new String[]{wallpaperFile.getAbsolutePath()}, null);
                    if (c != null && c.moveToFirst()) {
                        int id = c.getInt(c.getColumnIndex(MediaStore.MediaColumns._ID));
                        // For row id 42 this gives the images EXTERNAL_CONTENT_URI with "/42"
                        // appended.
                        contentUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
                    } else if (wallpaperFile.exists()) {
                        ContentValues values = new ContentValues();
                        values.put(MediaStore.Images.Media.DATA, wallpaperFile.getAbsolutePath());
                        contentUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    }
                    if (c != null) {
                        c.close();
                    }

                    // If the file was neither found in nor added to MediaStore, the request ends
                    // here without feedback.
                    if (contentUri != null) {
                        // create the intent to launch the image picker
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.setDataAndType(contentUri, "image/*");
                        intent.putExtra("mimeType", "image/*");
                        // The read and write grants let the app picked in the chooser open the
                        // MediaStore item without its own storage permission.
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        Intent chooserIntent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                        chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        getActivityTitleForAnalytics();

                        try {
                            startActivity(chooserIntent);
                        } catch(ActivityNotFoundException ex) {
	                            if (WallpaperHelper.hasFallback()) {
	                            	WallpaperHelper.showFallback(this);

	                            } else {
		                            // no activity can handle the image, so set the wallpaper directly
		                            try {
		                                if (assetPath != "") {
		                                    try {
		                                        // The flag is raised before setStream, so the change
		                                        // broadcast that follows shows the success toast. An
		                                        // IOException lowers it again and shows a failure
		                                        // toast instead.
		                                        wallpaperPending = true;
		                                        Resources res = getResources();
		                                        InputStream imageStream = res.getAssets().open(assetPath);
		                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
		                                        try {
		                                            // The finally block closes the asset stream whether
		                                            // or not setStream throws.
		                                            wallpaperManager.setStream(imageStream);
		                                        } finally {
		                                            imageStream.close();
		                                        }

		                                        // assume that we succeeded here
		                                        getActivityTitleForAnalytics();
		                                    } catch (IOException ex2) {
		                                        wallpaperPending = false;
		                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
		                                    }
		                                }
		                            } catch (NullPointerException ex3) {
		                            	
		                            }
	                            }
                        }
                    }
                }
            }
        } else {
            // implementation for pre-Gingerbread devices
            String assetPath = photoAssetPath(position);

            if (assetPath != "") {
                try {
                    wallpaperPending = true;
                    Resources res = getResources();
                    InputStream imageStream = res.getAssets().open(assetPath);
                    WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                    try {
                        wallpaperManager.setStream(imageStream);
                    } finally {
                        imageStream.close();
                    }

                    // assume that we succeeded here
                    getActivityTitleForAnalytics();
                } catch (IOException ex2) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public final void openPhotoDetail(int position) {
        try {   // launch content view for the photo that was clicked
            // The detail class is looked up by name. If it cannot be found, the tap does nothing.
            Class subClass = Class.forName("com.nortaro.cr7wallpapers.Gallery130477_Content");
            Intent intent = new Intent(this, subClass);
            // With CLEAR_TOP, an existing detail activity in the task is reused and the activities
            // above it are finished, so repeated taps do not stack detail screens.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The detail screen reads the tapped position from the "index_position" extra.
            intent.putExtra("index_position", position);

            // navigate to the subactivity
            ActivityLauncher.launch(this, intent);
        }
        catch (ClassNotFoundException ex) {
            // fail silently if we cant find the content Activity to open
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery130477_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // The item id holds the adapter position given to contextMenu.add in onCreateContextMenu;
        // the group id picks the action.
        int position = item.getItemId();
        // INVALID_POSITION is -1, the same value getAdapterPosition reports when a holder has no
        // position, so such menus fall through to the superclass.
        if(position != AdapterView.INVALID_POSITION) {
	        switch (item.getGroupId()) {
	            case 1: // Set wallpaper
	            	if(Gallery130477.wallpaperEnabled) {
	            		// Both fields must be set before any permission request, because the
	            		// dialog listener and onRequestPermissionsResult read them later.
	            		permissionRequestCode = 2;
	            		pendingPosition = position;

	            		if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){

	            			// True when the user has refused before, so an explanation dialog
	            			// comes first. Only its OK button goes on to request the permission.
	            			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

	            				// Permission has been requested before, therefore explain to the user
	            				// why it is needed before asking again.
	            				String permissionReason = getString(R.string.file_save_permission_request);

	            				DialogInterface.OnClickListener dismissListener = new DialogInterface.OnClickListener() {

	            					@Override
	            					public final void onClick(DialogInterface dialog, int which) {
	            						switch (which){
	            							case DialogInterface.BUTTON_POSITIVE :
	            								ActivityCompat.requestPermissions(Gallery130477.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
	            								break;

	            							case DialogInterface.BUTTON_NEGATIVE:
	            								break;
	            						}
	            					}
	            				};

	            				new AlertDialog.Builder(this)
	            						.setMessage(permissionReason)
	            						.setPositiveButton(android.R.string.ok, dismissListener)
	            						.setNegativeButton(android.R.string.cancel, dismissListener)
	            						.create()
	            						.show();
	            				// The wallpaper is applied later, in onRequestPermissionsResult,
	            				// and only if the permission is granted.
	            				return true;
	            			}

	            			// No explanation needed, we can request the permission.
	            			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
	            			return true;
	            		}

	            		// Permission has already been granted, go on to perform the action.
	            		applyWallpaper(pendingPosition);
	            	}
	                break;
	            // No menu item is added with group 2, so this case just consumes the event.
	            case 2:
                	break;
	            case 3: // Share
                    if(shareEnabled) {
                        Intent intent = null;
                        if(shareEnabled) {
                            // build a share intent to allow the user to broadcast the asset to other apps
                            Intent sendIntent = new Intent(Intent.ACTION_SEND);
                            sendIntent.setType("image/jpeg");

                            // The asset path becomes the path of a FileAssetProvider URI. The
                            // provider removes the leading slash and opens the same asset, e.g.
                            // ".../FileAssetProvider/Gallery130477/gallery_752217_605259_130477/a.jpg".
                            String contentPath = photoAssetPath(position);
                            if (contentPath != "") {
                                Uri imagePath = Uri.parse("content://com.nortaro.cr7wallpapers.provider.FileAssetProvider/" + contentPath);
                                sendIntent.putExtra(Intent.EXTRA_STREAM, imagePath);
                                intent = Intent.createChooser(sendIntent, getString(R.string.share_using));
                            }
                        }
                        // intent stays null when the position has no asset file, and then nothing
                        // is started.
                        if (null != intent) {
                            startActivity(intent);
                        }
                    }
	                break;
	            default:
	                return super.onContextItemSelected(item);
	        }
        }
        else {
        	return super.onContextItemSelected(item);
        }

    	// Reached after any handled group, which reports the selection as consumed.
    	return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // begin receiving updates from the system when wallpaper changes, so we can show a Toast
        // telling the user that the wallpaper was actually set
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // This registration is paired with the unregister in onDestroy; the toast depends on it
        // and on wallpaperPending.
        registerReceiver(wallpaperReceiver, intentFilter);

        // fetch the theme color from settings
        if (themeColor == -1) {
            // Read from settings only while themeColor still holds its initial value of -1.
            themeColor = AppSettings.getThemeColor(this);
        }

        // set the subactivity title
    	setToolbarTitle(R.string.Gallery130477_activity_title);

    	// recycler view to display photos in a grid
        recyclerView = findViewById(R.id.recycler);
		if(recyclerView != null) {
			// get the Display object for use during setup
	        Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

	        // determine the items per row
	        thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
	        // Picks the column count so thumbnails are at most a third of the shorter side, then
	        // stretches them to fill the width. On 1080x1920: min(360, 640) = 360, 3 columns, size
	        // 360. On 1920x1080: size starts at 360, 1920/360 = 5 rounds up to 6 columns, size
	        // 1920/6 = 320.
	        columnCount = display.getWidth() / thumbnailSize;
	        if (columnCount < (double) display.getWidth() / thumbnailSize) columnCount++;
	        thumbnailSize = (display.getWidth() / columnCount);

	        // Tells RecyclerView that adapter changes do not alter its own size, which spares a
	        // full layout pass on updates.
	        recyclerView.setHasFixedSize(true);

	        switch(layoutStyle) {
	        case 1:
	            // layoutStyle is always 1 here, so the grid manager with columnCount columns is
	            // the one used.
	            layoutManager = new GridLayoutManager(this, columnCount);
	        	break;
	        case 0:
	        default:
	            layoutManager = new LinearLayoutManager(this);
	        	break;
	        }

			recyclerView.setLayoutManager(layoutManager);

	        // bind to the index XML assets
	        adapter = new PhotoAdapter(this, thumbnailSize, this);

            // Only the grid gets the spacing decoration.
            if(layoutStyle == 1) {
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

			// attach adapter
			recyclerView.setAdapter(adapter);
		}

        // Load the ad into its container
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Reloads the ad into the same container when the base activity signals a delayed load.
        AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Must match the registration in onCreate, or the receiver stays registered after the
        // activity is gone.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {

		switch (requestCode) {
		// Only request code 2, the storage permission for wallpapers, is handled here; other codes
		// go to the superclass.
		case 2: {

			// If the request was cancelled, the result arrays are empty.
			if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				// permission was granted, set wallpaper
				applyWallpaper(pendingPosition);

			}

			break;
		}
		default: {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);

			break;
		}
		}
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
    protected void setContentView() {
        // Supplies the layout that must contain the recycler and contentAdLayout views looked up
        // in onCreate.
        setContentView(R.layout.photo_index_main);
    }

        // This is the adapter used to bind the individual photo views
    public static final class PhotoAdapter extends RecyclerView.Adapter {

        Resources resources;
        /**
         * Thumbnails come from Gallery130477_photo_index_files, while photoAssetPath reads
         * Gallery130477_photo_files; both are indexed by the same position.
         */
        int photoArrayRes = R.array.Gallery130477_photo_index_files;

		// URL of each thumbnail image, stored as a resource
        String[] photoPaths;

        private int thumbSize;
        private ItemClickListener clickListener;

		private final LayoutInflater inflater;
        private ImageLoader thumbnailLoader = null;

        /**
         * Holds one square thumbnail and passes taps and long presses back by adapter position:
         * taps to the ItemClickListener, long presses as context menu items whose id is that
         * position.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View view, int thumbnailSize, ItemClickListener itemClickListener) {
                super(view);

                clickListener = itemClickListener;

                view.setOnClickListener(this);
                // Without either action no context menu listener is set, so a long press shows
                // nothing.
                if(wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = view.findViewById(R.id.thumbnail);
                if(thumbnail != null) {
                    // Makes each thumbnail a square of the size computed in onCreate, so cells in
                    // a row all have the same width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View view) {
                if(clickListener != null) {
                    // The position can be -1 while the holder is unbound or pending layout, and it
                    // is passed on unchanged.
                    int adapterPosition = getAdapterPosition();
                    clickListener.openPhotoDetail(adapterPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int adapterPosition = getAdapterPosition();

                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

                if(wallpaperEnabled) {
                    // The item id is the adapter position, read back as position in
                    // onContextItemSelected.
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }

                if(shareEnabled) {
                    // Group 3 is what onContextItemSelected handles as Share.
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
            thumbnailLoader = ImageLoader.getInstance(context);

			// get the array of thumb URLs
			resources = context.getResources();
			// The path array is read once here, and its length is the item count.
			photoPaths = resources.getStringArray(photoArrayRes);

            this.thumbSize = thumbSize;
            this.clickListener = clickListener;
		}

        @Override
        public final int getItemCount() {
            return photoPaths.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            // get the ThumbnailView
            PhotoViewHolder photoViewHolder = (PhotoViewHolder) viewHolder;
            if((photoViewHolder != null) && (photoViewHolder.thumbnail != null)) {
                // Uses the same folder prefix as photoAssetPath, so the thumbnail and the full
                // asset share a directory.
                String file = "Gallery130477/gallery_752217_605259_130477/" + photoPaths[position];

                ImageLoadTask thumbnailTask = new ImageLoadTask(photoViewHolder.thumbnail, file);
                // The tag records which file this view is waiting for. It is cleared when the
                // loader returns a drawable at once.
                photoViewHolder.thumbnail.setTag(file);

                // use the image directly when the loader already has it
                BitmapDrawable image = thumbnailLoader.loadDrawable(file, thumbnailTask);
                // A null result leaves the view's current drawable in place for now.
                if(image != null) {
                    photoViewHolder.thumbnail.setImageDrawable(image);
                    photoViewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // inflate the cell
            View photoView = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);

            return new PhotoViewHolder(photoView, thumbSize, clickListener);
        }
    }

}
