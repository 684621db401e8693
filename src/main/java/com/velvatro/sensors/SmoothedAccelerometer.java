/*
 * Keeps the last size per-axis readings from the parent monitor in ring buffers and hands
 * listeners a weighted average instead of the raw values.
 */
package com.velvatro.sensors;

import android.content.Context;

public class SmoothedAccelerometer extends AccelerometerMonitor {

	private int size;
	private int index;
	private int count;
	private float[][] history;
	
	public SmoothedAccelerometer(Context context, int size) {
		super(context);
		this.size = size;
		initBuffers();
	}

	/**
	 * Weights run from 1/count for the oldest value up to 1 for the newest, then the sum is
	 * divided by their total (count+1)/2. Example: with count 2, an older a and a newest b give
	 * (a+2b)/3.
	 */
	private float computeAverage(int idx){
		float weighted = 0;
		float sum = 0;
		for(int i=index+size-count+1; i<=index+size; i++){
			weighted += (1.0f/(float)count);
			sum += history[idx][i%size] * weighted; 
		}
		return sum / ((float)(count+1) / 2.0f);
	}
	
	/**
	 * reset buffer counters
	 */
	private void initBuffers(){
		this.history = new float[3][];
		this.history[0] = new float[size];
		this.history[1] = new float[size];
		this.history[2] = new float[size];
		this.count = 0;
		// index starts at -1, so the first write lands at slot 0.
		this.index = -1;
	}
	
	/*
	 * @see com.velvatro.sensors.AccelerometerMonitor#notifyListeners(float, float, float)
	 */
	protected synchronized void notifyListeners(float fx, float fy, float fz) {
		// count grows until the buffer is full and then stays at size; size must be positive for
		// the modulo below.
		if(count<size){
			count++;
		}
		index = ++index % size;

		history[0][index] = fx;
		history[1][index] = fy;
		history[2][index] = fz;

		super.notifyListeners(computeAverage(0), computeAverage(1), computeAverage(2));
	}
}
