/*
 * Listens to the accelerometer from construction, at SENSOR_DELAY_GAME rate. Callers must call
 * stop() when done, or events keep arriving. Each reading is scaled to multiples of gravity and
 * its magnitude compared with a threshold. A time gate then limits callbacks to one per interval.
 */
package com.rentato.doctor.activity.me.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * Listens to the accelerometer from its creation until stop(), and tells its listener when the
 * phone is shaken: an acceleration above SHAKE_FORCE times gravity, at most once per
 * SHAKE_INTERVAL.
 */
class ShakeDetector implements SensorEventListener {

    interface OnShakeListener {
        void onShake();
    }

    /**
     * Threshold in multiples of gravity. A phone lying still reads about 1.0, so it never
     * triggers.
     */
    private static final float SHAKE_FORCE = 1.8f;

    private static final long SHAKE_INTERVAL = 1000;

    private final SensorManager sensorManager;

    private OnShakeListener listener;

    /**
     * Starts one interval in the past, so the first shake fires even right after boot, when
     * elapsedRealtime is small.
     */
    private long lastShakeTime = -SHAKE_INTERVAL;

    ShakeDetector(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // 没有加速度传感器的手机不会摇到
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    void setOnShakeListener(OnShakeListener listener) {
        this.listener = listener;
    }

    void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Magnitude in g. For example, readings of 15, 5 and 9.81 m/s² scale to about 1.53, 0.51
        // and 1.0, giving a magnitude of 1.90, which counts.
        if (Math.sqrt(x * x + y * y + z * z) < SHAKE_FORCE) {
            return;
        }
        long now = SystemClock.elapsedRealtime();
        // Shakes within 1000 ms of the last reported one are dropped, so one vigorous motion
        // yields a single callback.
        if (now - lastShakeTime < SHAKE_INTERVAL) {
            return;
        }
        // Updated before the listener check, so a shake without a listener still starts the
        // one-second gap.
        lastShakeTime = now;
        if (listener != null) {
            listener.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
