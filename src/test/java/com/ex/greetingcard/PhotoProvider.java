/*
 * Serves files from the app's cache folder as the other side of a picker, reporting each URI's
 * type from its extension and opening it read-only. Storage calls do nothing.
 */
package com.ex.greetingcard;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;

/** The picker's side in tests: serves files of the cache folder, typed by their extension. */
public class PhotoProvider extends ContentProvider {

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		// Any path not ending in .jpg is reported as PNG.
		return uri.getPath().endsWith(".jpg") ? "image/jpeg" : "image/png";
	}

	@Override
	public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
		// Only the URI's last segment names the file, opened read-only whatever mode asks; an
		// absent file throws FileNotFoundException.
		return ParcelFileDescriptor.open(new File(getContext().getCacheDir(), uri.getLastPathSegment()),
				ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		// There are no rows to query; only getType and openFile serve data.
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
