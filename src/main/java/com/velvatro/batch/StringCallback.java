/*
 * Receives one string result; AppSelectListener passes the picked package name.
 */
package com.velvatro.batch;

public interface StringCallback {
	public void onResult(String regId);
}
