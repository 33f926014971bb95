/*
 * Callback for a tapped grid item, given its index; GalleryTest taps the third cell and expects 2.
 */
package com.mivorio.dev685316.app784924;

public interface ItemClickListener {
	void onPhotoClick(int position);
}
