/*
 * Guards the app against repackaging and reads its encrypted server configuration. init stores one
 * shared instance plus the given context, and the static entry points forward to that instance,
 * doing nothing until init has run. simpleProtect checks the package name and label against
 * built-in values and throws on a mismatch, while rolote and roloto run the tampering-protection
 * library's signature check and finish the activity when it fails. The config getters decrypt a
 * JSON document from the files directory, or from a bundled asset when no such file exists, on
 * every call, and return null when any step fails.
 */
package com.fendavio.sshservice.util;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.fendavio.sshservice.R;
import com.sandro.androidtampering.AndroidTamperingProtection;
import com.sandro.androidtampering.utils.AndroidTamperingProtectionUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONArray;
import org.json.JSONObject;

public class SkProtect {
    private static final String TAG = "SkProtect";

    private static final String APP_BASE = new String(new byte[]{99, 111, 109, 46, 105, 116, 117, 110, 110, 101, 108, 46, 104, 116, 116, 112});
    private static final String APP_NAME = new String(new byte[]{105, 116, 117, 110, 110, 101, 108, 32, 118, 112, 110});

    static public final String GRETTAAD = new String(new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 54, 52,
            50, 51, 50, 51, 54, 54, 49, 57, 54, 48, 53, 50, 57, 50, 47, 53, 53, 55, 51, 53, 56, 49, 51, 51, 53});
    static public final String GRETTAAD1 = new String(new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 54, 52,
            50, 51, 50, 51, 54, 54, 49, 57, 54, 48, 53, 50, 57, 50, 47, 52, 54, 52, 57, 51, 48, 48, 50, 53, 57});
    static public final String GRETTAAD2 = new String(new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 54, 52,
            50, 51, 50, 51, 54, 54, 49, 57, 54, 48, 53, 50, 57, 50, 47, 50, 48, 48, 55, 49, 54, 52, 51, 53, 49});
    static public final String GRETTAINTER = new String(new byte[]{99, 97, 45, 97, 112, 112, 45, 112, 117, 98, 45, 54, 52,
            50, 51, 50, 51, 54, 54, 49, 57, 54, 48, 53, 50, 57, 50, 47, 53, 48, 50, 54, 55, 56, 54, 52, 50, 51});
    // Encrypted config file name in the files dir, and its bundled asset fallback
    static public final String PERROMP1 = "Zs.png";
    static public final String PERROMP2 = "flags/zs.png";
    static public final String PEPITO = "s";
    static public final String TOXICO = "m";
    static public final String marta = new String(new byte[]{100});
    static public final String julia = new String(new byte[]{104});
    static public final String pepino = new String(new byte[]{109});
    static public final String tomate = new String(new byte[]{115});
    public static String OCKLA = new String(new byte[]{104, 116, 116, 112, 115, 58, 47, 47, 98, 105, 116, 98,
            105, 110, 46, 105, 116, 47, 106, 101, 80, 118, 49, 84, 72, 117, 47, 114, 97, 119, 47});
    public static final String KATHE = new String(new byte[]{64, 103, 97, 116, 105, 99, 111, 49});
    public static String p = "o";
    public static String L = "Zs";
    public static int orejas = 5760;
    public static int pavo = 96;
    public static int pavo1 = 192;
    public static final String tramador = "Gracias por usar fendaVio VPN!!";
    public static int HP = 0;
    public static int HP1 = 1000;
    public static int HP2 = 300;
    public static int gata = 180;
    public static int HP3 = 0;
    public static int HP4 = 20000;
    public static int HP5 = 1000;
    public static int tigre = 1024;
    public static int HP6 = 1000;
    public static int HP7 = 60;
    public static int HP8 = 0;
    public static int PP = 3600000;
    public static int HP9 = 7200;
    public static int HP10 = 1000;
    /**
     * Shared instance created by the first init call and null until then, which is why every
     * static wrapper checks it before forwarding.
     */
    private static SkProtect mInstance;
    private TextView statusView;
    private Context mContext;

    private long lastProtectMillis;
    private long lastCheckMillis;
    private eBase64 spk1;
    /**
     * Set from the same ctx as mInstance; rolote and roloto cast it to Activity, so init must
     * receive an Activity or a failed check throws ClassCastException instead of finishing.
     */
    private static Context context;

    public static final String PELOS = new String(new byte[]{69, 52, 58, 69, 56, 58, 66, 49, 58, 65, 57, 58, 52, 57, 58, 49, 65, 58, 69, 53, 58, 67, 53, 58, 65, 69, 58, 48, 52, 58, 49, 52, 58, 49, 67, 58, 49, 69, 58, 66, 56, 58, 49, 50, 58, 48, 65, 58, 54, 54, 58, 56, 57, 58, 67, 65, 58, 54, 54, 58, 51, 70, 58, 65, 54, 58, 51, 67, 58, 70, 53, 58, 49, 48, 58, 54, 56, 58, 51, 48, 58, 57, 57, 58, 70, 57, 58, 69, 49, 58, 55, 54, 58, 66, 56});

    public SkProtect(Context ctx) {
        this.mContext = ctx;
    }

    public static void CharlieProtect() {
        if (mInstance == null) return;
        mInstance.simpleProtect();
    }

    public static void gatop() {
        if (mInstance == null) return;
        mInstance.rolote();
    }

    public static void jota() {
        if (mInstance == null) return;
        mInstance.roloto();
    }

    // Throws if the package name or app label has been changed
    public void simpleProtect() {
        // Only the runtime values are lowercased, so APP_BASE and APP_NAME must hold lowercase
        // text to ever match; the label comes from the app_name resource, so changing that
        // resource also trips the check.
        if (!APP_BASE.equals(mContext.getPackageName().toLowerCase()) ||
                !mContext.getString(R.string.app_name).toLowerCase().equals(APP_NAME)) {
            throw new RuntimeException();
        }
    }

    public static void init(Context ctx) {
        // Later calls are ignored, so the instance and both contexts keep whatever the first
        // caller passed.
        if (mInstance == null) {
            mInstance = new SkProtect(ctx);
            context = ctx;
            AndroidTamperingProtectionUtils.getCertificateSignature(ctx);

        }
    }

    // Returns true when str1 is a higher dotted version than str2
    public boolean versionCompare(String str1, String str2) {
        // split takes a regex, so the dot must be escaped to split on literal dots.
        String[] vals1 = str1.split("\\.");
        String[] vals2 = str2.split("\\.");
        int i = 0;
        // Skips the leading segments that are textually equal.
        while (i < vals1.length && i < vals2.length && vals1[i].equals(vals2[i])) {
            i++;
        }
        // At the first differing segment both sides are parsed as integers, so 1.2.10 against
        // 1.2.9 compares 10 with 9 and returns true; a non-numeric segment makes Integer.valueOf
        // throw NumberFormatException.
        if (i < vals1.length && i < vals2.length) {
            int diff = Integer.valueOf(vals1[i]).compareTo(Integer.valueOf(vals2[i]));
            return Integer.signum(diff) > 0;
        }
        // Reached when one version is a prefix of the other: the longer one counts as higher, so
        // 1.2.0 beats 1.2, and equal strings give false.
        return Integer.signum(vals1.length - vals2.length) > 0;
    }

    public void rolote() {
        // Validation uses the signature constant from eBase64 and accepts installs from any
        // source, since installOnlyFromPlayStore is false.
        boolean valid = new AndroidTamperingProtection.Builder(mContext, eBase64.APP_SIGNATURE3)
                .installOnlyFromPlayStore(false)
                .build()
                .validate();

        if (!valid) {
            ((Activity) context).finish();
        }

    }

    /**
     * Same check as rolote, reached through jota instead of gatop.
     */
    public void roloto() {
        boolean valid = new AndroidTamperingProtection.Builder(mContext, eBase64.APP_SIGNATURE3)
                .installOnlyFromPlayStore(false)
                .build()
                .validate();
        if (!valid) {
            ((Activity) context).finish();
        }

    }

    private JSONObject getJSONConfig() {
        try {
            // The file in the app's private files directory takes priority over the asset, so
            // writing one there replaces the bundled configuration.
            File file = new File(mContext.getFilesDir(), PERROMP1);
            if (file.exists()) {
                FileInputStream fin = new FileInputStream(file);
                // h_d returns an empty string when decryption fails; new JSONObject then throws on
                // that empty text, and the catch turns it into null.
                String config = eBase64.h_d(readStream(fin));
                fin.close();
                return new JSONObject(config);
            } else {
                InputStream is = mContext.getAssets().open(PERROMP2);
                String config = eBase64.h_d(readStream(is));
                is.close();
                return new JSONObject(config);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Collects the whole stream as text in the platform default charset, 1024 chars per read; the
     * caller closes the stream. A read error is swallowed and whatever was read before it is
     * returned, so partial text can reach the decrypter.
     */
    private String readStream(InputStream is) {

        StringBuilder sb = new StringBuilder();
        try {
            BufferedReader r = new BufferedReader(new InputStreamReader(is));
            char[] data = new char[1024];
            int len;
            while ((len = r.read(data, 0, data.length)) > 0)
                sb.append(data, 0, len);
        } catch (Exception ex) {
        }
        return sb.toString();
    }

    public JSONArray getNetworksArray() {
        try {
            // The config is read and decrypted once for the null check and again for the lookup; a
            // missing Networks key throws JSONException, which is caught so the method returns
            // null.
            if (getJSONConfig() != null)
                return getJSONConfig().getJSONArray("Networks");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public JSONArray getServersArray() {
        try {
            // Same path as getNetworksArray, for the Servers key.
            if (getJSONConfig() != null)
                return getJSONConfig().getJSONArray("Servers");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String getVersion() {
        try {
            // No null check here: when getJSONConfig returns null, the NullPointerException is
            // caught below, so the result is still null.
            return getJSONConfig().getString("Version");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
