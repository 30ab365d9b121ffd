/*
 * Shows a four-digit PIN keypad in one of two modes taken from the arguments. Mode 1 checks an
 * entry against the PIN kept encrypted in default shared preferences and moves on when it matches.
 * Mode 2 sets a new PIN: it first checks the old one when one is stored, then takes the new one
 * twice. PasswordKeyListener turns key presses into handleKey calls, which fill four digit fields,
 * advance digitIndex and stage, and call updateViews to redraw the prompt and dots.
 * onActivityCreated binds the views, onResume picks the starting stage, and SavePasswordRunnable
 * stores a confirmed PIN on another thread.
 */
package com.braleria.weightwar;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.braleria.weightwarsc.R;

public final class PasswordFragment extends Fragment {
    private TextView messageView;
    private LinearLayout passwordLayout;
    private TextView dotView1;
    private TextView dotView2;
    private TextView dotView3;
    /**
     * Fourth dot; updateViews never writes it, so only handleKey marks it, and only when a full
     * four-digit entry matches.
     */
    TextView dotView4;
    private TextView key1;
    private TextView key2;
    private TextView key3;
    private TextView key4;
    private TextView key5;
    private TextView key6;
    private TextView key7;
    private TextView key8;
    private TextView key9;
    private TextView key0;
    private TextView keyBackspace;
    private TextView keyEmpty;
    /**
     * Host activity from onAttach; it is used for toasts and cast to ActivityWW, so the host must
     * be that class.
     */
    Context context;
    /**
     * Default shared preferences, set in onActivityCreated and also written by
     * SavePasswordRunnable.
     */
    SharedPreferences prefs;
    private int themeIndex;
    /**
     * From the NextFragment argument, default 1, and read only by goNext.
     */
    private int nextFragment;
    /**
     * From the PassMode argument, default 1: 1 checks the PIN and 2 sets it. With any other value,
     * digits, back and onResume's stage choice all do nothing.
     */
    int passMode;
    /**
     * 0 blocks digits; 1 enters the current PIN, 2 the new PIN, and 3 repeats the new PIN.
     * updateViews shows a prompt only for 1 to 3.
     */
    int stage;
    /**
     * Ranges from 1 to 4 and marks the slot the next digit fills, so digitIndex - 1 digits are
     * entered and shown as '#'.
     */
    int digitIndex;
    /**
     * Digits of the stored PIN, filled by loadSavedPin only when the stored value passes its
     * check.
     */
    int savedPin1;
    int savedPin2;
    int savedPin3;
    int savedPin4;
    /**
     * The digits being typed: the attempt at the stored PIN in stage 1 and the new PIN in stage 2.
     */
    int pin1;
    int pin2;
    int pin3;
    int pin4;
    /**
     * The repeat of the new PIN in stage 3; SavePasswordRunnable builds the saved string from
     * these four.
     */
    int confirm1;
    int confirm2;
    int confirm3;
    int confirm4;
    /**
     * One listener serves every key and tells the keys apart by view id.
     */
    private View.OnClickListener keyListener = new PasswordKeyListener(this);

