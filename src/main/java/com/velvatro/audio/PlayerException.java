/*
 * Carries the error type of a load failure so that MusicPlayer2's constructor can report it.
 */
package com.velvatro.audio;

class PlayerException extends Exception
{
	final MusicPlayer2 owner;
	ErrorType errorType;
	public PlayerException(MusicPlayer2 owner,ErrorType type)
	{
		super();
		this.owner=owner;
		errorType=type;
	}
}
