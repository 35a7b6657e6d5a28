/*
 * Robolectric tests that drive the main screen through its buttons and check which component each
 * click targets. launch resolves the launcher intent through the package manager, so every test
 * first confirms that the manifest sends the launcher to the main activity. Robolectric records
 * started activities and started or stopped services on the activity's shadow instead of running
 * them, and the assertions read those records back in order.
 */
package com.calvedor.autoclickerrepeater;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calvedor.autoclickerrepeater.service.MainClickService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class COM_CALVEDOR_MainActivityTest {
    /** Starts the activity that the launcher starts, resolved through the manifest. */
    static COM_CALVEDOR_MainActivity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.calvedor.autoclickerrepeater");
        // The launch intent is null if the manifest declares no launcher activity, so this line
        // would throw before the assertion compares anything.
        assertEquals(COM_CALVEDOR_MainActivity.class.getName(), launch.getComponent().getClassName());
        // setup takes the activity through create, start and resume, so Init has wired the buttons
        // before a test clicks them.
        return Robolectric.buildActivity(COM_CALVEDOR_MainActivity.class, launch).setup().get();
    }

    @Test
    public void launcherOpensMainThenSettings() {
        COM_CALVEDOR_MainActivity main = launch();
        main.btn_settings.performClick();
        assertEquals(COM_CALVEDOR_SettingActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startAndStopTheClickService() {
        COM_CALVEDOR_MainActivity main = launch();
        main.btn_start.performClick();
        assertEquals(MainClickService.class.getName(),
                shadowOf(main).getNextStartedService().getComponent().getClassName());
        main.btn_stop.performClick();
        assertEquals(MainClickService.class.getName(),
                shadowOf(main).getNextStoppedService().getComponent().getClassName());
    }
}
