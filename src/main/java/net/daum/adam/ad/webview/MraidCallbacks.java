package net.daum.adam.ad.webview;

/**
 * What the page's commands reach on the view's controller beyond its own methods: the TelSink that
 * starts the dialer or the SMS app.
 */
interface MraidCallbacks extends TelSink {
}
