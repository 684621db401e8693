/*
 * Callback that LogMailTask invokes after it starts the mail intent.
 */
package com.velvatro.logger;

public interface LogSendListener
{
	void onSent();
}
