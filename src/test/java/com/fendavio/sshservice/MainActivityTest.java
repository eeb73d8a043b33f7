/*
 * Runs the real activity start under Robolectric and checks both guard outcomes together: the
 * activity ends up finishing and creation throws.
 */
package com.fendavio.sshservice;

import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.fendavio.sshservice.util.SkProtectTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    // The start: the guards refuse this build, so the activity finishes and the label guard throws
    @Test
    public void startFinishesAndThrows() throws Exception {
        // Clears the static state left by earlier tests; without this, init could hold a previous
        // context.
        SkProtectTest.reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        // create runs onCreate, so the exception comes from SkProtect.CharlieProtect, after
        // SkProtect.gatop has already finished the activity.
        RuntimeException e = assertThrows(RuntimeException.class, controller::create);
        System.out.println("MainActivity finishing: " + controller.get().isFinishing() + ", then " + e);
        assertTrue(controller.get().isFinishing());
    }
}
