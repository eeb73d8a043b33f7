/*
 * Tests SkProtect under Robolectric: the guards, config loading and version comparison. The config
 * tests write an encrypted file into the app's files directory, and SkProtect reads it when
 * constructed. Each test starts from cleared statics so that init state does not leak between
 * tests.
 */
package com.fendavio.sshservice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SkProtectTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        reset();
    }

    // Robolectric keeps statics across tests: undo init
    public static void reset() throws Exception {
        // Both fields are static, so set is given a null target. Nulling them makes SkProtect
        // behave as if init had never run.
        for (String name : new String[]{"mInstance", "context"}) {
            Field f = SkProtect.class.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    @Test
    public void packageAndLabelGuard() {
        // With no init yet, the label guard does not throw.
        SkProtect.CharlieProtect();
        SkProtect.init(app);
        assertThrows(RuntimeException.class, SkProtect::CharlieProtect);
    }

    @Test
    public void signatureGuardsFinishTheInitActivity() throws Exception {
        // gatop before init must not finish or throw.
        SkProtect.gatop();
        Activity first = Robolectric.buildActivity(Activity.class).create().get();
        SkProtect.init(first);
        SkProtect.gatop();
        assertTrue(first.isFinishing());

        reset();
        Activity second = Robolectric.buildActivity(Activity.class).create().get();
        SkProtect.init(second);
        // A second init without a reset does not replace the stored activity: jota still finishes
        // second, the one given first.
        SkProtect.init(first);
        SkProtect.jota();
        assertTrue(second.isFinishing());
    }

    @Test
    public void configFromBundledAsset() {
        // Nothing is written here, so the values come from the bundled asset: version 1.0 with
        // empty lists.
        SkProtect sk = new SkProtect(app);
        assertEquals("1.0", sk.getVersion());
        assertEquals(0, sk.getServersArray().length());
        assertEquals(0, sk.getNetworksArray().length());
    }

    @Test
    public void configFileWins() throws Exception {
        // The file is sealed with eBase64.h_e, and its values override the asset.
        write(eBase64.h_e("{\"Version\":\"2.5\",\"Networks\":[\"n1\",\"n2\"],\"Servers\":[{\"Name\":\"a\"},{\"Name\":\"b\"}]}"));
        SkProtect sk = new SkProtect(app);
        assertEquals("2.5", sk.getVersion());
        JSONArray servers = sk.getServersArray();
        assertEquals("b", servers.getJSONObject(1).getString("Name"));
        assertEquals("n2", sk.getNetworksArray().getString(1));
        String config = new File(app.getFilesDir(), SkProtect.PERROMP1).getCanonicalPath();
        // No open descriptor of this process may still point at the config file, so the reader
        // must have closed it.
        for (File fd : new File("/proc/self/fd").listFiles())
            assertNotEquals(config, fd.getCanonicalPath());
    }

    @Test
    public void badConfigGivesNull() throws Exception {
        // Plain JSON is not accepted as a config: it gives null values, not the asset's.
        write("{\"Version\":\"2.5\",\"Networks\":[],\"Servers\":[]}");
        assertNull(new SkProtect(app).getVersion());
        assertNull(new SkProtect(app).getServersArray());

        // Fields are read one by one: a missing Servers key gives null while Networks still
        // parses.
        write(eBase64.h_e("{\"Version\":\"2.5\",\"Networks\":[]}"));
        assertNull(new SkProtect(app).getServersArray());
        assertEquals(0, new SkProtect(app).getNetworksArray().length());
    }

    @Test
    public void versionCompare() {
        SkProtect sk = new SkProtect(app);
        // Parts compare as numbers, so 10 beats 9. The result is true only when the first version
        // is strictly newer, and an extra trailing part counts as newer even when it is zero.
        assertTrue(sk.versionCompare("1.2.10", "1.2.9"));
        assertFalse(sk.versionCompare("1.2.9", "1.2.10"));
        assertFalse(sk.versionCompare("1.2", "1.2"));
        assertTrue(sk.versionCompare("1.2.0", "1.2"));
        assertFalse(sk.versionCompare("1.2", "1.2.0"));
    }

    private void write(String text) throws Exception {
        // Files.writeString overwrites any earlier content, as UTF-8.
        Files.writeString(new File(app.getFilesDir(), SkProtect.PERROMP1).toPath(), text);
    }
}
