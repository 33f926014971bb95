/*
 * AdapterBase subclass that switches every hook off: isEnabled and canShow report false, showAd
 * reports false without touching its arguments, and getAdType gives 0.
 */
package com.mivorio.dev685316.app784924;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullBannerAdapter extends AdapterBase {

	
	@Override
	protected final boolean isEnabled(){
		return false;
	}

	@Override
	protected final boolean canShow(Activity activity, View parent){
		return false;
	}

	@Override
	public final boolean showAd(Activity activity, ViewGroup parent, int containerId){
		return false;
	}
	
	@Override
	protected final int getAdType(){
		return 0;
	}

}
