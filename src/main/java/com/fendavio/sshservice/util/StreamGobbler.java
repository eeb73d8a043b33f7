/*
 * Drains an input stream on its own thread and passes each line to a list or a listener, whichever
 * the constructor supplied. Start it with start(); it stops at end of input or when a read fails,
 * and closes the reader in both cases.
 */
package com.fendavio.sshservice.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;

public class StreamGobbler extends Thread {
    private final BufferedReader reader;
    private List<String> writer;

    private OnLineListener listener;


    public StreamGobbler(InputStream is, List<String> writer) {
        this.reader = new BufferedReader(new InputStreamReader(is));
        this.writer = writer;
    }

    public StreamGobbler(InputStream is, OnLineListener listener) {
        this.reader = new BufferedReader(new InputStreamReader(is));
        this.listener = listener;
    }

    @Override
    public void run() {
        String line;
        try {
            // An IOException ends the loop silently; lines are added from this thread, so read the
            // list only after join() to be sure every line has arrived.
            while ((line = this.reader.readLine()) != null) {
                if (writer != null) {
                    this.writer.add(line);
                }
                if (listener != null) {
                    listener.onLine(line);
                }
            }

        } catch (IOException ex) {
        }
        try {
            this.reader.close();
        } catch (IOException ex) {
        }
    }

    public interface OnLineListener {
        void onLine(String line);
    }
}
