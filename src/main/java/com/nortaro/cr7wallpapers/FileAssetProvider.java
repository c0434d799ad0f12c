/*
 * Serves files packed in the app's assets to other apps through content URIs, with the URI path
 * read as the asset path. Every open and query strips the leading slash from the path and asks the
 * AssetManager for a file descriptor. So a path "/Gallery130477/a.jpg" opens asset
 * "Gallery130477/a.jpg". Writes are refused, every asset is reported as a JPEG, and a failed open
 * surfaces as FileNotFoundException with a localized message. onCreate must run first, since it
 * sets the AssetManager that all lookups use.
 */
package com.nortaro.cr7wallpapers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    /**
     * Set once in onCreate; every open and the size lookup in query depend on it.
     */
    private AssetManager assetManager;

    public FileAssetProvider() {
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        // this is a read only provider
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        // all assets this provider serves are jpegs
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // this is a read only provider
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning true tells the system the provider loaded.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Plain file opens yield no descriptor; the asset bytes are handed out by openAssetFile
        // and openTypedAssetFile instead.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // substring(1) drops the leading "/" of the URI path, because asset names are relative to
        // the assets root.
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            // note that assets compressed in the APK cannot be opened as file descriptors.
            try {
                // The returned descriptor covers the asset's byte range inside the APK, and the
                // caller receives it as is.
                return assetManager.openFd(assetPath);
            } catch (IOException e) {
                // IOException thrown from openFd
                throw new FileNotFoundException(unableToOpenMessage(uri));
            }
        }
        else {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Same lookup as openAssetFile; the mime type filter and options are not consulted, since
        // every asset is served as a JPEG.
        String assetPath = uri.getPath().substring(1);
        if (assetPath != null) {
            try {
                return assetManager.openFd(assetPath);
            } catch (IOException e) {
                // Failures are rethrown as FileNotFoundException, because that is the type this
                // method may declare.
                throw new FileNotFoundException(unableToOpenMessage(uri));
            }
        }
        else {
            throw new FileNotFoundException(unableToOpenMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
                        String sortOrder) {
        // The descriptor is opened only to read the asset's length and is closed straight away. A
        // failed open leaves assetSize at 0.
        String assetPath = uri.getPath().substring(1);
        long assetSize = 0;
        if (assetPath != null) {
            try {
                AssetFileDescriptor afd = assetManager.openFd(assetPath);
                if (afd != null) {
                    assetSize = afd.getLength();
                    try {
                        afd.close();
                    } catch (IOException ignored) {
                    }
                }
            } catch (IOException ignored) {
            }
        }

        MatrixCursor ret;
        // A length of 0 covers both a failed lookup and an empty asset. For example, a compressed
        // asset makes openFd throw, so the cursor has three columns instead of four.
        if (assetSize == 0) {
            // couldnt lookup the file length so dont include the _SIZE column
            String[] columns = {
                    OpenableColumns.DISPLAY_NAME,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA};
            ret = new MatrixCursor(columns);
            // Both the display name and the DATA column hold the last path segment. For
            // ".../Gallery130477/a.jpg" that is "a.jpg", not a file system path.
            Object[] values = {
                    uri.getLastPathSegment(),
                    "image/jpeg",
                    uri.getLastPathSegment()};
            ret.addRow(values);
        } else {
            String[] columns = {
                    OpenableColumns.DISPLAY_NAME,
                    OpenableColumns.SIZE,
                    MediaStore.Images.Media.MIME_TYPE,
                    MediaStore.Images.Media.DATA};
            ret = new MatrixCursor(columns);
            // The values must line up with the column order above, so the size goes second.
            Object[] values = {
                    uri.getLastPathSegment(),
                    assetSize,
                    "image/jpeg",
                    uri.getLastPathSegment()};
            ret.addRow(values);
        }
        return ret;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        // this is a read only provider
        return 0;
    }

    private static String unableToOpenMessage(Uri uri){
        // Formats the unable_to_open_file string with the URI as its argument, using the
        // application instance instead of this provider's context.
        return AndromoApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
