/*
 * Holder for the audio enum. PartsTest supplies Paused.name() as the broadcast's state string.
 */
package com.mivorio.dev685316.app784924;

public final class AudioServiceHolder {
	/** The audio service's playback state, as its broadcast names it. */
	public enum PlaybackState {
		Paused
	}

	private AudioServiceHolder() {
	}
}