    // digit -1 stands for the backspace key
    void handleKey(int digit) {
        // Backspace works in every mode and stage but only moves digitIndex back; the old digit
        // stays in its field until the next key overwrites it. Example: after 5 and 8 digitIndex
        // is 3, backspace makes it 2, and the next key replaces pin2. At index 1 nothing is
        // entered, so it does nothing.
        if (digit == -1) {
            if (this.digitIndex == 2 || this.digitIndex == 3 || this.digitIndex == 4) {
                this.digitIndex--;
                this.updateViews();
            }
            return;
        }
        // Mode 1 accepts keys only in stage 1. Stage 0, set in onActivityCreated until onResume runs, ignores them.
        if (this.passMode == 1) {
            if (this.stage != 1) {
                return;
            }
            // Digits one to three are stored and advance the index; the fourth triggers the
            // comparison.
            if (this.digitIndex == 1) {
                this.pin1 = digit;
                this.digitIndex = 2;
                this.updateViews();
                return;
            }
            if (this.digitIndex == 2) {
                this.pin2 = digit;
                this.digitIndex = 3;
                this.updateViews();
                return;
            }
            if (this.digitIndex == 3) {
                this.pin3 = digit;
                this.digitIndex = 4;
                this.updateViews();
                return;
            }
            if (this.digitIndex == 4) {
                this.pin4 = digit;
                // All four digits must equal the stored ones. A match marks the last dot and
                // leaves through goNext; a mismatch shows passw_d and restarts at the first digit
                // of the same stage.
                if (this.savedPin1 == this.pin1 && this.savedPin2 == this.pin2 && this.savedPin3 == this.pin3 && this.savedPin4 == this.pin4) {
                    this.dotView4.setText("#");
                    this.goNext();
                } else {
                    this.stage = 1;
                    this.digitIndex = 1;
                    String msg = this.getResources().getString(R.string.passw_d);
                    Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
                    this.updateViews();
                }
            }
        } else if (this.passMode == 2) {
            // Stage 1 of mode 2 checks the old PIN as mode 1 does, but success moves to stage 2
            // for the new PIN instead of leaving.
            if (this.stage == 1) {
                if (this.digitIndex == 1) {
                    this.pin1 = digit;
                    this.digitIndex = 2;
                    this.updateViews();
                    return;
                }
                if (this.digitIndex == 2) {
                    this.pin2 = digit;
                    this.digitIndex = 3;
                    this.updateViews();
                    return;
                }
                if (this.digitIndex == 3) {
                    this.pin3 = digit;
                    this.digitIndex = 4;
                    this.updateViews();
                    return;
                }
                if (this.digitIndex == 4) {
                    this.pin4 = digit;
                    if (this.savedPin1 == this.pin1 && this.savedPin2 == this.pin2 && this.savedPin3 == this.pin3 && this.savedPin4 == this.pin4) {
                        this.stage = 2;
                        this.digitIndex = 1;
                        this.updateViews();
                    } else {
                        this.stage = 1;
                        this.digitIndex = 1;
                        String msg = this.getResources().getString(R.string.passw_d);
                        Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
                        this.updateViews();
                    }
                }
            } else if (this.stage == 2) {
                // Stage 2 reuses pin1..pin4 for the new PIN, overwriting the old-PIN attempt, and
                // its fourth digit always moves to stage 3.
                if (this.digitIndex == 1) {
                    this.pin1 = digit;
                    this.digitIndex = 2;
                    this.updateViews();
                    return;
                }
                if (this.digitIndex == 2) {
                    this.pin2 = digit;
                    this.digitIndex = 3;
                    this.updateViews();
                    return;
                }
                if (this.digitIndex == 3) {
                    this.pin3 = digit;
                    this.digitIndex = 4;
                    this.updateViews();
                    return;
                }
                if (this.digitIndex == 4) {
                    this.pin4 = digit;
                    this.stage = 3;
                    this.digitIndex = 1;
                    this.updateViews();
                }
            } else if (this.stage == 3) {
                // Stage 3 collects the repeat into confirm1..confirm4 and compares it with
                // pin1..pin4 on the fourth digit.
                if (this.digitIndex == 1) {
                    this.confirm1 = digit;
                    this.digitIndex = 2;
                    this.updateViews();
                    return;
                }
                if (this.digitIndex == 2) {
                    this.confirm2 = digit;
                    this.digitIndex = 3;
                    this.updateViews();
                    return;
                }
                if (this.digitIndex == 3) {
                    this.confirm3 = digit;
                    this.digitIndex = 4;
                    this.updateViews();
                    return;
                }
                if (this.digitIndex == 4) {
                    this.confirm4 = digit;
                    // On a match the save runs off the UI thread; on a mismatch passw_f is shown
                    // and the new PIN is entered again from stage 2. Example: new 1234 with repeat
                    // 1235 goes back to stage 2, while repeat 1234 saves "1234".
                    if (this.pin1 == this.confirm1 && this.pin2 == this.confirm2 && this.pin3 == this.confirm3 && this.pin4 == this.confirm4) {
                        this.dotView4.setText("#");
                        new Thread(new SavePasswordRunnable(this)).start();
                    } else {
                        this.stage = 2;
                        this.digitIndex = 1;
                        String msg = this.getResources().getString(R.string.passw_f);
                        Toast.makeText(this.context, msg, Toast.LENGTH_SHORT).show();
                        this.updateViews();
                    }
                }
            }
        }
    }

