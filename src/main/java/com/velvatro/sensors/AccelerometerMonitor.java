package com.velvatro.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.velvatro.logger.Logger;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/* 
 * The accelerometer monitor is a simple class which collects and provides 
 * access to accelerometer data.  The squared change of each axis since the
 * previous reading is provided to clients at each accelerometer reading.
 * If previous values are desired, the client must buffer them.  A minimum
 * threshold is applied to all values.
 */
public class AccelerometerMonitor implements SensorEventListener {
	/**
	 * Compared against squared deltas, so a per-axis change below 1.0 in raw accelerometer units
	 * (m/s²) is reported as zero; a change of 2.0 gives 4.0 and passes.
	 */
	private final float threshold = 1.0f;
    private float lastX;
    private float lastY;
    private float lastZ;
    private SensorManager sensorManager;
    private Sensor sensor;
    boolean registered = false;
    boolean enabled = false;
    private boolean initialized = false;
    List listeners;
    
    /**
     * Constructor
     * 
     * @param registrationContext the context we are working within
     */
    public AccelerometerMonitor(Context registrationContext) {
    	sensorManager = (SensorManager) registrationContext.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        listeners = new Vector();
    }
    
    /**
     * Register sensor listener
     */
    public void start() {
    	// set enabled true
    	enabled = true;
    	
    	// check if already registered
    	if ((!registered) && (sensorManager != null)) {
    		Logger.log("registering Accelerometer");
    		// Set before registering so that repeated start() calls never register this listener
    		// twice.
    		registered = true;
    		sensorManager.registerListener(this, sensor, 
                SensorManager.SENSOR_DELAY_UI);
    	}
    }

    /**
     * Internal notification method
     * 
     * @param dx change on the x axis
     * @param dy change on the y axis
     * @param dz change on the z axis
     */
    protected synchronized void notifyListeners(float dx, float dy, float dz){
    	// Iterates a copy, so a listener may remove itself from inside onMotion (a finished
    	// shake challenge does).
    	Iterator iter = new Vector(listeners).iterator();
    	while(iter.hasNext()){
    		MotionListener listener = (MotionListener) iter.next();
    		listener.onMotion(dx, dy, dz);
    	}
    }
    
    /**
     * Adds a sensor change listener
     * 
     * @param listener sensor change listener
     */
    public void addListener(MotionListener listener){
    	listeners.add(listener);
    }
    
    /**
     * Unregister sensor listener
     */
    public void stop() {
    	// Cleared first so that readings still delivered before unregistering are ignored by
    	// onSensorChanged.
    	enabled = false;
    	// check if registered
        if ((registered) && (sensorManager != null)) {
    		Logger.log("unregistering Accelerometer");
    		registered = false;
            sensorManager.unregisterListener(this);
        }
    }
    
    /**
     * Remove sensor change listener
     * 
     * @param listener sensor change listener
     */
    public synchronized void removeListener(MotionListener listener){
    	listeners.remove(listener);
    }
    
    /**
     * @see android.hardware.SensorEventListener#onAccuracyChanged(Sensor, int)
     */
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    
    /**
     * Event callback for accelerometer readings.
     * 
     * @see android.hardware.SensorEventListener#onSensorChanged(android.hardware.SensorEvent)
     */
    public void onSensorChanged(SensorEvent event) {
	    float dx = 0;
	    float dy = 0;
	    float dz = 0;
	    
	    // only notify if enabled
	    if(enabled){
    	    // The first enabled reading only seeds the last values and notifies nobody. The flag
    	    // is never reset, so after stop() and start() the first delta is taken against the
    	    // last reading before the stop.
    	    if (!initialized) {
    	        lastX = event.values[0];
    	        lastY = event.values[1];
    	        lastZ = event.values[2];
    	        initialized = true;
    	
    	    } else {
    	        // Squared change per axis, so the sign is lost. For example, x going from 9.8 to
    	        // 7.8 gives 4.0.
    	        dx = (lastX - event.values[0]) * (lastX - event.values[0]);
    	        dy = (lastY - event.values[1]) * (lastY - event.values[1]);
    	        dz = (lastZ - event.values[2]) * (lastZ - event.values[2]);
    	        
    	        // if value change was less than threshold, set it to zero
    	        if(dx < threshold){
    	        	dx = 0;
    	        }
    	        if(dy < threshold){
    	        	dy = 0;
    	        }
    	        if(dz < threshold){
    	        	dz = 0;
    	        }
    	        
    	        // Stored on every reading, whether or not it passed the threshold, so each delta
    	        // spans exactly one reading.
    	        lastX = event.values[0];
    	        lastY = event.values[1];
    	        lastZ = event.values[2];
    	        notifyListeners(dx, dy, dz);
    	    }
	    }
    }
}
