/*
 * Routes presses on the PIN keypad to PasswordFragment.handleKey by view id: the ten digit keys
 * pass their digit, and the arrow key passes -1 for backspace.
 */
package com.braleria.weightwar;

import android.view.View;

import com.braleria.weightwarsc.R;

final class PasswordKeyListener implements View.OnClickListener {
    final PasswordFragment fragment;

    PasswordKeyListener(PasswordFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The fragment decides whether a key counts, based on its mode and stage.
     */
    @Override
    public final void onClick(View clickedView) {
        int pressedId = clickedView.getId();
        // Ids bua to bui map to 1 to 9, buj to 0 and buk to -1, matching the labels set in
        // onActivityCreated. The blank key bul and any other id match no case and are ignored.
        switch (pressedId) {
            case R.id.passwordinput_bua: {
                this.fragment.handleKey(1);
                break;
            }
            case R.id.passwordinput_bub: {
                this.fragment.handleKey(2);
                break;
            }
            case R.id.passwordinput_buc: {
                this.fragment.handleKey(3);
                break;
            }
            case R.id.passwordinput_bud: {
                this.fragment.handleKey(4);
                break;
            }
            case R.id.passwordinput_bue: {
                this.fragment.handleKey(5);
                break;
            }
            case R.id.passwordinput_buf: {
                this.fragment.handleKey(6);
                break;
            }
            case R.id.passwordinput_bug: {
                this.fragment.handleKey(7);
                break;
            }
            case R.id.passwordinput_buh: {
                this.fragment.handleKey(8);
                break;
            }
            case R.id.passwordinput_bui: {
                this.fragment.handleKey(9);
                break;
            }
            case R.id.passwordinput_buj: {
                this.fragment.handleKey(0);
                break;
            }
            case R.id.passwordinput_buk: {
                this.fragment.handleKey(-1);
                break;
            }
        }
    }
}
