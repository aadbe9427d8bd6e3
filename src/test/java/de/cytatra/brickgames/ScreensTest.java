/*
 * Opens the secondary screens from the launcher activity's options menu and checks them. open
 * clicks a menu item and returns the intent the activity would start, which the test then builds
 * itself with Robolectric. settings and chooseLanguage build a fresh SettingsActivity for each
 * call.
 */
package de.cytatra.brickgames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.ListPreference;
import android.preference.Preference;

import androidx.appcompat.app.ActionBar;

import com.dalmelin.simple.bricks.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

import app.arcade.tetris.Controls;
import de.cytatra.brickgames.ui.SettingsActivity;
import de.cytatra.brickgames.ui.about.AboutActivity;

public class ScreensTest extends AppTest {
    /** Opens a screen from the launcher activity's options menu. */
    static Intent open(int item) {
        MainActivity main = launch();
        // clickMenuItem is true only if the menu handled the item.
        assertTrue(shadowOf(main).clickMenuItem(item));
        return shadowOf(main).getNextStartedActivity();
    }

    static SettingsActivity settings() {
        return Robolectric.buildActivity(SettingsActivity.class, open(R.id.settings)).setup().get();
    }

    static void chooseLanguage(String value) {
        ListPreference language = (ListPreference) settings().findPreference("pref_key_language");
        // setValue changes the stored preference. The language check in the test only sees it in
        // activities built afterwards.
        language.setValue(value);
    }

    static String firstTab(AboutActivity about) {
        // Tab texts come from the localized resources, so this tab shows which language is in
        // effect.
        return about.getSupportActionBar().getTabAt(0).getText().toString();
    }

    @Test
    public void aboutKeepsTabsAndPagesInStepAndUpCloses() {
        Intent intent = open(R.id.about);
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        ActionBar bar = about.getSupportActionBar();
        assertEquals(3, bar.getTabCount());
        assertEquals(3, about.pager.getAdapter().getCount());
        bar.selectTab(bar.getTabAt(2));
        assertEquals(2, about.pager.getCurrentItem());
        about.pager.setCurrentItem(1);
        assertEquals(1, bar.getSelectedNavigationIndex());
        // Home in the action bar, the Up arrow, finishes the activity rather than opening another
        // screen.
        about.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertTrue(about.isFinishing());
    }

    @Test
    public void theChosenLanguageShowsAtTheNextScreenAndAfterAConfigurationChange() {
        chooseLanguage("en");
        ActivityController<AboutActivity> about = Robolectric.buildActivity(AboutActivity.class).setup();
        assertEquals("About", firstTab(about.get()));
        // recreate rebuilds the activity as a configuration change would, and the chosen language
        // must survive it.
        about.recreate();
        assertEquals("About", firstTab(about.get()));
        chooseLanguage("default");
        // Going back to "default" gives a different, non-English title, which shows that the
        // preference really switched the resources.
        assertEquals("درباره", firstTab(Robolectric.buildActivity(AboutActivity.class).setup().get()));
    }

    @Test
    public void theVibrationSwitchTurnsTheCurtainsFeedbackOnAndOff() {
        Preference vibration = settings().findPreference("pref_key_vibration");
        // The listener is called directly. Returning true accepts the change, and the listener
        // must also copy the value to Controls.feedbackEnabled.
        assertTrue(vibration.getOnPreferenceChangeListener().onPreferenceChange(vibration, true));
        assertTrue(Controls.feedbackEnabled);
        vibration.getOnPreferenceChangeListener().onPreferenceChange(vibration, false);
        assertFalse(Controls.feedbackEnabled);
    }
}
