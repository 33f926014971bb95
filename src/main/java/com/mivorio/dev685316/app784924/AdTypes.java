/*
 * Holder for the ad enums; CONTENT is the only position defined.
 */
package com.mivorio.dev685316.app784924;

public final class AdTypes {
	/** Where on a screen an ad stands. */
	public enum Position {
		CONTENT
	}

	private AdTypes() {
	}
}
