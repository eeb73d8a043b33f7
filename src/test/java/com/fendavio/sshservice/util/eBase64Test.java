/*
 * Checks that eBase64 round-trips text, including non-ASCII characters. It also checks that h_d
 * turns any bad input into an empty string instead of throwing.
 */
package com.fendavio.sshservice.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;

public class eBase64Test {

    @Test
    public void roundTrip() {
        String text = "{\"Version\":\"1.0\",\"ñ\":[]}";
        String sealed = eBase64.h_e(text);
        assertNotEquals(text, sealed);
        assertEquals(text, eBase64.h_d(sealed));
    }

    @Test
    public void failedDecryptionGivesEmpty() {
        String sealed = eBase64.h_e("secret");
        // Swaps character 20 for a different one, so exactly one character of the sealed text
        // changes.
        String tampered = (sealed.charAt(20) == 'A' ? "B" : "A");
        assertEquals("", eBase64.h_d(sealed.substring(0, 20) + tampered + sealed.substring(21)));
        assertEquals("", eBase64.h_d("not encrypted"));
        // Well-formed Base64 that h_e did not produce also gives an empty string.
        assertEquals("", eBase64.h_d("QUJD"));
    }
}
