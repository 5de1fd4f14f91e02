/*
 * Forwards Android orientation sensor callbacks, sampled at the normal sensor rate, to
 * RotationSensor.
 */
package net.dalnetra.hedra.input;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

/**
 * 将设备方向变化转交给RotationSensor.
 *
 * @see RotationSensor#onRawOrientation(int)
 */
final class OrientationListener extends OrientationEventListener {
    final RotationSensor owner;

    OrientationListener(RotationSensor sensor,Context context) {
        super(context,SensorManager.SENSOR_DELAY_NORMAL);
        owner = sensor;
    }

    @Override
    public final void onOrientationChanged(int rotation) {
        // Android passes ORIENTATION_UNKNOWN (-1) when the device lies flat. onRawOrientation
        // drops it, together with anything outside 0 to 359.
        owner.onRawOrientation(rotation);
    }
}
