/*
 * Watches the orientation sensor and passes its first value to a single listener when it moves by
 * more than 1 degree; start registers at UI rate and stop unregisters.
 */
package com.ralsaria.nan_an_driver;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationWatcher implements SensorEventListener {

    public interface OrientationListener{
        void onValueChanged(float value);
    }

    private Context context;
    private SensorManager sensorManager;
    private OrientationListener listener;
    private Sensor sensor;
    private float lastValue;

    public OrientationWatcher(Context context){
        this.context = context;
    }

    public void start(){
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if(sensorManager!=null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        if(sensor!=null){
            // If the device has no orientation sensor, nothing is registered and the listener is
            // never called.
            sensorManager.registerListener(this,sensor,SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop(){
        // Needs start to have run first, since sensorManager is only assigned there.
        sensorManager.unregisterListener(this);
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(event.sensor.getType()==Sensor.TYPE_ORIENTATION){
            float value = event.values[0];
            // lastValue updates on every event, so slow drift can go unreported: readings of 10.0,
            // 10.6 and 11.2 trigger nothing. The listener must be set before start, and lastValue
            // begins at 0, so a first reading of 90 is reported.
            if(Math.abs(value - lastValue)>1){
                listener.onValueChanged(value);
            }
            lastValue = value;
        }
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }
}
