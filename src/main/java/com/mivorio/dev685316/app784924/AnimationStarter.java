/*
 * A Runnable that, when run later, starts a stored animation on a view it holds only weakly, so a
 * queued task does not keep the view alive.
 */
package com.mivorio.dev685316.app784924;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable{
	private final WeakReference<View> viewRef;
	private final Animation animation;
	public AnimationStarter(View view, Animation anim){
		viewRef = new WeakReference<View>(view);
		this.animation = anim;
	}
	@Override
	public final void run(){
		View view = viewRef.get();
		if(view != null && animation != null){
			// GONE views are skipped; INVISIBLE ones still get the animation.
			if(view.getVisibility() != View.GONE){
				view.startAnimation(animation);
			}
		}
	}
}
