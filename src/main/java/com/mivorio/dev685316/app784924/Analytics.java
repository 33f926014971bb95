/*
 * Static helpers that report events through a.a, each call guarded by the boolean a.a() returns.
 * Page-view and banner events send a map holding the package name under an event key, and flush
 * calls a.b under the same guard.
 */
package com.mivorio.dev685316.app784924;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class Analytics{
	public static void trackPageView(String activityType){
		if(a.a()){
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("package_name", "com.mivorio.dev685316.app784924");
			// A null or empty activity type is left out, so the event then carries only
			// package_name.
			if(activityType != null && !activityType.equals("")) parameters.put("activity_type", activityType);
			a.a("page_view", parameters);
		}
	}
	public static boolean isEnabled(){
		return a.a();
	}
	public static void flush(){
		if(a.a()){
			a.b();
		}
	}
	public static void trackBannerImpression(){
		if(a.a()){
			Map<String, String> parameters = new HashMap<String, String>();
			parameters.put("package_name", "com.mivorio.dev685316.app784924");
			a.a("banner_ad", parameters);
		}
	}
}
