package net.daum.adam.ad.webview;

/**
 * Features the page may ask about through its "supports" event. toString() is the feature's name
 * in the page.
 */
enum SupportFeature {
	SMS("sms"), TEL("tel"), CALENDAR("calendar"), STORE_PICTURE("storePicture"), INLINE_VIDEO("inlineVideo");

	private final String value;

	SupportFeature(String value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return value;
	}
}
