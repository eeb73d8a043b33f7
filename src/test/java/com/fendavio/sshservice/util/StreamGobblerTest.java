/*
 * Runs StreamGobbler as a thread that splits an input stream into lines. The lines go either into
 * a list or to a line listener.
 */
package com.fendavio.sshservice.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class StreamGobblerTest {
    private static final List<String> LINES = Arrays.asList("one", "", "three");

    private static InputStream stream() {
        // Both CRLF and LF end a line. The empty middle line is kept, and the last line is
        // delivered without a terminator.
        return new ByteArrayInputStream("one\r\n\nthree".getBytes());
    }

    @Test
    public void linesToList() throws Exception {
        List<String> out = new ArrayList<>();
        StreamGobbler g = new StreamGobbler(stream(), out);
        g.start();
        // join waits for the thread to end, so the list is complete before the assertion.
        g.join();
        assertEquals(LINES, out);
    }

    @Test
    public void linesToListener() throws Exception {
        List<String> out = new ArrayList<>();
        StreamGobbler g = new StreamGobbler(stream(), out::add);
        g.start();
        g.join();
        assertEquals(LINES, out);
    }
}
