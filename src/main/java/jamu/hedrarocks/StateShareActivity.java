package jamu.hedrarocks;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Answers the other build's ACTION_PICK request with a readable Uri of this build's save file
 * hedra_state, or RESULT_CANCELED when there is none, and finishes at once without a screen.
 */
public class StateShareActivity extends Activity {

	/** Called by HedraActivity.onStart; like HedraActivity.warmUp it only loads the class. */
	public static void init() {}

	@Override
	protected void onCreate(final Bundle state) {
		super.onCreate(state);
		if (getFileStreamPath(StateShareProvider.FILE_NAME).exists()) {
			// The caller reads it with ContentResolver.openFileDescriptor(uri, "r"); the grant
			// lets it through the provider, which is not exported.
			final Intent result = new Intent();
			result.setData(StateShareProvider.getUri(this));
			result.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
