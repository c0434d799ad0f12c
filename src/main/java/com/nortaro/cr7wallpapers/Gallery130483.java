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
import android.content.res.AssetManager;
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

public class Gallery130483 extends AndromoActivity implements ItemClickListener
{

	/**
	 * A view adapter for photo index entries.
	 */
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		/**
		 * A view holder for photo index entries.
		 */
		public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView thumbnail = null;
			private ItemClickListener listener;

			public PhotoViewHolder(View v, int thumbnailSize, ItemClickListener clickListener)
			{
				super(v);
				listener = clickListener;

				v.setOnClickListener(this);

				// The long-press menu is only attached when at least one of its actions is
				// enabled, so an empty menu never opens.
				if(wallpaperEnabled || shareEnabled)
				{
					v.setOnCreateContextMenuListener(this);
				}

				thumbnail = v.findViewById(R.id.thumbnail);
				if(thumbnail != null)
				{
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
				}
			}

			@Override
			public void onClick(View view)
			{
				if(listener != null)
				{
					int position = getAdapterPosition();
					listener.openPhotoDetail(position);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The adapter position is passed as the menu item id.
				int position = getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if(wallpaperEnabled)
				{
					menu.add(1, position, Menu.NONE, R.string.photo_context_menu_wallpaper);
				}
				if(shareEnabled)
				{
					menu.add(3, position, Menu.NONE, R.string.photo_context_menu_share);
				}
			}
		}
		private ImageLoader imageLoader = null;
		int indexArrayId = R.array.Gallery130483_photo_index_files;
		private final LayoutInflater inflater;
		Resources resources;
		String[] photoFiles;
		private int thumbnailSize;

		private ItemClickListener listener;

		public PhotoAdapter(Context context, int thumbSize, ItemClickListener clickListener)
		{
			super();
			inflater = LayoutInflater.from(context);
			imageLoader = ImageLoader.getInstance(context);
			resources = context.getResources();
			photoFiles = resources.getStringArray(indexArrayId);
			thumbnailSize = thumbSize;
			listener = clickListener;
		}

