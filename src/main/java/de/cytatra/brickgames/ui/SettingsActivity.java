/*
 * Shows the preferences from R.xml.preferences in the language LocaleHelper supplies, and pushes
 * vibration changes straight to Controls.
 */
package de.cytatra.brickgames.ui;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;

import com.dalmelin.simple.bricks.R;

import app.arcade.tetris.Controls;
import tetris.ui.LocaleHelper;

/** Language (read by LocaleHelper at the next screen) and vibration. */
public class SettingsActivity extends AppCompatPreferenceActivity implements Preference.OnPreferenceChangeListener {
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.wrapContext(base));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
        // Only the vibration preference gets a listener; the others are just saved by the
        // preference framework.
        findPreference("pref_key_vibration").setOnPreferenceChangeListener(this);
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        // The cast relies on the vibration preference yielding a Boolean. Returning true lets the
        // framework save the value, which MainActivity reads again at its next onCreate.
        Controls.feedbackEnabled = (Boolean) value;
        return true;
    }
}
