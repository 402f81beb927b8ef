/*
 * Read-only content provider that exposes files bundled in the app's assets, mapping a URI path to
 * an asset name by dropping its leading slash. Files are opened through openAssetFile or
 * openTypedAssetFile, and query returns a one-row description of the file. Every result is
 * labelled image/jpeg. Insert, delete and update change nothing, and openFile returns null, so
 * readers go through the asset descriptor methods.
 */
package com.mivorio.dev680484.app770031;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {
    private AssetManager assetManager;

    @Override
    public String getType(Uri uri) {
        return "image/jpeg";
    }

    @Override
    public boolean onCreate() {
        this.assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        return 0;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String str) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                // openFd needs an asset that can be opened as a file descriptor; its IOException,
                // as for a missing name, is rethrown as FileNotFoundException with a readable
                // message.
                return this.assetManager.openFd(assetName);
            } catch (IOException e) {
                throw new FileNotFoundException(createErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String str, Bundle bundle) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                return this.assetManager.openFd(assetName);
            } catch (IOException e) {
                throw new FileNotFoundException(createErrorMessage(uri));
            }
        } else {
            throw new FileNotFoundException(createErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String str) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        // Stays 0 when the asset cannot be opened or is empty, which also drops the size column
        // below; the IOException is swallowed so query still returns a row.
        long length = 0;
        String assetName = uri.getPath().substring(1);
        if (assetName != null) {
            try {
                AssetFileDescriptor descriptor = this.assetManager.openFd(assetName);
                if (descriptor != null) {
                    length = descriptor.getLength();
                    descriptor.close();
                }
            } catch (IOException e) {
            }
        }
        // The size column is only reported when the asset length is known.
        String[] columns = length == 0 ? new String[]{"_display_name", "mime_type", "_data"} : new String[]{"_display_name", "_size", "mime_type", "_data"};
        MatrixCursor matrixCursor = new MatrixCursor(columns);
        // Column positions shift with the size column: with it the row is name, size, type, _data,
        // and without it name, type, _data; _data holds the last path segment, such as a.jpg.
        Object[] row = new Object[columns.length];
        row[0] = uri.getLastPathSegment();
        if (length == 0) {
            row[1] = "image/jpeg";
            row[2] = uri.getLastPathSegment();
        } else {
            row[1] = length;
            row[2] = "image/jpeg";
            row[3] = uri.getLastPathSegment();
        }
        matrixCursor.addRow(row);
        return matrixCursor;
    }

    private static String createErrorMessage(Uri uri) {
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, uri);
    }
}
