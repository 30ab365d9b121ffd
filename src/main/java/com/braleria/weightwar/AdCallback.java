package com.braleria.weightwar;

/**
 * Hooks called through AdManager.pendingInterstitialCallback. Callers skip them when the callback
 * is null.
 */
abstract class AdCallback {
    public abstract void onDismiss();
    public abstract void onOpen();
    public abstract void onReady();
}
