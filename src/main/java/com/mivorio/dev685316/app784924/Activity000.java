/*
 * Home screen with no parent. Its two buttons start the photo grid directly and hand the store
 * entry to Market243361. The base class reads the flags below to build the toolbar and the
 * analytics records. Because the parent list is empty and isParentReachable is false, Up is
 * neither shown nor handled here.
 */
package com.mivorio.dev685316.app784924;

import android.content.Intent;
import android.view.View;

/**
 * The home screen, parent of the other screens: opens the gallery or the store page.
 */
public class Activity000 extends MivorioActivity {

	@Override
	protected void setContentView() {
		setContentView(R.layout.activity_000);
		findViewById(R.id.gallery).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				startActivity(new Intent(Activity000.this, Gallery146518.class));
			}
		});
		findViewById(R.id.store).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				new Market243361().runIntent(Activity000.this);
			}
		});
	}

	@Override
	public String[] getParentClassNamesArray() {
		// An empty array makes the base class's Up loop find nothing, so Up falls through to the
		// default menu handling.
		return new String[0];
	}

	@Override
	protected boolean isDetailActivity() {
		return false;
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	@Override
	protected boolean isParentReachable() {
		return false;
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.app_name);
	}

	@Override
	protected String getActivityTypeForAnalytics() {
		return "Home";
	}
}
