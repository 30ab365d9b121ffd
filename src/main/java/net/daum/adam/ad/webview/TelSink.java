package net.daum.adam.ad.webview;

/**
 * Starts the app for a tel: or sms: link, e.g. "tel:123" opens the dialer with 123.
 */
interface TelSink {
	void call(String uri);
}
