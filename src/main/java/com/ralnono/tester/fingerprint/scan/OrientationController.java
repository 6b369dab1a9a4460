package com.ralnono.tester.fingerprint.scan;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class OrientationController implements SensorEventListener {


	protected SensorManager sensorManager;
	protected CompassListener listener = null;
	protected int sensorDelay = SensorManager.SENSOR_DELAY_NORMAL;

	protected volatile boolean started = false;		

	/**
	 * Start pressure scanning
	 * @param aContext The context
	 * @param aListener The listener for sensor values
	 * @return Operation success status
	 */
	public boolean start(Context aContext, CompassListener aListener) {
		listener = aListener;
		// Get an instance of the SensorManager
		sensorManager = (SensorManager) aContext.getSystemService(Context.SENSOR_SERVICE);

		// started is whatever registerListener returns. It is false when registration fails, for
		// example when the device has no pressure sensor.
		started = sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE), SensorManager.SENSOR_DELAY_NORMAL);
		return started;
	}

	/**
	 * Stop pressure scanning
	 */
	public void stop() {
		// The listener is cleared before unregistering, so events arriving after stop are dropped.
		listener = null;
		if (started == true) {
			started = false;
			sensorManager.unregisterListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE));
		}
	}

	/**
	 * Check pressure monitoring activation status
	 * @return Current activation status
	 */
	public boolean isStarted() {
		return started;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {	
		if(listener != null){
			listener.onSensorAccuracyChanged(accuracy);
		}		
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Only pressure events are forwarded. For this sensor, values[0] is atmospheric pressure
		// in hPa.
		if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
			if(listener != null)
				listener.onSensorValueChanged(event.values[0]);
		}	
	}

}
