package com.evravan.jewelflowpro;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

/**
 * Robolectric, with the stub backend (stubs/server) started once per test JVM before any app starts,
 * and the app pointed at it through the "server" system property.
 */
public class StubServerRunner extends RobolectricTestRunner {
    static {
        if (System.getProperty("server") == null) {
            try {
                Process server = new ProcessBuilder("python3", "stubs/server/server.py", "0").redirectErrorStream(true).start();
                System.setProperty("server", new BufferedReader(new InputStreamReader(server.getInputStream())).readLine());
                Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            } catch (Exception e) {
                throw new ExceptionInInitializerError(e);
            }
        }
    }

    public StubServerRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
