/*
 * Seals and opens strings with AES-GCM. d1 derives the same key on every run, so text sealed by e
 * in one run opens with d in a later one. For a 5-byte input, the body is 5 bytes plus a 16-byte
 * tag, which gives 33 bytes with the IV, or 44 Base64 characters. Any failure reaches callers as
 * GeneralSecurityException, including a wrong key, a tampered byte or malformed text.
 */
package com.fendavio.sshservice.util;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The config cipher: AES-GCM with a random IV before the ciphertext, all as Base64 text.
 */
public class AppRate {
    private static final int IV_LENGTH = 12;

    // The app's key: SHA-256 of this class's name
    public static SecretKey d1() throws GeneralSecurityException {
        byte[] key = MessageDigest.getInstance("SHA-256").digest(AppRate.class.getName().getBytes(StandardCharsets.UTF_8));
        return new SecretKeySpec(key, "AES");
    }

    public static String e(SecretKey key, String s) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        // A fresh IV for every call, so sealing the same text twice gives different output.
        new SecureRandom().nextBytes(iv);
        Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
        c.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
        byte[] body = c.doFinal(s.getBytes(StandardCharsets.UTF_8));
        // copyOf pads the IV with zeros to the full length, and the next line fills the rest with
        // ciphertext and tag.
        byte[] out = Arrays.copyOf(iv, IV_LENGTH + body.length);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }

    public static String d(SecretKey key, String s) throws GeneralSecurityException {
        try {
            // trim drops surrounding whitespace, and DEFAULT decoding also accepts wrapped lines.
            byte[] in = Base64.decode(s.trim(), Base64.DEFAULT);
            Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
            c.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, in, 0, IV_LENGTH));
            // If fewer than 16 bytes follow the IV, or the tag does not match, doFinal throws
            // AEADBadTagException instead of returning text.
            return new String(c.doFinal(in, IV_LENGTH, in.length - IV_LENGTH), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException ex) {
            // Text that is not Base64, or too short to hold the IV
            throw new GeneralSecurityException(ex);
        }
    }
}
