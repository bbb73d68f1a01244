/*
 * Changes the Robolectric runner in two places. It keeps the default uncaught-exception handler
 * from before each test and restores it afterwards. It also widens the class-loader configuration
 * so that the sandbox acquires one more package prefix.
 */
package com.rentato.doctor;

import java.lang.reflect.Method;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric's runner, except that the app's own library package sun.geoffery.libaray is loaded
 * inside the sandbox like the rest of the app. Robolectric leaves every "sun." class to the JVM's
 * class loader, where the library's BaseActivity would extend another android.app.Activity than
 * the screens built on it. Each test also gets the JVM's uncaught-exception handler back when it
 * ends: the app installs its CrashHandler there at every start, which on a device happens once a
 * process.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /**
     * Holds the handler captured by the latest beforeTest until finallyAfterTest puts it back.
     */
    private Thread.UncaughtExceptionHandler jvmHandler;

    @Override
    protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod)
            throws Throwable {
        // The handler is read before super.beforeTest, which sets up the application, so the value
        // kept is the one from before the app started.
        jvmHandler = Thread.getDefaultUncaughtExceptionHandler();
        super.beforeTest(sandbox, method, bootstrappedMethod);
    }

    @Override
    protected void finallyAfterTest(FrameworkMethod method) {
        super.finallyAfterTest(method);
        // The handler is restored last, after the runner's own teardown, so the next test's
        // beforeTest captures the JVM's handler again rather than this test's CrashHandler.
        Thread.setDefaultUncaughtExceptionHandler(jvmHandler);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        InstrumentationConfiguration.Builder b =
                new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
        // The builder copied every setting from Robolectric's configuration. Only shouldAcquire is
        // overridden, so every other instrumentation choice stays as Robolectric made it.
        return new InstrumentationConfiguration(b.classNameTranslations, b.interceptedMethods,
                b.instrumentedPackages, b.instrumentedClasses, b.classesToNotAcquire,
                b.packagesToNotAcquire, b.classesToNotInstrument, b.packagesToNotInstrument,
                b.classesToNotInstrumentRegex) {
            @Override
            public boolean shouldAcquire(String name) {
                // The prefix is checked first, so the exclusion of sun. names inside
                // super.shouldAcquire never applies to it. Any other name keeps Robolectric's
                // answer.
                return name.startsWith("sun.geoffery.") || super.shouldAcquire(name);
            }
        };
    }
}
