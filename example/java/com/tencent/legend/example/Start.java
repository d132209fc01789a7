package com.tencent.legend.example;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

/**
 * The start: runs the game's Java layer under Robolectric, Android's stand-in here, and plays
 * Unity's part from a file of calls (example/calls.txt unless another is given).
 */
public class Start {
    public static void main(String[] args) {
        System.setProperty("example.calls", args.length > 0 ? args[0] : "example/calls.txt");
        Result result = new JUnitCore().run(UnityHost.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
