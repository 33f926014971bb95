/*
 * AdapterBase subclass whose every hook reports nothing available: isEnabled and canShow return
 * false, showAd returns false and adds no view to the parent, and getAdType returns 0.
 */
package com.mivorio.dev685316.app784924;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public final class NullRewardAdapter extends AdapterBase {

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
