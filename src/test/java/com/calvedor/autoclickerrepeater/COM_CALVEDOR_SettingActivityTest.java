/*
 * Robolectric tests for the settings screen, always reached the way a user gets there: launch the
 * main screen, click Settings, then build the activity from the recorded intent. save fills both
 * text fields and the mode spinner, lets the main looper run and clicks save. The tests check the
 * default values, what lands in the two preference files, the per-field validation errors, the
 * refusal to change mode while the click service is reported running, and the back button.
 */
package com.calvedor.autoclickerrepeater;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.WindowManager;
import android.widget.EditText;

import com.calvedor.autoclickerrepeater.service.MainClickService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class COM_CALVEDOR_SettingActivityTest {
    // Opened as a user does: the launcher's main screen, then its Settings button.
    static COM_CALVEDOR_SettingActivity open() {
        COM_CALVEDOR_MainActivity main = COM_CALVEDOR_MainActivityTest.launch();
        main.btn_settings.performClick();
        return Robolectric.buildActivity(COM_CALVEDOR_SettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
    }

    static void save(COM_CALVEDOR_SettingActivity s, String duration, String counts, int mode) {
        s.edit_duration.setText(duration);
        s.edit_counts.setText(counts);
        s.spin_modes.setSelection(mode);
        // Running pending main-looper messages makes sure any posted spinner selection callback
        // has been delivered before the save click.
        shadowOf(Looper.getMainLooper()).idle();
        s.btn_save.performClick();
    }

    /**
     * Each test gets a fresh Robolectric application, so these files start empty and hold only
     * what that test saved.
     */
    static SharedPreferences prefs(Context c, String name) {
        return c.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void opensFullscreenWithSavedValues() {
        COM_CALVEDOR_SettingActivity s = open();
        assertTrue((s.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        assertEquals("200", s.edit_duration.getText().toString());
        // The cursor sits at index 3, the end of "200", so typing appends to the default.
        assertEquals(3, s.edit_duration.getSelectionEnd());
        assertEquals("25", s.edit_counts.getText().toString());
        // The spinner labels begin with a space, so the expected strings keep that space.
        assertEquals(" Single Mode", s.spin_modes.getSelectedItem());
    }

    @Test
    public void saveStoresValuesAndCloses() {
        COM_CALVEDOR_SettingActivity s = open();
        save(s, "50", "1", 0);
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertTrue(s.isFinishing());
        assertEquals(" Single Mode", prefs(s, "sp").getString("mymode", null));
        assertEquals("0", prefs(s, "sp").getString("pos", null));
        // A newly opened screen has to reload the numbers just saved rather than show the
        // defaults.
        s = open();
        assertEquals("50", s.edit_duration.getText().toString());
        assertEquals("1", s.edit_counts.getText().toString());
    }

    @Test
    public void eachWrongFieldStopsTheSave() {
        // Each row holds duration, counts and the expected error. For example, {"49", "25"} must
        // put "Minimum 50" on the duration field.
        String[][] cases = {{"", "25", "Invalid"}, {"49", "25", "Minimum 50"}, {"200", "", "Invalid"}, {"200", "0", "Minimum 1"}};
        for (String[] c : cases) {
            COM_CALVEDOR_SettingActivity s = open();
            save(s, c[0], c[1], 0);
            // Rows that keep duration at "200" test the counts field; all other rows test the
            // duration field.
            EditText field = c[0].equals("200") ? s.edit_counts : s.edit_duration;
            assertEquals(c[2], field.getError().toString());
            assertFalse(s.isFinishing());
            // A rejected save must write to neither preference file.
            assertTrue(prefs(s, "ClickSettingName").getAll().isEmpty() && prefs(s, "sp").getAll().isEmpty());
        }
    }

    @Test
    public void modeChangeWaitsForTheServiceToStop() {
        COM_CALVEDOR_SettingActivity s = open();
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(s, MainClickService.class);
        ActivityManager am = (ActivityManager) s.getSystemService(Context.ACTIVITY_SERVICE);
        // Listing a MainClickService entry, with only its component name set, makes the activity
        // see the service as running.
        shadowOf(am).setServices(Collections.singletonList(running));
        // Mode 1 differs from the saved mode 0, and that change is what triggers the
        // running-service check.
        save(s, "300", "10", 1);
        assertEquals("Stop Service First", ShadowToast.getTextOfLatestToast());
        assertFalse(s.isFinishing());
        assertTrue(prefs(s, "sp").getAll().isEmpty());

        shadowOf(am).setServices(Collections.emptyList());
        // The second click reuses the text and spinner choice still in the views; only the service
        // list has changed.
        s.btn_save.performClick();
        assertTrue(s.isFinishing());
        // Duration is stored as a long in the second file, so "300" reads back as 300.
        assertEquals(300, prefs(s, "ClickSettingName").getLong("ProClickSettingDurationNew", 0));
        assertEquals(" Multi Mode", open().spin_modes.getSelectedItem());
    }

    @Test
    public void backOpensMainAndCloses() {
        COM_CALVEDOR_SettingActivity s = open();
        // Back must both start the main screen and finish this one.
        s.back.performClick();
        assertTrue(s.isFinishing());
        assertEquals(COM_CALVEDOR_MainActivity.class.getName(),
                shadowOf(s).getNextStartedActivity().getComponent().getClassName());
    }
}
