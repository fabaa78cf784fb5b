/*
 * Serves files from the app's assets as content. The URI path, minus its leading slash, names an
 * asset, which is opened through AssetManager.openFd. query returns one row giving the name, the
 * size when it can be found, the type and the data. Every URI is reported as image/jpeg. Insert,
 * update and delete change nothing, and openFile returns null, so readers must use the asset-file
 * methods.
 */
package com.mivorio.dev337735.app672632;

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

    private static String openErrorMessage(Uri url) {
        // The URI is the format argument of the string resource, which is read through the
        // application instance.
        return MivorioApplication.getInstance().getString(R.string.unable_to_open_file, url);
    }

    @Override
    public int delete(Uri url, String where, String[] whereArgs){
        return 0;
    }

    @Override
    public String getType(Uri url){
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri url, ContentValues initialValues){
        return null;
    }

    @Override
    public boolean onCreate(){
        // getContext is set only once the provider is created, so the AssetManager is fetched here
        // rather than in a field initializer.
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri url, String mode) throws FileNotFoundException {
        // Cutting the first character turns the path /img/a.jpg into the asset name img/a.jpg.
        String fileName = url.getPath().substring(1);
        if (fileName != null) {
            try {
                return assetManager.openFd(fileName);
            } catch (IOException e) {
                // Any IOException from openFd, including one for a missing asset, is rethrown as
                // FileNotFoundException, the only checked exception this method declares.
                throw new FileNotFoundException(openErrorMessage(url));
            }
        }
        throw new FileNotFoundException(openErrorMessage(url));
    }

    @Override
    public ParcelFileDescriptor openFile(Uri url, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri url, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        // Neither the mime filter nor the options are checked; the path resolves exactly as it
        // does in openAssetFile.
        String fileName = url.getPath().substring(1);
        if (fileName != null) {
            try {
                return assetManager.openFd(fileName);
            } catch (IOException e) {
                throw new FileNotFoundException(openErrorMessage(url));
            }
        }
        throw new FileNotFoundException(openErrorMessage(url));
    }

    @Override
    public Cursor query(Uri url,
                        String[] projection,
                        String whereClause,
                        String[] selectionArgs,
                        String orderBy){

        String fileName = url.getPath().substring(1);

        // A size of 0 means unknown, so the _size column is left out entirely rather than reported
        // as zero.
        long fileSize = 0;

        if (fileName != null) {
            AssetFileDescriptor afd = null;
            try {
                afd = assetManager.openFd(fileName);
                if (afd != null) {
                    fileSize = afd.getLength();
                    afd.close();
                }
            } catch (IOException e) {
                // Size can't be determined, e.g. for compressed assets
            }
        }

        String[] columns = fileSize == 0
                ? new String[] { "_display_name", "mime_type", "_data" }
                : new String[] { "_display_name", "_size", "mime_type", "_data" };

        MatrixCursor cursor = new MatrixCursor(columns);
        // The last path segment fills both _display_name and _data; for /img/a.jpg both are a.jpg,
        // and the type matches getType.
        cursor.addRow(fileSize == 0
                ? new Object[] { url.getLastPathSegment(), "image/jpeg", url.getLastPathSegment() }
                : new Object[] { url.getLastPathSegment(), fileSize, "image/jpeg", url.getLastPathSegment() }
        );
        return cursor;

    }
    @Override
    public int update(Uri url, ContentValues values, String where, String[] whereArgs){
        return 0;
    }
}
