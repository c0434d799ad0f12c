/*
 * Shows the photos bundled in the app's assets as a grid of square thumbnails, opens a detail
 * screen when one is tapped, and offers set-as-wallpaper and share in a long-press context menu.
 * onCreate sizes the thumbnails from the display and hands them to PhotoAdapter, whose view
 * holders report taps and menu items back to this activity through ItemClickListener. The
 * wallpaper action first checks storage permission and then calls setAsWallpaper. That method
 * either streams the asset into WallpaperManager or copies it to the Pictures folder, registers
 * the copy in MediaStore and launches a "set as" chooser. The wallpaperPending flag is shared with
 * a broadcast receiver, registered in onCreate and unregistered in onDestroy, so a success toast
 * appears only after an in-app wallpaper change.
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

public class Gallery163836 extends AndromoActivity implements ItemClickListener {
	/**
	 * -1 means not loaded yet; onCreate reads the theme color from AppSettings only while it still
	 * holds this value.
	 */
	int themeColor = -1;
	private int selectedIndex = -1;
	/**
	 * Set to true just before WallpaperManager.setStream and cleared by the receiver or on
	 * failure, so wallpaper changes made by other apps or through the chooser produce no toast.
	 */
	private boolean wallpaperPending = false;
	/**
	 * The same instance must be passed to registerReceiver in onCreate and to unregisterReceiver
	 * in onDestroy.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	/**
	 * Both stay zero until onCreate has measured the display and found the recycler view.
	 */
	private int thumbnailSize = 0;
	private int columnCount = 0;
	/**
	 * 1 selects a grid with spacing; 0 and any other value select a single-column list.
	 */
	private int layoutStyle = 1;
	protected RecyclerView.LayoutManager layoutManager;
	protected RecyclerView recyclerView;
	PhotoAdapter photoAdapter;
	/**
	 * Passed to requestPermissions; onRequestPermissionsResult handles only code 2, the value set
	 * before a wallpaper request.
	 */
	int permissionRequestCode;
	/**
	 * Keeps the chosen photo index while the asynchronous permission request is outstanding, so
	 * the result callback knows which photo to use.
	 */
	private int pendingItemId;
	/**
	 * Static so the static nested view holder can read it; it is evaluated once, when the class
	 * loads.
	 */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
	private static boolean shareEnabled = true;
	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}
	@Override
	protected String getActivityTypeForAnalytics() {
		return "Photo Index";
	}
	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Gallery163836_activity_title);
	}
	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}
	@Override
	protected boolean isDetailActivity() {
		return false;
	}
	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
	}
	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}
	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	/**
	 * Shared by all instances; isParentReachable asks it whether the "material" parent screen can
	 * be reached.
	 */
	private static ActivityHelper parentChecker = new ActivityHelper();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered before any wallpaper can be set, so the broadcast from the in-app path is
		// never missed while the activity exists.
		registerReceiver(wallpaperReceiver, filter);

		if (themeColor == -1) {
			themeColor = AppSettings.getThemeColor(this);
		}

		setToolbarTitle(R.string.Gallery163836_activity_title);

		recyclerView = findViewById(R.id.recycler);


		// Changing this value affects the width and height of the icons
		int itemWidth = 3;
		if (recyclerView != null) {

			Display d = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
			// Example: on a 1000x1800 display, thumbnailSize = min(333, 600) = 333 and columnCount
			// = 1000/333 = 3. Because 3 < 3.003, the column count is rounded up to 4 below, and
			// the recalculation gives 1000/4 = 250 pixels per thumbnail.
			thumbnailSize = Math.min(d.getWidth()/itemWidth, d.getHeight()/itemWidth);
			columnCount = d.getWidth()/thumbnailSize;
			// Rounding the column count up instead of down keeps a strip narrower than one
			// thumbnail from being left empty on the right.
			if (columnCount < (double) d.getWidth()/thumbnailSize ) {
				columnCount++;
			}

			// Recalculate thumbnailSize to be more accurate
			thumbnailSize = d.getWidth()/columnCount;

			// The item count comes from a fixed resource array, so the list never changes size.
			recyclerView.setHasFixedSize(true);

			switch (layoutStyle) {
				default:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 0:
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1:
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
			}

			recyclerView.setLayoutManager(layoutManager);

			photoAdapter = new PhotoAdapter(this, thumbnailSize, this);

			// Spacing is only meaningful between grid cells, so the list layout gets none.
			if (layoutStyle == 1) {
				GridSpacingDecoration spacingDecoration = new GridSpacingDecoration(this, 4.0F);
				recyclerView.addItemDecoration(spacingDecoration);
			}

			recyclerView.setAdapter(photoAdapter);
		}

		LinearLayout contentAdLayout = findViewById(R.id.contentAdLayout);
		// The ad is loaded into the container below the list; onDelayedAdLoad repeats this call
		// later.
		AdHelper.loadAd(this, contentAdLayout);

	}
	/**
	 * Supplies one thumbnail per name in the Gallery163836_photo_index_files array. Each position
	 * maps to an asset path under the gallery folder, and drawables are obtained through the
	 * shared ImageLoader.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter {
		private LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;
		int photoListResId = R.array.Gallery163836_photo_index_files;
		private ImageLoader imageLoader = null;
		private int thumbSize;
		private ItemClickListener clickListener;

		public PhotoAdapter(Context context, int sz, ItemClickListener clickListener) {
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);

			resources = context.getResources();
			photoFiles = resources.getStringArray(photoListResId);
			thumbSize = sz;
			this.clickListener = clickListener;
		}
		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new PhotoViewHolder(view, thumbSize, clickListener);
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			PhotoViewHolder photoViewHolder = (PhotoViewHolder) holder;

			// A holder whose layout lacks the thumbnail view is left unbound.
			if (photoViewHolder == null || photoViewHolder.thumbnail == null) {
				return;
			}

			String name = photoFiles[position];

			String iconPath = "Gallery163836/gallery_752217_605259_163836/" + name;


			ImageLoadTask loadTask = new ImageLoadTask(photoViewHolder.thumbnail,iconPath);

			// The tag records the path requested for this view. It is cleared below when the
			// drawable comes straight from the cache, so a tag stays set only while the loader is
			// still fetching.
			photoViewHolder.thumbnail.setTag(iconPath);

			BitmapDrawable drawable = imageLoader.loadDrawable(iconPath, loadTask);

			// If found in cache, use it immediately
			if (drawable != null) {
				photoViewHolder.thumbnail.setImageDrawable(drawable);
				photoViewHolder.thumbnail.setTag(null);
			}
			// Loader will set icon when found
		}

		@Override
		public final int getItemCount() {
			return photoFiles.length;
		}

		/**
		 * Sizes the thumbnail to a size-by-size square, and routes taps and long-presses to the
		 * activity's ItemClickListener.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener{
			ImageView thumbnail = null;
			private ItemClickListener listener;

			public PhotoViewHolder(View itemView, int size, ItemClickListener clickListener) {
				super(itemView);
				listener = clickListener;
				itemView.setOnClickListener(this);
				// Registered only when at least one action is enabled, so a long-press never opens
				// a menu with just a header.
				if (wallpaperEnabled || shareEnabled) {
					itemView.setOnCreateContextMenuListener(this);
				}
				thumbnail = itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null) {
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
					thumbnail.setLayoutParams(params);
				}
			}

			@Override
			public final void onClick(View view) {
				if (listener != null) {
					int position = getAdapterPosition();
					listener.openPhotoDetail(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
				// The menu item id carries the adapter position, so onContextItemSelected can
				// recover the photo index from getItemId. Group 1 means wallpaper and group 3
				// means share.
				int position = getAdapterPosition();
				contextMenu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled) {
					contextMenu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
				}

				if (shareEnabled) {
					contextMenu.add(3, position, 0, R.string.photo_context_menu_share);
				}

			}
		}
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
		// Pairs with the registerReceiver call in onCreate; the receiver is live for the whole
		// life of the activity.
		unregisterReceiver(wallpaperReceiver);
	}

	@Override
	public void onDelayedAdLoad() {
		super.onDelayedAdLoad();
		AdHelper.loadAd(this, findViewById(R.id.contentAdLayout));
	}


	@Override
	public void onBackPressed() {
		super.onBackPressed();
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
	public boolean onContextItemSelected(MenuItem item) {
		int id = item.getItemId();

		// An id of -1, which is RecyclerView.NO_POSITION when the holder had no adapter position,
		// is handed to the superclass unhandled.
		if (id == -1) {
			return super.onContextItemSelected(item);
		}

		switch (item.getGroupId()) {
			case 1: {
				if (wallpaperEnabled) {
					// Code 2 is the one value onRequestPermissionsResult acts on, and
					// pendingItemId tells it which photo to set.
					permissionRequestCode = 2;
					pendingItemId = id;
					// check if we have write permissions first. If so, then continue. If not, then request permission first.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						// When the system advises a rationale, the permission request is deferred
						// until the user confirms the dialog. Otherwise it is requested at once.
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							// Show rationale and request permission.
							// Async!
							String alertMessage = this.getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									switch (which) {
										case DialogInterface.BUTTON_POSITIVE: {
											// The positive case falls through into the negative
											// case's break, so both end the handler; cancelling
											// requests nothing and the wallpaper is not set.
											ActivityCompat.requestPermissions(Gallery163836.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
										}
										case DialogInterface.BUTTON_NEGATIVE:
											break;
									}
								}
							};
							new AlertDialog.Builder(this).setMessage(alertMessage).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
						}
					} else {
						// go ahead and save it!
						this.setAsWallpaper(pendingItemId);
					}
				}
			}
			break;

			case 2:
				break;

			case 3: {
				if (shareEnabled) {
					// The share intent points at the app's FileAssetProvider with the asset path
					// appended. An empty path leaves the intent null and nothing is started.
					Intent intent = null;
					if (shareEnabled) {
						intent = new Intent(Intent.ACTION_SEND);
						intent.setType("image/jpeg");
						String photoPath = getPhotoPath(id);
						if (photoPath != "") {
							Uri uri = Uri.parse("content://com.nortaro.cr7wallpapers.provider.FileAssetProvider/"+photoPath);
							intent.putExtra(Intent.EXTRA_STREAM, uri);
							intent = Intent.createChooser(intent, getString(R.string.share_using));
						}
						else {
							intent = null;
						}
					}
					if (intent != null) {
						startActivity(intent);
					}
				}
			}
			break;

			default: {
				return super.onContextItemSelected(item);
			}
		}

		return true;
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Other codes go to the superclass. For code 2, the wallpaper is set only when the first
		// result is a grant; a denial does nothing further.
		if (requestCode != 2) {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			return;
		}
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			setAsWallpaper(pendingItemId);
		}
	}

	/**
	 * Runs on every wallpaper change while registered, but toasts only when the in-app setStream
	 * path raised wallpaperPending.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (wallpaperPending) {
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private Uri exportToPictures(int item, boolean forWallpaper) {
		String assetPath = getPhotoPath(item);
		if (assetPath != "") {
			Uri assetUri = Uri.parse(assetPath);
			if (assetUri != null) {
				String assetName = assetUri.getLastPathSegment();
				String ext = assetName.substring(assetName.lastIndexOf("."));
				String fileName;
				if (forWallpaper) {
					if (assetName != null && !"".equals(assetName)) {
						ext = assetName.substring(assetName.lastIndexOf("."));
						fileName = "wallpaper";
					} else {
						fileName = "wallpaper";
						ext  = ".jpg";
					}
				}
				else {
					if (assetName != null && !"".equals(assetName)) {
						fileName = assetName;
					}
					else {
						fileName = "image";
						ext = ".jpg";
					}
				}
				File destDirFile;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					destDirFile = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), File.separator + "Ronaldo Wallpapers 2019");
				} else {
					// Try the old way:
					destDirFile = new File(android.os.Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ronaldo Wallpapers 2019");
				}

				if (!destDirFile.exists()) {
					destDirFile.mkdirs();
				}

				String destDirString = destDirFile.getAbsolutePath();
				String destFileString = null;
				if (destDirString != null) {
					// Picks a name no existing file uses, for example wallpaper.jpg, or
					// wallpaper1.jpg if that exists.
					destFileString = uniqueFileUri(destDirString, fileName, ext);
				}

				Uri destFileUri = null;
				File destFile = null;
				if (destFileString != null) {
					destFileUri = Uri.parse(destFileString);
					if (destFileUri != null) {
						destFile = new File(destFileUri.getPath());
					}
				}
				if (destFile != null) {
					try {
						// After a successful copy, the media scanner is asked to index the file,
						// so gallery apps and MediaStore can find it.
						copyAssetToFile(getResources().getAssets().openFd(assetPath), destFile);
						// Broadcast to the media scanner to mark the new file for indexing
						Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destFileUri);
						sendBroadcast(mediaScanIntent);
						return destFileUri;
					} catch (IOException e) {
						e.printStackTrace();
						// a partial copy must not be registered or offered as the wallpaper
						destFile.delete();
					}
				}
				return destFileUri;
			}
		}
		return null;
	}
	private static String uniqueFileUri(String dir, String baseName, String ext) {
		String fileName = baseName + ext;
		File file = new File(dir, fileName);
		int num = 0;
		while (file.exists()) {
			++num;
			fileName = baseName + num + ext;
			file = new File(dir, fileName);
		}
		return "file://" + dir + File.separator + fileName;
	}

	/**
	 * Streams the asset into dstFile in 8 KB chunks until read returns -1. The input is closed
	 * before the output, and any IOException is printed and rethrown to the caller.
	 */
	private static void copyAssetToFile(AssetFileDescriptor srcFd, File dstFile) throws IOException {
		InputStream in = null;
		OutputStream out = null;
		try {

			byte[] buffer = new byte[8192];

			in = new BufferedInputStream(srcFd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dstFile));

			for (int read; (read = in.read(buffer)) != -1;) {
				out.write(buffer, 0, read);
			}
		}
		catch (IOException e) {
			e.printStackTrace();
			throw e;
		}
		finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			}
			catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}
	/**
	 * Looks the index up in the Gallery163836_photo_files array, which is a different resource
	 * from the adapter's index array. An empty entry yields "", and an index outside the array
	 * throws.
	 */
	private String getPhotoPath(int index) {
		String assetFile = "";
		String[] photoFiles = getResources().getStringArray(R.array.Gallery163836_photo_files);
		if (!photoFiles[index].isEmpty()) {
			assetFile = "Gallery163836/gallery_752217_605259_163836/" + photoFiles[index];
		}
		return assetFile;
	}

	/**
	 * Takes one of two paths: a direct WallpaperManager write on old platforms without chooser
	 * support, or a MediaStore-backed "set as" chooser with an in-app fallback.
	 */
	private void setAsWallpaper(int id) {
		if (!wallpaperEnabled) {
			return;
		}

        // The direct path is taken only below Gingerbread when WallpaperHelper reports no chooser
        // support; it returns whether or not the write succeeded.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.isChooserSupported()) {
            // Set the wallpaper directly from the asset
			String photoPath = getPhotoPath(id);
			if (photoPath != "") {
				try {
					// Raised before setStream, so the wallpaper-changed broadcast that follows
					// produces the success toast. A failure lowers it again and shows an error
					// instead.
					wallpaperPending = true;
					InputStream photoIns = getResources().getAssets().open(photoPath);
					WallpaperManager manager = WallpaperManager.getInstance(this);
					try {
						manager.setStream(photoIns);
					} finally {
						photoIns.close();
					}
					// Show toast on receiver
					getActivityTitleForAnalytics();
				} catch (IOException ex) {
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
			return;
		}
		if (wallpaperEnabled) {
			String assetPath = getPhotoPath(id);
			if (assetPath != "") {
				// Try using the wallpaper chooser
				Uri uri = exportToPictures(id, wallpaperEnabled);
				File wallpaperFile = new File(uri.getPath());
				String photoPath = wallpaperFile.getAbsolutePath();

				// Try to get existing image uri
				Cursor c = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						new String[] { MediaStore.Images.Media._ID },
						MediaStore.Images.Media.DATA + "=? ",
						new String[] {photoPath}, null);
				if (c != null && c.moveToFirst()) {
					int photoId = c.getInt(c.getColumnIndex(MediaStore.Images.Media._ID));
					uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(photoId));
				}
				else {
					if (wallpaperFile.exists()) {
						ContentValues values = new ContentValues();
						values.put(MediaStore.MediaColumns.DATA, photoPath);
						uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
					}
					else {
						uri = null;
					}
				}
				if (c != null) {
					c.close();
				}


				// iff the uri was found or created, then proceed
				if (uri != null) {
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// The receiving app is granted read and write access to the content URI.
					// NEW_TASK lets the chooser run outside this activity's task.
					intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
					Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
					chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					getActivityTitleForAnalytics();
					try {
						startActivity(chooserIntent);
					} catch (ActivityNotFoundException ex) {
						// When no activity can handle the chooser, WallpaperHelper's fallback is
						// preferred. Only without one does the asset get streamed into
						// WallpaperManager here, with the same pending-flag handling as the direct
						// path.
						if (WallpaperHelper.hasFallback()) {
							WallpaperHelper.showFallback(this);
							return;
						}
						// Fall back to in-app wallpaper setting if no chooser is found
						try {
							if (assetPath != "") {
								try {
									wallpaperPending = true;
									InputStream photoIns = getResources().getAssets().open(assetPath);
									WallpaperManager manager = WallpaperManager.getInstance(this);
									try {
										manager.setStream(photoIns);
									} finally {
										photoIns.close();
									}
									// Show toast on receiver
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

	@Override
	public final void openPhotoDetail(int item) {
		// Open the detail activity for the selected item
		try {
			// The detail class is loaded by name; if it cannot be found, the tap is silently
			// ignored.
			Class<?> activity = Class.forName("com.nortaro.cr7wallpapers.Gallery163836_Content");
			Intent intent = new Intent(this, activity);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);					// Use existing instance if possible
			intent.putExtra("index_position", item);	// The relative key/index of the detail item
			// ActivityLauncher starts the intent, with the item index passed as the index_position
			// extra.
			ActivityLauncher.launch(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}
}
