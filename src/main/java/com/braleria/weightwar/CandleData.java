/*
 * Holds one candle's open, high, low and close values plus highlight and visibility flags. A new
 * candle is pending until setClose stores its close and clears isPending. count and total are not
 * set here, so they start at 0.
 */
package com.braleria.weightwar;

public final class CandleData {

    boolean isPending;
    boolean isHighlighted;
    boolean isVisible;
    int open;
    int high;
    int low;
    int close;
    int count;
    int total;

    public CandleData(int open, int high, int low, int close, boolean isHighlighted, boolean isVisible) {
        this.open = open;
        this.high = high;
        this.low = low;
        this.close = close;
        this.isPending = true;
        this.isHighlighted = isHighlighted;
        this.isVisible = isVisible;
    }

    public final void setClose(int close) {
        this.close = close;
        this.isPending = false;
    }
}
