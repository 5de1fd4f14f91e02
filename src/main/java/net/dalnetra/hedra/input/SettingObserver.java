/*
 * Relays changes to the system auto-rotate setting into RotationSensor.syncWithSystemSetting.
 */
package net.dalnetra.hedra.input;

import android.database.ContentObserver;

/**
 * 监听系统自动旋转设置的变化.
 */
final class SettingObserver extends ContentObserver {
    final RotationSensor owner;

    SettingObserver(RotationSensor sensor) {
        super(null);
        this.owner = sensor;
    }

    @Override
    public final boolean deliverSelfNotifications() {
        // Returning true asks for self-change notifications as well.
        return true;
    }

    @Override
    public final void onChange(boolean selfChange) {
        super.onChange(selfChange);
        owner.syncWithSystemSetting();
    }
}
