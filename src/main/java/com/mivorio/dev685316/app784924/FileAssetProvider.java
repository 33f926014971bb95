/*
 * Read-only content provider that serves files from the app's assets, where the URI path without
 * its leading slash names the asset. A query returns one metadata row with display name, MIME type
 * and data column, plus a size column when the asset's length can be read. Opening returns an
 * AssetFileDescriptor from AssetManager.openFd and reports any failure as FileNotFoundException.
 * Every type is reported as image/jpeg, and inserts, updates and deletes change nothing.
 */
package com.mivorio.dev685316.app784924;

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
     * Set in onCreate; query and both open methods depend on it.
     */
    private AssetManager assetManager;

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        long length = 0;
        // For a path of "/photos/a.jpg" this gives "photos/a.jpg".
        String filename = uri.getPath().substring(1);
        if (filename != null) {
            try {
                // openFd throws IOException for assets it cannot map, such as compressed ones;
                // length then stays 0.
                AssetFileDescriptor assetFile = assetManager.openFd(filename);
                if (assetFile != null) {
                    length = assetFile.getLength();
                    assetFile.close();
                }
            } catch (IOException e) {
                // Ignore
            }
        }
        // A zero length leaves out the SIZE column entirely rather than reporting 0. The row's
        // values must match the column order chosen here.
        String[] columns = length == 0 ? new String[] {OpenableColumns.DISPLAY_NAME, MediaStore.Images.Media.MIME_TYPE, MediaStore.MediaColumns.DATA} :
                new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.Images.Media.MIME_TYPE, MediaStore.MediaColumns.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        if (length == 0) {
            // Both the display name and the data column hold only the last path segment, e.g.
            // "a.jpg".
            cursor.addRow(new Object[] {uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()});
        } else {
            cursor.addRow(new Object[] {uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Writes are not supported: insert returns null, and delete and update report zero rows.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeType, Bundle opts) throws FileNotFoundException {
        String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }
        try {
            return assetManager.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String filename = uri.getPath().substring(1);
        if (filename == null) {
            throw new FileNotFoundException(errorMessage(uri));
        }
        try {
            return assetManager.openFd(filename);
        } catch (IOException e) {
            throw new FileNotFoundException(errorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Reads go through the openAssetFile overrides instead.
        return null;
    }

    private static String errorMessage(Uri uri) {
        // Formats the string resource with the URI as its argument.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
