/*
 * Shows an ad image whose size follows the device's tilt: onCreate inflates the layout, looks up
 * the default accelerometer, registers this activity as its listener and hands the image view to
 * AdLoader with callbacks that do nothing. onPause unregisters and onResume registers again, so
 * readings arrive only while the activity is in the foreground. Each reading passes through
 * onSensorChanged, which rescales the image.
 */
package com.garmebex.in.ads.activities;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.garmebex.in.AdLoader;
import com.garmebex.in.common.DebugLog;
import com.garmebex.in.mobile.R;

public class ZoomInZoomOutAdActivity extends AppCompatActivity implements SensorEventListener {

    private SensorManager sensorManager;
    private Sensor sensor;
    private ImageView imageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proximity_sensor);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // getSystemService can return null, so the sensor is looked up only when a manager exists;
        // sensor stays null on devices without an accelerometer, and every later registration
        // checks both.
        if (sensorManager != null)
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

        if (sensorManager != null && sensor != null) {
            DebugLog.log("accelerometer", "sensor present");
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);

        } else {
            DebugLog.log("accelerometer", "sensor absent");
        }

        imageView = (ImageView) findViewById(R.id.imageView);
        AdLoader.loadAd(this, this, "YOUR_AD_UNIT_ID", imageView, new com.google.android.gms.ads.a_2() {
            @Override
            public void a() {

            }

            @Override
            public void a(int errorCode) {

            }
        });
    }

    @Override
    protected void onPause() {
        // Unregister the sensor.
        super.onPause();
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (sensorManager != null && sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {


        float y = event.values[1];
        float x = event.values[0];
        float z = event.values[2];
        // The cast truncates toward zero: y = 9.8 gives 9 and a scale of 1.9, y = -3.5 gives -3
        // and a scale of 0.7, and any y of -10 or below gives a scale of zero or less.
        int val = (int) y;
        DebugLog.log("scale_y::", val + "");
        // Scale grows with the whole-number part of the y-axis acceleration.
        float scale = (float) 1 + (val / 10.0F);
        DebugLog.log("scale_::", scale + "");
        // animate() returns the view's animator, so these two calls animate both axes from the
        // current size toward the same target.
        imageView.animate().scaleX(scale);
        imageView.animate().scaleY(scale);


    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // Do something here if sensor accuracy changes.
    }
}
