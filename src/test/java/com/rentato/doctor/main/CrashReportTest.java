/*
 * Crashes a thread through the CrashHandler that DFApplication installs, checks the report written
 * to crash.log, and then checks the next start of MainActivity uploads and deletes it. A temporary
 * SecurityManager refuses the reporter's exit call, and a temporary default uncaught-exception
 * handler records what the reporter's thread then dies of; both are put back in a finally block so
 * the rest of the run keeps the normal JVM and handler.
 */
package com.rentato.doctor.main;

import static org.junit.Assert.*;

import android.content.Intent;
import android.os.Environment;

import com.rentato.doctor.AppTestRunner;
import com.rentato.doctor.AppTests;
import com.rentato.doctor.MainActivity;
import com.rentato.doctor.crash.CrashHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.Permission;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowEnvironment;

/** A crash: the handler DFApplication installs writes the report, and the next start sends it. */
@RunWith(AppTestRunner.class)
public class CrashReportTest {

    @Test
    public void crashIsReportedAndSentAtTheNextStart() throws Exception {
        // The returned main-screen Intent is kept so the same start can be repeated after the
        // crash.
        Intent mainIntent = AppTests.signIn("13800000001", "123456");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
        // Signing in starts the app, so DFApplication has already installed its handler as the JVM
        // default.
        assertTrue(installed instanceof CrashHandler);

        // The reporter ends the process with System.exit once the report is written: here the exit
        // is refused, and what the reporter's thread dies of is kept instead.
        List<Throwable> ended = new CopyOnWriteArrayList<>();
        SecurityManager previous = System.getSecurityManager();
        // The SecurityException thrown by the refused exit is uncaught on the reporter's thread,
        // so it lands here.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> ended.add(e));
        System.setSecurityManager(new SecurityManager() {
            // Both checkPermission overloads allow everything, so installing this manager refuses
            // only exit.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // The status goes into the message so the test can check it exited with 0.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            Thread crashing = new Thread(() -> {
                throw new IllegalStateException("测试崩溃");
            });
            // The crash is handed to the installed handler directly, because the JVM default now
            // only records failures.
            crashing.setUncaughtExceptionHandler(installed);
            crashing.start();
            assertTrue(AppTests.waitFor(() -> !ended.isEmpty()));
        } finally {
            // Restoring the old manager first allows exit again before the handler is put back.
            System.setSecurityManager(previous);
            Thread.setDefaultUncaughtExceptionHandler(installed);
        }
        assertEquals("exit 0", ended.get(0).getMessage());

        File log = new File(CrashHandler.CRASH_LOG_DIR, "crash.log");
        String report = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
        // The report carries the signed-in account's details, each on its own line ending in a
        // newline.
        assertTrue(report, report.contains("YlID：100001\nUser Name：张明\nRole Type：Doctor\n"));
        assertTrue(report, report.contains("Version Code：100146\n"));
        assertTrue(report, report.contains("java.lang.IllegalStateException: 测试崩溃"));

        // The next start sends the report, and drops it once the server has it.
        AppTests.open(MainActivity.class, mainIntent);
        // The log file disappears only after the upload at start-up succeeds.
        assertTrue(AppTests.waitFor(() -> !log.exists()));
    }
}
