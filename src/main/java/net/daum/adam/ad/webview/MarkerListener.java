/*
 * Declares no methods, so it serves only as a type.
 */
package net.daum.adam.ad.webview;

public interface MarkerListener {
}
