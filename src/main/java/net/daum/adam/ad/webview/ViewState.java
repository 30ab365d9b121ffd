package net.daum.adam.ad.webview;

/**
 * State of an ad view. toString() is the lower-case name the page receives in its "state" event.
 */
enum ViewState {
	LOADING, DEFAULT, EXPANDED, RESIZED, HIDDEN;

	boolean isDefault() {
		return this == DEFAULT;
	}

	boolean isExpanded() {
		return this == EXPANDED;
	}

	boolean isResized() {
		return this == RESIZED;
	}

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
