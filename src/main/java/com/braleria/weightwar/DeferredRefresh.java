package com.braleria.weightwar;

/**
 * Rebuilds the activity's fragments in this order: title fragment, then the start fragment, then a
 * sync; then the notes of a new version.
 */
final class DeferredRefresh implements Runnable {
	// Declare Variables
	final ReadyWaiter owner;
	// Callback constructor
	DeferredRefresh(ReadyWaiter owner) { this.owner = owner; }
	// Refresh the activity's fragments
	@Override
	public final void run() {
		// Initialize title fragment
		owner.activity.showTitleFragment();
		// Show start fragment
		owner.activity.showFragment(owner.activity.startFragmentId);
		// Syncing runs last so that it sees both fragments just shown.
		owner.activity.syncFragments();
		// initAdRequest, posted before this, has set isNewVersion: the notes show after an update.
		owner.activity.adManager.showUpdateNotes(AppUtils.messageDialog(owner.activity), true);
	}
}
