/*
 * Made per request by a viewer page and started only by the cache on a miss. The cache entry is
 * written before the tag check, so a result that arrives after the view was reused still serves
 * the next request for that path.
 */
package com.mivorio.dev685316.app784924;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Decodes one asset through Glide, stores it in the image cache and shows it on the view while
 * the view's tag still names that asset.
 */
public final class ImageLoadTask extends SimpleTarget<Bitmap> {
	private final ImageView view;
	private final String assetPath;

	public ImageLoadTask(ImageView view, String assetPath) {
		this.view = view;
		this.assetPath = assetPath;
	}

	void start() {
		Glide.with(view.getContext().getApplicationContext()).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().into(this);
	}

	@Override
	public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
		BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
		AdSettings.getInstance(view.getContext()).put(assetPath, drawable);
		if (assetPath.equals(view.getTag())) {
			view.setImageDrawable(drawable);
		}
	}
}
