/*
 * Loads the native hedra library when the application class is initialised, and calls
 * HedraActivity.warmUp before each lifecycle callback delegates to the platform.
 */
package net.dalnetra.hedra;

import android.app.Application;
import android.content.res.Configuration;

public class HedraApplication extends Application {

    static {
        HedraActivity.warmUp();
        // warmUp runs first, so HedraActivity is initialised before the library loads.
        System.loadLibrary("hedra");
    }

	public HedraApplication() {
	    super();
        HedraActivity.warmUp();
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		HedraActivity.warmUp();
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate() {
		HedraActivity.warmUp();
		super.onCreate();
	}

	@Override
	public void onLowMemory() {
		HedraActivity.warmUp();
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		HedraActivity.warmUp();
		super.onTerminate();
	}
}
