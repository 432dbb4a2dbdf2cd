/*
 * Hides the help-info progress bar when run; the web view client posts it one second after a page
 * finishes.
 */
package com.norsavik.android.balancecar.user.activity;

import android.view.View;

final class HelpInfoHideProgressTask implements Runnable {

	final HelpInfoWebViewClient owner;

	HelpInfoHideProgressTask(HelpInfoWebViewClient owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.activity.progressBar.setVisibility(View.GONE);
	}

}
