package com.example.zcai_tv;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start (see README): runs the steps in "start.steps" as Android would, with the stand-ins,
 * reports to the file "start.report" and writes the app's exit code, if it ended its own process,
 * to "start.exitfile".
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws Exception {
        PrintStream report = new PrintStream(new FileOutputStream(System.getProperty("start.report")), true, StandardCharsets.UTF_8);
        Host host = new Host(report);
        host.steps(System.getProperty("start.steps", "launch").trim().split("\\s+"));
        if (host.exitCode != null) {
            Files.writeString(Paths.get(System.getProperty("start.exitfile")), host.exitCode.toString());
        }
    }
}
