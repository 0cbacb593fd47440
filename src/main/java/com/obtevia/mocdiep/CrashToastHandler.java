/*
 * Handles an uncaught exception by showing a long toast with a fixed message built when the class
 * loads. It then passes the same thread and throwable to the default handler that was registered
 * when this object was built.
 */
package com.obtevia.mocdiep;

import android.widget.Toast;

class CrashToastHandler implements Thread.UncaughtExceptionHandler {
    private static final String encodedMessage;
    final AndroidLauncher launcher;
    /**
     * Read once at construction, so it holds whatever handler was default at that moment; later
     * changes to the default are not seen.
     */
    final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

    CrashToastHandler(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    public void uncaughtException(Thread thread, Throwable ex) {
        // The toast call sits inside try so the finally block still forwards the crash even if
        // showing the toast throws.
        try {
            Toast.makeText(AndroidLauncher.getActivity(), encodedMessage, Toast.LENGTH_LONG).show();
        } finally {
            // the handler that was in place ends the process
            previous.uncaughtException(thread, ex);
        }
    }

    static {
        // XOR-decodes the string with a key that repeats every 7 characters
        char[] cs = "".toCharArray();
        int length = cs.length;

        // Each char is XORed with one of seven keys chosen by its index modulo 7; for example,
        // index 9 takes case 2 and uses key 119.
        for(int i = 0; length > i; ++i) {
            char c = cs[i];
            switch (i % 7) {
                case 0:
                    c = (char) (c ^ 55);
                    break;
                case 1:
                    c = (char) (c ^ 124);
                    break;
                case 2:
                    c = (char) (c ^ 119);
                    break;
                case 3:
                    c = (char) (c ^ 17);
                    break;
                case 4:
                    c = (char) (c ^ 27);
                    break;
                case 5:
                    c = (char) (c ^ 48);
                    break;
                default:
                    c = (char) (c ^ 11);
            }

            cs[i] = c;
        }

        encodedMessage = (new String(cs)).intern();
    }
}
