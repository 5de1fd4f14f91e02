/*
 * Turns raw device orientation into an angle snapped to 0, 90, 180 or 270 degrees, following the
 * system auto-rotate setting. OrientationListener feeds readings to onRawOrientation, which
 * updates rawAngle under Scene.LOCK. snapToNearest later copies rawAngle into snappedAngle.
 * getAngle reports rawAngle until the first snap and snappedAngle afterwards. start registers
 * SettingObserver and syncs with the setting, and stop unregisters it and disables the listener.
 * Built with enabled false, the sensor creates none of its Android objects, and getAngle returns
 * 0.
 */
package net.dalnetra.hedra.input;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.provider.Settings;
import android.view.OrientationEventListener;

import net.dalnetra.hedra.core.Scene;
import net.dalnetra.hedra.gl.HedraView;

public final class RotationSensor {
    /** snappedAngle是否已生效. */
    private boolean hasSnapped;
    /** 旋转指示. */
    private int lastReading;

    /** 角度. */
    private double rawAngle;
    private double snappedAngle;

    private boolean enabled;
    private ContentResolver resolver;
    private ContentObserver settingObserver;
    private OrientationEventListener orientationListener;

    public RotationSensor(Context context,boolean enabled) {

        this.hasSnapped = false;
        this.enabled = enabled;

        if (enabled) {
            this.resolver = context.getContentResolver();
            this.settingObserver = new SettingObserver(this);
            this.orientationListener = new OrientationListener(this,context);
        }
    }

    /**
     * 计算两个角度的差值.
     * @param angle1 角度值.
     * @param angle2 角度值.
     * @return 差值.
     */
    private static double angleDifference(double angle1,double angle2) {
        // This is the shorter way round the circle; 350 and 10 give min(340, 20) = 20.
        double div = Math.abs(angle1 - angle2);
        return Math.min(div, 360.0 - div);
    }

    /**
     * 角度变化超过60度时,把角度吸附到最近的90度倍数.
     *
     * @param reading 设备方向角度(0-359).
     */
    final void onRawOrientation(int reading) {
        // Repeated readings are ignored. lastReading starts at 0, so an initial reading of exactly
        // 0 is ignored too.
        if (this.lastReading == reading || reading < 0 || reading >= 360) {
            return;
        }
        this.lastReading = reading;

        // Hysteresis: the reading must be more than 60 degrees from the current rawAngle. With
        // rawAngle 0, a reading of 300 is exactly 60 away and changes nothing.
        if (RotationSensor.angleDifference(this.rawAngle, reading) <= 60.0) {
            return;
        }

        double minDistance = Double.MAX_VALUE;
        double angle = this.rawAngle;

        // The strict comparison keeps the first candidate on a tie. Reading 299 picks 270 (29
        // away), and reading 135 is 45 from both 90 and 180, so it picks 90.
        for (int index = 0 ; index < 4 ; index ++) {
            double angleA = index * 90.0f;
            double distance = RotationSensor.angleDifference(angleA, reading);
            if (minDistance > distance) {
                minDistance = distance;
                angle = angleA;
            }
        }

        // snapToNearest and getAngle read rawAngle under the same lock.
        synchronized (Scene.LOCK) {
            this.rawAngle = angle;
        }
        HedraView.requestFrame();
    }


    /**
     * Synchronized with start and stop. It is reached only when enabled, since SettingObserver
     * exists only then and start checks the flag.
     */
    final synchronized void syncWithSystemSetting() {
        boolean autoRotateOn = Settings.System.getInt(this.resolver,Settings.System.ACCELEROMETER_ROTATION,0) == 1;
        if (autoRotateOn) {
            OrientationEventListener listener = this.orientationListener;
            // canDetectOrientation is false when the device has no usable sensor, so the listener
            // is left untouched.
            if (listener.canDetectOrientation()) {
                listener.enable();
            }
            return;
        }

        stopOrientationListener();
        // With auto-rotate off, a reading of 0 goes through the normal path. That snaps rawAngle
        // to 0 when it is more than 60 degrees away.
        this.onRawOrientation(0);
    }

    private void stopOrientationListener() {
        OrientationEventListener eventListener = this.orientationListener;
        if (eventListener.canDetectOrientation()) {
            eventListener.disable();
        }
    }

    public final synchronized void start() {
        if (this.enabled) {
            // With notifyForDescendants false, only this exact setting URI is watched. The sync
            // that follows applies the current setting at once instead of waiting for a change.
            this.resolver.registerContentObserver(Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION),false,this.settingObserver);

            syncWithSystemSetting();
        }
    }

    public final synchronized void stop() {
        if (this.enabled) {
            this.resolver.unregisterContentObserver(this.settingObserver);
            stopOrientationListener();
        }
    }

    /**
     * 采用最新的吸附角度,角度有变化时请求重绘.
     */
    public final void snapToNearest() {
        if (!enabled) {
            return;
        }

        boolean changed = false;

        synchronized (Scene.LOCK) {
            double oldSnapped = this.snappedAngle;
            double newSnapped = this.rawAngle;
            // hasSnapped becomes true only on an actual change, and from then on getAngle returns
            // snappedAngle.
            if (oldSnapped != newSnapped) {
                this.snappedAngle = newSnapped;
                this.hasSnapped = true;
                changed = true;
            }
        }

        if (changed) {
            HedraView.requestFrame();
        }
    }

    /**
     * 获取安卓设备角度.
     *
     * @return 角度,未启用时为0.
     */
    public final double getAngle() {
        double angle;
        if (!enabled) {
            angle = 0.0;
        }
        else if (!hasSnapped) {
            // Before the first snap, the value comes from rawAngle under Scene.LOCK. After it, the
            // value comes from snappedAngle.
            synchronized (Scene.LOCK) {
                angle = rawAngle;
            }
        }
        else {
            angle = snappedAngle;
        }
        return angle;
    }
}
