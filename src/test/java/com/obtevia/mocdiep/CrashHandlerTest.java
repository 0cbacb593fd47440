package com.obtevia.mocdiep;

import static org.junit.Assert.assertSame;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The launcher's crash toast hands the crash on to the handler that ends the process. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {
    final Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void restore() {
        Thread.setDefaultUncaughtExceptionHandler(before);
    }

    @Test
    public void aCrashReachesTheHandlerBeforeIt() throws Exception {
        Throwable[] handedOn = new Throwable[1];
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn[0] = ex);
        // as AndroidLauncher.onCreate installs it; a worker thread has no looper for the toast
        Thread.UncaughtExceptionHandler handler = new ToastUncaughtHandler(null);
        RuntimeException crash = new RuntimeException("crash");
        Thread worker = new Thread(() -> handler.uncaughtException(Thread.currentThread(), crash));
        worker.setUncaughtExceptionHandler((thread, toastFailed) -> { });
        worker.start();
        worker.join();
        assertSame(crash, handedOn[0]);
    }
}
