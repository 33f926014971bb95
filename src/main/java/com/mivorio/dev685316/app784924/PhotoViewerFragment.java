/*
 * Fragment for a single photo page. newInstance stores everything the page shows in its arguments
 * bundle, so it survives recreation. The shared cache is kept in a plain field, which a restored
 * fragment does not have. onCreateView binds the texts, tags the ImageView with the asset path and
 * asks the cache. A hit is shown at once; a miss is filled in later by ImageLoadTask, but only
 * while the tag still matches.
 */
package com.mivorio.dev685316.app784924;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, through the image cache, with its title and caption.
 */
public class PhotoViewerFragment extends Fragment {
	private AdSettings imageCache;
	private View captionPanel;

	public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, AdSettings imageCache) {
		Bundle args = new Bundle();
		args.putString("assetPath", assetPath);
		args.putString("title", title);
		args.putString("caption", caption);
		args.putBoolean("captionsVisible", captionsVisible);
		PhotoViewerFragment fragment = new PhotoViewerFragment();
		fragment.setArguments(args);
		fragment.imageCache = imageCache;
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle args = getArguments();
		View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
		((TextView) view.findViewById(R.id.title)).setText(args.getString("title"));
		((TextView) view.findViewById(R.id.caption)).setText(args.getString("caption"));
		captionPanel = view.findViewById(R.id.caption_panel);
		// INVISIBLE rather than GONE keeps the panel's space, so the layout does not shift when
		// captions are toggled.
		captionPanel.setVisibility(args.getBoolean("captionsVisible") ? View.VISIBLE : View.INVISIBLE);

		ImageView photo = (ImageView) view.findViewById(R.id.photo);
		// The viewer's context menu: set as wallpaper and share.
		registerForContextMenu(photo);
		if (imageCache == null) {
			// A page the pager restores was not handed the cache.
			imageCache = AdSettings.getInstance(getActivity());
		}
		String assetPath = args.getString("assetPath");
		// The tag is set before the load starts, so the task's tag check sees this path.
		photo.setTag(assetPath);
		BitmapDrawable image = imageCache.loadBitmap(assetPath, new ImageLoadTask(photo, assetPath));
		if (image != null) {
			photo.setImageDrawable(image);
		}
		return view;
	}

	/**
	 * Shows or hides the title and caption, fading them when animate is set. The choice is kept
	 * for a page the pager restores.
	 */
	public void setCaptionsVisible(boolean visible, boolean animate) {
		getArguments().putBoolean("captionsVisible", visible);
		// captionPanel is null until onCreateView runs, so before that only the stored argument
		// changes. The fade lasts 300 ms and is posted to the panel's queue rather than started
		// here.
		if (captionPanel != null) {
			captionPanel.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
			if (animate) {
				Animation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
				fade.setDuration(300);
				captionPanel.post(new AnimationStarter(captionPanel, fade));
			}
		}
	}
}