		@Override
		public int getItemCount()
		{
			return photoFiles.length;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int index)
		{
			// Get a view holder and images asset containers
			PhotoViewHolder pvh = (PhotoViewHolder) holder;

			if(pvh != null && pvh.thumbnail != null)
			{
				// This prefix must match the one used in getAssetPath, so that list entries and
				// wallpaper/share actions point at the same folder.
				String imageFile = "Gallery130483/gallery_752217_605259_130483/" + photoFiles[index];

				// Create an image loading task to load the image into the view
				// and kick it off.
				ImageLoadTask task = new ImageLoadTask(pvh.thumbnail, imageFile);
				// The tag records which asset this view is waiting for, because recycled views get
				// rebound. It is cleared once a cached drawable has been set directly.
				pvh.thumbnail.setTag(imageFile);
				BitmapDrawable result = imageLoader.loadDrawable(imageFile, task);
				// If the image was loaded from the cache, set it immediately.
				if(result != null)
				{
					pvh.thumbnail.setImageDrawable(result);
					pvh.thumbnail.setTag(null);
				}
			}
		}
		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType)
		{
			// Create a new view.
			View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);

			return new PhotoViewHolder(v, thumbnailSize, listener);
		}
	}

	/**
	 * A broadcast receiver used to listen for changes to wallpaper.
	 */
	private final class WallpaperChangeReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// Show a toast if an action was pending
			if(wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	private static boolean shareEnabled = true;
	/** {@code true} unless setting wallpaper is restricted. */
	private static boolean wallpaperEnabled = !DeviceCapabilities.isWallpaperDisabled();
	private static AndromoActivity.ActivityHelper parentChecker = new AndromoActivity.ActivityHelper();
	PhotoAdapter adapter;
	protected RecyclerView recyclerView;
	protected RecyclerView.LayoutManager layoutManager;

	int permissionRequestCode;
	private int selectedPosition;
	// The theme color to use.
	int themeColor = -1;
	private int lastIndex = -1;
	private boolean wallpaperPending = false;
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
	private int thumbnailSize = 0;

	private int columnCount = 0;

	// 0 = list layout, 1 = grid layout
	private int layoutMode = 1;

	private Uri copyAssetToPictures(int index, boolean isWallpaper)
	{
		String assetPath = getAssetPath(index);
		if(assetPath != "")
		{
			Uri uri = Uri.parse(assetPath);

			if(uri != null)
			{
				String filename = uri.getLastPathSegment();
				String ext = filename.substring(filename.lastIndexOf("."));
				String baseName;
				if(isWallpaper)
				{
					baseName = "wallpaper";
					if(filename != null && !"".equals(filename))
					{
						ext = filename.substring(filename.lastIndexOf("."));
					}
					else
					{
						ext = ".jpg";
					}
				}
				else
				{
					baseName = "image";
					if(filename != null && !"".equals(filename))
					{
						baseName = filename;
					}
					else
					{
						ext = ".jpg";
					}
				}

				File path;
				// Below API 8 getExternalStoragePublicDirectory does not exist, so the same
				// Pictures subfolder is built by hand from the storage root.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
				{
					path = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Ronaldo Wallpapers 2019");
				}
				else
				{
					path = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Ronaldo Wallpapers 2019");
				}
				if(!path.exists())
				{
					path.mkdirs();
				}
				String destUriString = path.getAbsolutePath();
				if(destUriString != null)
				{
					destUriString = Gallery130483.uniqueFileUri(destUriString, baseName, ext);
				}

				Uri destUri = null;
				File copyFile = null;

				if(destUriString != null)
				{
					destUri = Uri.parse(destUriString);
					if(destUri != null)
					{
						copyFile = new File(destUri.getPath());
					}
				}

				if(copyFile != null)
				{
					try
					{
						AssetManager am = getResources().getAssets();
						AssetFileDescriptor afd = am.openFd(assetPath);

						Gallery130483.copyStream(afd, copyFile);

						// The media scanner is asked to index the copy so it appears in galleries.
						// The scan runs asynchronously.
						sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
					}
					catch(IOException ioe)
					{
						ioe.printStackTrace();
						// a partial copy must not be registered or offered as the wallpaper
						copyFile.delete();
					}
				}

				return destUri;
			}
		}
		return null;
	}

	private static String uniqueFileUri(String path, String baseName, String ext)
	{
		File copyFile;

		String filename = baseName + ext;

		copyFile = new File(path, filename);
		int sequence = 0;

		while(copyFile.exists())
		{
			sequence++;
			filename = baseName + sequence + ext;
			copyFile = new File(path, filename);
		}
		return "file://" + path + File.separator + filename;
	}

	private static void copyStream(AssetFileDescriptor afd, File copyFile) throws IOException
	{
		InputStream is = null;
		OutputStream os = null;

		try
		{
			// Only rc bytes are written because the last read usually fills the buffer only
			// partly; read returns -1 at end of stream.
			byte[] buffer = new byte[8192];
			int rc;

			is = new BufferedInputStream(afd.createInputStream());
			os = new BufferedOutputStream(new FileOutputStream(copyFile));

			while((rc = is.read(buffer)) != -1)
			{
				os.write(buffer, 0, rc);
			}
		}
		catch(IOException ioe)
		{
			ioe.printStackTrace();
			throw ioe;
		}
		finally
		{
			// Both streams are closed whether or not the copy failed. An IOException from closing
			// is rethrown, just as one from copying is.
			try
			{
				if(is != null)
				{
					is.close();
				}
				if(os != null)
				{
					os.close();
				}
			}
			catch(IOException ioe)
			{
				ioe.printStackTrace();
				throw ioe;
			}
		}
	}
	/**
	 * Gets a valid asset path for loading.
	 *
	 * @param index the index of the image.
	 * @return a valid asset path.
	 */
	private String getAssetPath(int index)
	{
		String[] files = getResources().getStringArray(R.array.Gallery130483_photo_files);
		// The index is an adapter position taken from the photo_index_files array. This second
		// array must therefore be in the same order and have at least as many entries.
		return !files[index].isEmpty() ? "Gallery130483/gallery_752217_605259_130483/" + files[index] : "";
	}
	private void setWallpaper(final int index)
	{
		// If wallpaper is not enabled, just return
		if(!wallpaperEnabled)
		{
			return;
		}

		// Below Gingerbread, when no chooser is supported, set the
		// wallpaper directly from the asset stream.

		if((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !WallpaperHelper.isChooserSupported())
		{

			// get asset path
			String assetPath = getAssetPath(index);

			if("" != assetPath)
			{
				// If we have a stream and we can set it as wallpaper, do it
				InputStream is = null;
				try
				{
					// The flag is raised before setStream so that the ACTION_WALLPAPER_CHANGED
					// broadcast it triggers shows the success toast. It is lowered again on
					// failure so a later unrelated change shows nothing.
					wallpaperPending = true;
					is = getResources().getAssets().open(assetPath);

					try
					{
						WallpaperManager.getInstance(this).setStream(is);
					}
					finally
					{
						is.close();
					}
					getActivityTitleForAnalytics();
				}
				catch(IOException e)
				{
					wallpaperPending = false;
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
		else if(wallpaperEnabled)
		{
			// Setting the image to wallpaper involves several steps.  First, we
			// make a copy of the image in the external pictures directory.  Then
			// we get a content URI for the copied file from the media store.
			// Once we have that, we offer it through an ACTION_ATTACH_DATA chooser.

			String assetPath = getAssetPath(index);

			if("" != assetPath)
			{
				// Copy the image to the user's external picture directory.
				Uri destUri = copyAssetToPictures(index, wallpaperEnabled);

				// We use the file system path as part of the content URI query.
				// To acquire it, we create a File object from the URI, and then
				// acquire a path from the File object.
				File wallpaperFile = new File(destUri.getPath());
				String wallpaperPath = wallpaperFile.getAbsolutePath();

				// To get the content:// URI we query the content resolver using the
				// _data field and the full path of the file and then use the
				// resulting cursor to extract the _id field of the resulting row.
				// If we didn't get a row we check for the existence of the file and
				// create a new database entry for it.
				ContentResolver cr = getContentResolver();
				String selection = MediaStore.Images.Media.DATA + "=? ";
				Cursor cursor = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] {MediaStore.Images.Media._ID}, selection, new String[] {wallpaperPath}, null);

				if((cursor != null) && cursor.moveToFirst())
				{
					// The content URI is the images collection URI with the row's _ID appended.
					destUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))));
				}
				else if(wallpaperFile.exists())
				{
					ContentValues values = new ContentValues();
					values.put(MediaStore.Images.Media.DATA, wallpaperPath);
					destUri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
				}
				else
				{
					destUri = null;
				}
				if(cursor != null)
				{
					cursor.close();
				}

				if(null != destUri)
				{
					// Set the image as wallpaper (or other context) using the
					// ACTION_ATTACH_DATA intent.
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(destUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION |
							Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					final Intent chooser = Intent.createChooser(intent,
							getString(R.string.set_as_chooser_title));
					// The chooser is started in a new task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					getActivityTitleForAnalytics();
					try
					{
						startActivity(chooser);
					}
					catch(ActivityNotFoundException e)
					{

						// If we have the option, we launch Android's wallpaper picker

						if(WallpaperHelper.hasFallback())
						{
							WallpaperHelper.showFallback(this);
						}
						else
						{
							// Otherwise fall back to setting it from the asset stream.
							try
							{
								if("" != assetPath)
								{
									// If we have a stream and we can set it as wallpaper, do it
									InputStream is = null;
									try
									{
										wallpaperPending = true;
										is = getResources().getAssets().open(assetPath);

										try
										{
											WallpaperManager.getInstance(this).setStream(is);
										}
										finally
										{
											is.close();
										}
										getActivityTitleForAnalytics();
									}
									catch(IOException e1)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch(NullPointerException npe2)
							{
								// If we can't set it, just give up silently.
							}
						}
					}
				}
			}
		}
	}
	@Override
	protected String getActivityTitleForAnalytics()
	{
		return getString(R.string.Gallery130483_activity_title);
	}
	@Override
	protected String getActivityTypeForAnalytics()
	{
		return "Photo Index";
	}
	@Override
	protected boolean getHandleCustomWindowColor()
	{
		return false;
	}

	@Override
	public String[] getParentClassNamesArray()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	@Override
	protected boolean isDetailActivity()
	{
		return false;
	}
	/**
	 * Checks whether the parent section of this activity is 'reachable'.
	 *
	 * @return true if it is reachable, false if parent is unreachable
	 */
	@Override
	protected boolean isParentReachable()
	{
		return parentChecker.isReachable(this, "material");
	}

	@Override
	protected boolean isToolbarEnabled()
	{
		return true;
	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean retVal = true;
		int pos = item.getItemId();
		// An id of -1 means the menu was built without a valid adapter position.
		if(pos == -1)
		{
			retVal = super.onContextItemSelected(item);
		}
		else
		{
			switch(item.getGroupId())
			{
				case 1:
				{
					if(wallpaperEnabled)
					{
						// Request code 2 is matched in onRequestPermissionsResult.
						// selectedPosition is kept so that the callback knows which image to use
						// once permission arrives.
						permissionRequestCode = 2;
						selectedPosition = pos;
						if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
						{
							if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
							{
								String msg = getString(R.string.file_save_permission_request);
								// Show which can be dismissed to initiate the request
								final DialogInterface.OnClickListener okListener = new DialogInterface.OnClickListener()
								{
									@Override
									public void onClick(DialogInterface dialog, int which)
									{
										// Only the positive button starts the permission request;
										// any other button just dismisses the rationale.
										switch(which)
										{
											case DialogInterface.BUTTON_POSITIVE:
											{
												ActivityCompat.requestPermissions(Gallery130483.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
											}
										}
									}
								};
								AlertDialog.Builder builder = new AlertDialog.Builder(this);
								builder.setMessage(msg)
										.setPositiveButton(android.R.string.ok, okListener)
										.setNegativeButton(android.R.string.cancel, okListener)
										.create()
										.show();
							}
							else
							{
								ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
							}
						}
						else
						{
							setWallpaper(selectedPosition);
						}
						retVal = true;
					}
					break;
				}
				case 2:
				{
					break;
				}
				case 3:
				{
					if(shareEnabled)
					{
						Intent shareIntent = null;
						if(shareEnabled)
						{
							Intent intent = new Intent(Intent.ACTION_SEND);
							intent.setType("image/jpeg");

							String assetPath = getAssetPath(pos);

							if("" != assetPath)
							{
								// Sharing hands out a provider URI built from the asset path. No
								// copy to external storage is made, so no storage permission is
								// requested here.
								intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.nortaro.cr7wallpapers.provider.FileAssetProvider/" + assetPath));
								shareIntent = Intent.createChooser(intent, getString(R.string.share_using));
							}
						}
						if(shareIntent != null)
						{
							startActivity(shareIntent);
							retVal = true;
						}
					}
					break;
				}
				default:
				{
					retVal = super.onContextItemSelected(item);
					break;
				}
			}
		}
		return retVal;
	}
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		IntentFilter intentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		// Registered for the whole lifetime of the activity; it is unregistered in onDestroy.
		registerReceiver(wallpaperReceiver, intentFilter);
		// -1 means no theme color has been set yet.
		if(themeColor == -1)
		{
			themeColor = AppSettings.getThemeColor(this);
		}
		setToolbarTitle(R.string.Gallery130483_activity_title);
		recyclerView = findViewById(R.id.recycler);
		if(recyclerView != null)
		{
			Display dsp = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
			// The thumbnail side starts as a third of the shorter screen side. The column count is
			// rounded up so the columns cover the full width, and the side is then recomputed so
			// that the columns fill it exactly. For a 1000x1800 display: min(333, 600) = 333; 1000
			// / 333 = 3, which is less than 3.003, so there are 4 columns; the thumbnail is 1000 /
			// 4 = 250. For 1080x1920 the result is exactly 3 columns of 360.
			thumbnailSize = Math.min(dsp.getWidth() / 3, dsp.getHeight() / 3);
			columnCount = dsp.getWidth() / thumbnailSize;
			if(columnCount < (double) dsp.getWidth() / thumbnailSize)
			{
				columnCount++;
			}
			thumbnailSize = dsp.getWidth() / columnCount;
			recyclerView.setHasFixedSize(true);


			switch(this.layoutMode)
			{
				case 0:
				{
					layoutManager = new LinearLayoutManager(this);
					break;
				}
				case 1:
				{
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				}
				default:
				{
					layoutManager = new LinearLayoutManager(this);
					break;
				}
			}

			recyclerView.setLayoutManager(layoutManager);

			adapter = new PhotoAdapter(this, thumbnailSize, this);

			if(layoutMode == 1)
			{
				// Spacing is only added in grid mode.
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4F));
			}
			recyclerView.setAdapter(adapter);
		}
		LinearLayout layout = findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this, layout);
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}
	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		LinearLayout layout = findViewById(R.id.contentAdLayout);
		AdHelper.loadAd(this, layout);
	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		unregisterReceiver(wallpaperReceiver);
	}
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch(requestCode)
		{
			case 2:
			{
				// grantResults can be empty if the request was interrupted. In that case, as on
				// denial, nothing happens.
				if((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED))
				{
					setWallpaper(selectedPosition);
				}
				return;
			}
			default:
			{
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}
	@Override
	protected void onStart()
	{
		super.onStart();
	}
	@Override
	protected void onStop()
	{
		super.onStop();
	}
	/**
	 * Sets the content view to the layout for this activity.
	 */

	@Override
	protected void setContentView()
	{
		setContentView(R.layout.photo_index_main);
	}



	@Override
	public final void openPhotoDetail(int position)
	{
		try
		{
			// If the detail class cannot be loaded, the tap does nothing.
			Class<?> cls = Class.forName("com.nortaro.cr7wallpapers.Gallery130483_Content");

			Intent intent = new Intent(this, cls);
			// The position travels under the "index_position" extra. CLEAR_TOP reuses an existing
			// detail activity in the stack instead of stacking another one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.launch(this, intent);
		}
		catch(ClassNotFoundException e)
		{
		}

	}

}
