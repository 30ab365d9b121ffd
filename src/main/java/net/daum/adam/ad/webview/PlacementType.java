package net.daum.adam.ad.webview;

/**
 * Where the ad sits: inline in the page layout, or full screen. toString() is the value of the
 * page's "placementType" event.
 */
enum PlacementType {
	INLINE, INTERSTITIAL;

	boolean isInterstitial() {
		return this == INTERSTITIAL;
	}

	@Override
	public String toString() {
		return name().toLowerCase();
	}
}
