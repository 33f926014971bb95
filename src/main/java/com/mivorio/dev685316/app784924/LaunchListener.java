/*
 * Implements callback b by calling a.a twice: first with a package_name key and value, then with
 * an app_launch event whose map holds that name.
 */
package com.mivorio.dev685316.app784924;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

final class LaunchListener implements com.flurry.android.b{
	@Override
	public final void a(){
		a.a("package_name", "com.mivorio.dev685316.app784924");
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("package_name", "com.mivorio.dev685316.app784924");
		a.a("app_launch", parameters);
	}
}
