/*
 * Sets up the protection helper with this activity, then runs its guards. The tests show the order
 * matters: SkProtect.gatop and SkProtect.CharlieProtect do nothing before SkProtect.init. On this
 * build, the first guard finishes the activity and the label guard throws out of onCreate.
 */
package com.fendavio.sshservice;

import android.app.Activity;
import android.os.Bundle;

import com.fendavio.sshservice.util.SkProtect;

public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SkProtect.init(this);
        SkProtect.gatop();
        SkProtect.CharlieProtect();
    }
}
