/*
 * Wraps each test method's block, which already holds its @Before and @After methods, so Drain.run
 * follows it even when the test fails. Drain is loaded through the test's sandbox class loader, so
 * it sees the same Looper and app classes as the test. settle idles the main looper and polls
 * other threads' stacks until both are quiet, and run then releases bindings and clears the
 * file-provider cache.
 */
package com.huawei.abilitygallery;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.core.content.FileProvider;

import app.cache.service.UnbindAllTask;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.junit.runners.model.Statement;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.SandboxTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's runner; after each test and its @After methods, the main looper runs until it is
 * idle and no other thread runs the app's code (at most 10 s), then the app lets go of the services
 * it bound (its idle cleanup) and androidx forgets its file-provider roots (the test's data folder).
 * The app's threads wait for answers that the main looper delivers (a sign-in up to 120 s, a binding
 * 5 s), and its event bus posts there; the host drops what is queued when a test ends, so a request
 * left by one test held its pool thread, and an event left the bus waiting for good, in the tests
 * after it, in whatever order the machine lists them.
 */
public class DrainingTestRunner extends RobolectricTestRunner {
    public DrainingTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected SandboxTestRunner.HelperTestRunner getHelperTestRunner(Class<?> bootstrappedTestClass)
        throws InitializationError {
        return new HelperTestRunner(bootstrappedTestClass) {
            @Override
            protected Statement methodBlock(FrameworkMethod method) {
                Statement test = super.methodBlock(method);
                return new Statement() {
                    @Override
                    public void evaluate() throws Throwable {
                        try {
                            test.evaluate();
                        } finally {
                            // the drain runs in the test's sandbox, on its main looper
                            try {
                                // Loading by name through bootstrappedTestClass's loader gives the
                                // sandboxed copy of Drain. A direct call would reach the runner's
                                // own copy and a different Looper class.
                                Class.forName(Drain.class.getName(), true, bootstrappedTestClass.getClassLoader())
                                    .getMethod("run").invoke(null);
                            } catch (InvocationTargetException e) {
                                // Rethrows what Drain itself threw, so a failure reads as the
                                // drain's error and not as a reflection wrapper.
                                throw e.getCause();
                            }
                        }
                    }
                };
            }
        };
    }

    /** Runs the main looper while it has work due or another thread runs the app's code. */
    public static final class Drain {
        /**
         * The project folder, taken from the basedir property or else the working folder;
         * isOwnCode looks up source files below it.
         */
        private static final File BASE = new File(System.getProperty("basedir", "."));

        /**
         * Caches the isOwnCode answer per class name, so each class's files are looked up once
         * across all polls.
         */
        private static final Map<String, Boolean> OWN_CODE = new HashMap<>();

        private Drain() {
        }

        public static void run() throws InterruptedException {
            // One 10 s budget covers every retry of settle together.
            long end = System.currentTimeMillis() + 10000L;
            boolean settled = false;
            while (!settled && System.currentTimeMillis() < end) {
                try {
                    // If settle throws, it starts again from the beginning, until it completes or
                    // the budget runs out.
                    settle(end);
                    settled = true;
                } catch (RuntimeException e) {
                    // a late answer that fails on the closed screen; the test itself has ended
                }
            }
            // Runs even if the budget ran out before the looper settled.
            UnbindAllTask.INSTANCE.run();
            // the next test's app has a data folder of its own, as a new process has: the file provider
            // roots that androidx keeps from this one would not hold its files
            ((Map<?, ?>) ReflectionHelpers.getStaticField(FileProvider.class, "sCache")).clear();
        }

        /**
         * Runs the main looper (its clock standing) until it is idle and no other thread runs the
         * app's code, or until the given time.
         */
        public static void settle(long until) throws InterruptedException {
            do {
                // idle runs only the tasks already due, with the clock standing still. The sleep
                // then gives other threads time to post their answers before the next check.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20L);
            } while ((appCodeRuns() || !shadowOf(Looper.getMainLooper()).isIdle())
                && System.currentTimeMillis() < until);
        }

        /** Whether a thread other than this one has the app's code on its stack above any looper. */
        private static boolean appCodeRuns() {
            for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
                if (thread.getKey() == Thread.currentThread()) {
                    continue;
                }
                for (StackTraceElement frame : thread.getValue()) {
                    if (frame.getClassName().startsWith("android.os.Looper")) {
                        // Frames below the first Looper frame belong to whoever started that
                        // looper. A thread parked in its loop therefore does not count, even with
                        // app code beneath it, while one running app code on top of a handler
                        // does.
                        break;
                    }
                    if (OWN_CODE.computeIfAbsent(frame.getClassName(), Drain::isOwnCode)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /** Whether the class is the app's or a stand-in's: its source is in src/main/java or stubs. */
        private static boolean isOwnCode(String className) {
            // Drops everything from the first $, so nested and anonymous classes map to their
            // outer source, e.g. "a.b.C$1" becomes "a/b/C.java", then checked under src/main/java
            // or stubs.
            String source = className.replaceFirst("\\$.*", "").replace('.', '/') + ".java";
            return new File(BASE, "src/main/java/" + source).isFile() || new File(BASE, "stubs/" + source).isFile();
        }
    }
}
