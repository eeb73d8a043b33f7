/*
 * Stand-in for the outside com.sandro.androidtampering library, which no reachable registry serves:
 * computes and logs the running app's certificate signature.
 */
package com.sandro.androidtampering.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.security.MessageDigest;

public class AndroidTamperingProtectionUtils {

    // SHA-1 of the first signing certificate as Base64 with its trailing newline, or null when none
    public static String getCertificateSignature(Context context) {
        String result = null;
        try {
            Signature[] certs = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
            if (certs != null && certs.length > 0) {
                byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(certs[0].toByteArray());
                result = Base64.encodeToString(sha1, Base64.DEFAULT);
            }
        } catch (Exception e) {
            Log.w("AndroidTampering", e);
        }
        Log.d("AndroidTampering", "certificate signature: " + result);
        return result;
    }
}