    /**
     * Static check that needs no instance: true only when the ispassword flag is true and the
     * decrypted password is exactly four characters, each '0' to '9'. Example: a value that
     * decrypts to "12a4" gives false even with the flag set.
     */
    public static boolean isPasswordSet(Context context) {
        SharedPreferences prefs;
        boolean hasData;
        boolean isValid;
        boolean result;
        String stored;
        int i;
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        hasData = prefs.getBoolean("ispassword", false);
        stored = AppUtils.decrypt(prefs.getString("password", ""));
        if (stored.length() == 4) {
            isValid = true;
            for (i = 0; i < 4; ++i) {
                if (stored.charAt(i) >= '0' && stored.charAt(i) <= '9') continue;
                isValid = false;
            }
        } else {
            isValid = false;
        }
        result = false;
        if (hasData && isValid) {
            result = true;
        }
        return result;
    }

    /**
     * Redraws the prompt for stages 1 to 3 and the first three dots for digitIndex 1 to 4. Stage 0
     * leaves the message as it was, and the fourth dot is never touched here.
     */
    final void updateViews() {
        switch (this.stage) {
            case 1: {
                String msg = this.getResources().getString(R.string.passw_a);
                this.messageView.setText(msg);
                break;
            }
            case 2: {
                String msg = this.getResources().getString(R.string.passw_b);
                this.messageView.setText(msg);
                break;
            }
            case 3: {
                String msg = this.getResources().getString(R.string.passw_c);
                this.messageView.setText(msg);
                break;
            }
        }
        // digitIndex n shows '#' in the first n - 1 dots; for example, 3 fills dots one and two.
        switch (this.digitIndex) {
            case 1: {
                this.dotView1.setText("");
                this.dotView2.setText("");
                this.dotView3.setText("");
                break;
            }
            case 2: {
                this.dotView1.setText("#");
                this.dotView2.setText("");
                this.dotView3.setText("");
                break;
            }
            case 3: {
                this.dotView1.setText("#");
                this.dotView2.setText("#");
                this.dotView3.setText("");
                break;
            }
            case 4: {
                this.dotView1.setText("#");
                this.dotView2.setText("#");
                this.dotView3.setText("#");
                break;
            }
        }
    }

    final void goNext() {
        // NextFragment 0 pops the back stack. Any other value, including the default 1, opens the
        // content fragment through the activity.
        if (this.nextFragment == 0) {
            this.getFragmentManager().popBackStack();
        } else {
            ActivityWW activity = (ActivityWW) this.context;
            activity.showContentFragment();
        }
    }

    /**
     * Applies the same four-digit check as isPasswordSet but ignores the ispassword flag. On
     * failure it returns false and leaves savedPin1..savedPin4 unchanged.
     */
    private boolean loadSavedPin() {
        boolean isValid = false;
        String stored = AppUtils.decrypt(this.prefs.getString("password", ""));
        if (stored.length() == 4) {
            boolean allDigits = true;
            for (int idx = 0; idx < 4; ++idx) {
                if (stored.charAt(idx) >= '0' && stored.charAt(idx) <= '9') continue;
                allDigits = false;
            }
            if (allDigits) {
                char c = stored.charAt(0);
                // Subtracting 48, the code of '0', turns a digit character into its value, so '7'
                // becomes 7.
                this.savedPin1 = c - 48;
                c = stored.charAt(1);
                this.savedPin2 = c - 48;
                c = stored.charAt(2);
                this.savedPin3 = c - 48;
                c = stored.charAt(3);
                this.savedPin4 = c - 48;
                isValid = true;
            }
        }
        return isValid;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is not searched here; onActivityCreated looks the views up through the
        // activity.
        View fragmentView = inflater.inflate(R.layout.fragment_password, container, false);
        return fragmentView;
    }

