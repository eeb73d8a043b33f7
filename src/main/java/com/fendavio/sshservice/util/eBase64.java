package com.fendavio.sshservice.util;

import java.security.GeneralSecurityException;

public class eBase64 {

    /**
     * The trailing newline is part of the value passed as the expected signature.
     */
    public static final String APP_SIGNATURE3 = "kXBrzyi2OzcUQAygVW5mYkOZos0=\n";


    final static char[] alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/".toCharArray();

    public static AppRate a;

    // Encrypts with the app key; returns "" on failure
    public static String h_e(String str) {
        // Only GeneralSecurityException is caught, so other exceptions reach the caller.
        try {
            return AppRate.e(AppRate.d1(), str);
        } catch (GeneralSecurityException ex) {
            return "";
        }
    }

    // Decrypts with the app key; returns "" on failure
    public static String h_d(String str) {
        try {
            return AppRate.d(AppRate.d1(), str);
        } catch (GeneralSecurityException ex) {
            return "";
        }
    }
}
