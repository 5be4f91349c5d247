/*
 * Shows three switches, for new-message notification, sound and vibration, backed by the app's
 * private shared preferences. onCreate loads the three flags into package-visible fields and
 * attaches one listener per switch. Only then does it set each switch's starting state. Each
 * listener updates its own field and then rewrites all three keys together, so the fields are the
 * single source for what gets stored.
 */
package com.zenvevel.android.view.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zenvevel.android.R;
import com.zenvevel.android.util.ui.WiperSwitch;
import com.zenvevel.android.view.BasicActivity;

public class PrivacySettingsActivity extends BasicActivity {
    private TextView leftButton;
    private TextView rightButton;
    private TextView titleView;

    private WiperSwitch newMsgSwitch;
    private WiperSwitch soundSwitch;
    private WiperSwitch vibrateSwitch;

    SharedPreferences prefs;
    /**
     * These are package-visible so the three listeners can change them. True is the default both
     * here and when a key is missing from the preferences.
     */
    boolean needNotify = true;
    boolean needSound = true;
    boolean needVibrate = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.privacy_settings);

        prefs = getSharedPreferences("com.zenvevel.android.preferences", MODE_PRIVATE);
        needNotify = prefs.getBoolean("needNotify", true);
        needSound = prefs.getBoolean("needSound", true);
        needVibrate = prefs.getBoolean("needVibrate", true);

        leftButton = (TextView) findViewById(R.id.active_left_btn);
        rightButton = (TextView) findViewById(R.id.active_right_btn);
        titleView = (TextView) findViewById(R.id.activity_title_view);

        newMsgSwitch = (WiperSwitch) findViewById(R.id.newMsg);
        soundSwitch = (WiperSwitch) findViewById(R.id.sound);
        vibrateSwitch = (WiperSwitch) findViewById(R.id.vibrate);

        // The listeners are attached before the setChecked calls below. If WiperSwitch reports
        // those calls through onToggled, the listeners only rewrite the values just loaded.
        newMsgSwitch.setCheckedListener(new PrivacyNotifyListener(this));
        soundSwitch.setCheckedListener(new PrivacySoundListener(this));
        vibrateSwitch.setCheckedListener(new PrivacyVibrateListener(this));

        leftButton.setOnClickListener(new BackClickListener(this));
        titleView.setText(R.string.privacy);

        // INVISIBLE, unlike GONE, keeps the button's space in the title bar, so the layout does
        // not shift.
        rightButton.setVisibility(View.INVISIBLE);

        newMsgSwitch.setChecked(needNotify);
        soundSwitch.setChecked(needSound);
        vibrateSwitch.setChecked(needVibrate);
    }
}
