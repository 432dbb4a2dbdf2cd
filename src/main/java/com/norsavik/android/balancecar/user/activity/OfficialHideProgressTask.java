/*
 * Hides the official-site progress bar when run; the web view client posts it one second after a
 * page finishes.
 */
package com.norsavik.android.balancecar.user.activity;

import android.view.View;

final class OfficialHideProgressTask implements Runnable {

	final OfficialWebViewClient owner;

	OfficialHideProgressTask(OfficialWebViewClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.progressBar.setVisibility(View.GONE);
	}

}
