/*
 * Receives error reports with a type, a message and whether the error stops playback.
 */
package com.velvatro.audio;

public interface ErrorCallback
{
	public void onError(ErrorType type,String msg,boolean fatal);
}
