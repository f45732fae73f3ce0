/*
 * Subclasses FileProvider without changing its behavior: each override forwards its arguments to
 * the superclass and returns the result unchanged, so paths, permissions and errors are the
 * library's own. The separate class gives a distinct provider class to declare.
 */
package cn.com.jalrenia.polly.util;

import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.core.content.FileProvider;

import java.io.FileNotFoundException;

public class RootFileProvider extends FileProvider {
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        return super.openFile(uri, mode);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return super.query(uri, projection, selection, selectionArgs, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // FileProvider rejects inserts and updates by throwing UnsupportedOperationException, and
        // its delete removes the mapped file.
        return super.insert(uri, values);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return super.update(uri, values, selection, selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return super.delete(uri, selection, selectionArgs);
    }

    @Override
    public boolean onCreate() {
        return super.onCreate();
    }
}
