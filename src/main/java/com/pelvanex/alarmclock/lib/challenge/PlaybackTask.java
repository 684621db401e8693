/*
 * Animates one step of RepeatMethod's tile sequence per run and reschedules itself 900 ms later.
 * After repeatCount steps it resets the clicks and re-enables the tiles.
 */
package com.pelvanex.alarmclock.lib.challenge;

class PlaybackTask implements Runnable {

	final RepeatMethod owner;

	PlaybackTask(RepeatMethod owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		if (owner.playbackIndex == owner.repeatCount) {
			owner.resetClicks();
			owner.onPlaybackFinished();
		} else {
			int checkIndex = owner.repeatOrder[owner.playbackIndex];
			owner.playbackIndex++;

			owner.tiles[checkIndex].startAnimation(owner.resizeAnimation);

			owner.cancel();
			owner.schedulePlayback(900);
		}
	}
}
