/*
 * Stand-in for the outside com.sandro.androidtampering library, which no reachable registry serves.
 * It does the check itself: the app is valid when the SHA-1 of one of its signing certificates, as
 * Base64 with its trailing newline, equals the expected signature, and, when asked, when the Play
 * Store installed it.
 */
package com.sandro.androidtampering;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class AndroidTamperingProtection {
    private final Context context;
    private final String signature;
    private final boolean playStoreOnly;

    private AndroidTamperingProtection(Builder b) {
        context = b.context;
        signature = b.signature;
        playStoreOnly = b.playStoreOnly;
    }

    public boolean validate() {
        try {
            PackageManager pm = context.getPackageManager();
            String name = context.getPackageName();
            if (playStoreOnly && !"com.android.vending".equals(pm.getInstallerPackageName(name))) return false;
            Signature[] certs = pm.getPackageInfo(name, PackageManager.GET_SIGNATURES).signatures;
            if (certs == null) return false;
            for (Signature cert : certs) {
                byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(cert.toByteArray());
                if (Base64.encodeToString(sha1, Base64.DEFAULT).equals(signature)) return true;
            }
        } catch (Exception e) {
            // An unknown package or digest is not valid
        }
        return false;
    }

    public static class Builder {
        private final Context context;
        private final String signature;
        private boolean playStoreOnly;

        public Builder(Context context, String signature) {
            this.context = context;
            this.signature = signature;
        }

        public Builder installOnlyFromPlayStore(boolean playStoreOnly) {
            this.playStoreOnly = playStoreOnly;
            return this;
        }

        public AndroidTamperingProtection build() {
            return new AndroidTamperingProtection(this);
        }
    }
}
