package com.adobe.cside.html.core.helpers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Drains a child process's output stream on its own thread, so the child never blocks on a full
 * pipe. Each line goes to the console with the stream's name in front.
 */
public class ProcStreamHelper extends Thread {

    private final InputStream stream;
    private final String name;

    public ProcStreamHelper(InputStream stream, String name) {
        this.stream = stream;
        this.name = name;
        setDaemon(true);
    }

    public void run() {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = reader.readLine()) != null)
                System.out.println(name + "> " + line);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