    @Override
    public final void onAttach(Activity context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps passMode, nextFragment and the digit fields across
        // configuration changes. onActivityCreated and onResume still run again, which rebinds the
        // views and clears the entry.
        this.setRetainInstance(true);
    }

    /**
     * In mode 1 back goes to the activity's adManager. In mode 2 it writes ispassword false when
     * isPasswordSet finds no valid PIN, then pops the back stack. Other modes ignore back.
     */
    public final void handleBack() {
        if (this.passMode == 1) {
            ActivityWW activity = (ActivityWW) this.context;
            activity.adManager.handleBackPress();
        } else if (this.passMode == 2) {
            boolean passwordSet = PasswordFragment.isPasswordSet(this.context);
            if (!passwordSet) {
                this.prefs.edit().putBoolean("ispassword", false).apply();
            }
            this.getFragmentManager().popBackStack();
        }
    }

    @Override
    public final void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        // Stage 0 makes handleKey ignore digits until onResume sets the real stage.
        this.stage = 0;
        Context appContext = this.context.getApplicationContext();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(appContext);
        String themeStr = this.prefs.getString("ww_theme", "0");
        this.themeIndex = AppUtils.parseIntOrDefault(themeStr, 0);
        // Lookups go through the activity rather than the inflated view, so these ids must be
        // unique in the activity's hierarchy.
        this.passwordLayout = this.getActivity().findViewById(R.id.lay_password);
        this.passwordLayout.setBackgroundColor(0xFFF2F2F5);
        this.messageView = this.getActivity().findViewById(R.id.passwordinput_msg);
        this.messageView.setTextColor(0xFF483233);
        this.dotView1 = this.getActivity().findViewById(R.id.passwordinput_ana);
        ButtonStyles.applyPanelStyle(this.getActivity(), this.dotView1);
        this.dotView1.setTextColor(0xFF483233);
        this.dotView2 = this.getActivity().findViewById(R.id.passwordinput_anb);
        ButtonStyles.applyPanelStyle(this.getActivity(), this.dotView2);
        this.dotView2.setTextColor(0xFF483233);
        this.dotView3 = this.getActivity().findViewById(R.id.passwordinput_anc);
        ButtonStyles.applyPanelStyle(this.getActivity(), this.dotView3);
        this.dotView3.setTextColor(0xFF483233);
        this.dotView4 = this.getActivity().findViewById(R.id.passwordinput_and);
        ButtonStyles.applyPanelStyle(this.getActivity(), this.dotView4);
        this.dotView4.setTextColor(0xFF483233);
        // Each key gets its label, the shared listener, the card style and the text colour; the
        // labels match the digit each id maps to in PasswordKeyListener.
        this.key1 = this.getActivity().findViewById(R.id.passwordinput_bua);
        this.key1.setText("1");
        this.key1.setOnClickListener(this.keyListener);
        ButtonStyles.applyCardStyle(this.getActivity(), this.key1);
        this.key1.setTextColor(0xFF483233);
        this.key2 = this.getActivity().findViewById(R.id.passwordinput_bub);
        this.key2.setText("2");
        this.key2.setOnClickListener(this.keyListener);
        ButtonStyles.applyCardStyle(this.getActivity(), this.key2);
        this.key2.setTextColor(0xFF483233);
        this.key3 = this.getActivity().findViewById(R.id.passwordinput_buc);
        this.key3.setText("3");
        this.key3.setOnClickListener(this.keyListener);
        ButtonStyles.applyCardStyle(this.getActivity(), this.key3);
        this.key3.setTextColor(0xFF483233);
        this.key4 = this.getActivity().findViewById(R.id.passwordinput_bud);
        this.key4.setText("4");
        this.key4.setOnClickListener(this.keyListener);
        ButtonStyles.applyCardStyle(this.getActivity(), this.key4);
        this.key4.setTextColor(0xFF483233);
        this.key5 = this.getActivity().findViewById(R.id.passwordinput_bue);
        this.key5.setText("5");
        this.key5.setOnClickListener(this.keyListener);
        ButtonStyles.applyCardStyle(this.getActivity(), this.key5);
        this.key5.setTextColor(0xFF483233);
        this.key6 = this.getActivity().findViewById(R.id.passwordinput_buf);
        this.key6.setText("6");
        this.key6.setOnClickListener(this.keyListener);
        ButtonStyles.applyCardStyle(this.getActivity(), this.key6);
        this.key6.setTextColor(0xFF483233);
        this.key7 = this.getActivity().findViewById(R.id.passwordinput_bug);
        this.key7.setText("7");
        this.key7.setOnClickListener(this.keyListener);
        ButtonStyles.applyCardStyle(this.getActivity(), this.key7);
        this.key7.setTextColor(0xFF483233);
        this.key8 = this.getActivity().findViewById(R.id.passwordinput_buh);
        this.key8.setText("8");
        this.key8.setOnClickListener(this.keyListener);
        ButtonStyles.applyCardStyle(this.getActivity(), this.key8);
        this.key8.setTextColor(0xFF483233);
        this.key9 = this.getActivity().findViewById(R.id.passwordinput_bui);
        this.key9.setText("9");
        this.key9.setOnClickListener(this.keyListener);
        ButtonStyles.applyCardStyle(this.getActivity(), this.key9);
        this.key9.setTextColor(0xFF483233);
        this.key0 = this.getActivity().findViewById(R.id.passwordinput_buj);
        this.key0.setText("0");
        this.key0.setOnClickListener(this.keyListener);
        ButtonStyles.applyCardStyle(this.getActivity(), this.key0);
        this.key0.setTextColor(0xFF483233);
        this.keyBackspace = this.getActivity().findViewById(R.id.passwordinput_buk);
        this.keyBackspace.setText("\u2190");
        this.keyBackspace.setOnClickListener(this.keyListener);
        ButtonStyles.applyCardStyle(this.getActivity(), this.keyBackspace);
        this.keyBackspace.setTextColor(0xFF483233);
        // The blank key shares the listener, but PasswordKeyListener has no case for its id, so
        // presses on it do nothing.
        this.keyEmpty = this.getActivity().findViewById(R.id.passwordinput_bul);
        this.keyEmpty.setText("");
        this.keyEmpty.setOnClickListener(this.keyListener);
        ButtonStyles.applyCardStyle(this.getActivity(), this.keyEmpty);
        this.keyEmpty.setTextColor(0xFF483233);
    }

    @Override
    public final void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        this.passMode = bundle.getInt("PassMode", 1);
        this.nextFragment = bundle.getInt("NextFragment", 1);
    }

    @Override
    public final void onResume() {
        super.onResume();
        ActivityWW activity = (ActivityWW) this.context;
        activity.getTitleFragment().applyMode(0);
        // Every resume discards a partly typed entry and starts again at the first digit.
        this.digitIndex = 1;
        this.confirm4 = 0;
        this.confirm3 = 0;
        this.confirm2 = 0;
        this.confirm1 = 0;
        this.pin4 = 0;
        this.pin3 = 0;
        this.pin2 = 0;
        this.pin1 = 0;
        switch (this.passMode) {
            case 1: {
                this.stage = 1;
                // Mode 1 with no valid stored PIN has nothing to check, so it goes straight on
                // through goNext.
                boolean hasPassword = this.loadSavedPin();
                if (!hasPassword) {
                    this.goNext();
                }
                break;
            }
            case 2: {
                // Mode 2 checks the old PIN first when one is stored; otherwise it goes straight
                // to entering the new PIN and leaves the switch.
                boolean hasPassword = this.loadSavedPin();
                if (hasPassword) {
                    this.stage = 1;
                    break;
                }
                this.stage = 2;
            }
        }
        this.updateViews();
    }
}
