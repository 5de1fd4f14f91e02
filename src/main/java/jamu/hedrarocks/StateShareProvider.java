package jamu.hedrarocks;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;

/**
 * Read-only access to the private save file for StateShareActivity's answer. The authority is
 * the package name plus ".state", so each build serves its own file.
 */
public class StateShareProvider extends ContentProvider {

	/** The private file SaveManager writes. */
	static final String FILE_NAME = "hedra_state";

	static Uri getUri(final Context context) {
		return Uri.parse("content://" + context.getPackageName() + ".state/" + FILE_NAME);
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/** Opens the save file read-only whatever the requested mode; throws when there is none. */
	@Override
	public ParcelFileDescriptor openFile(final Uri uri, final String mode) throws FileNotFoundException {
		return ParcelFileDescriptor.open(getContext().getFileStreamPath(FILE_NAME),
				ParcelFileDescriptor.MODE_READ_ONLY);
	}

	@Override
	public String getType(final Uri uri) {
		return "application/octet-stream";
	}

	/** The file has no rows. */
	@Override
	public Cursor query(final Uri uri, final String[] projection, final String selection,
			final String[] selectionArgs, final String sortOrder) {
		return null;
	}

	@Override
	public Uri insert(final Uri uri, final ContentValues values) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int delete(final Uri uri, final String selection, final String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}

	@Override
	public int update(final Uri uri, final ContentValues values, final String selection,
			final String[] selectionArgs) {
		throw new UnsupportedOperationException("read-only");
	}
}
