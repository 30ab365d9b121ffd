// Stand-in for the Tnk SDK's ad listener (not the real SDK).
package com.tnkfactory.ad;

public interface TnkAdListener {
    void onClose(int closeType);

    void onShow();

    void onLoad();

    void onFailure(int errorId);
}
