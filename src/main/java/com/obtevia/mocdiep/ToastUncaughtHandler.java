/*
 * Wraps the default uncaught-exception handler: it shows an empty long toast, then passes the
 * exception to the handler captured when this object was built, before onCreate installed it.
 */
package com.obtevia.mocdiep;

import android.widget.Toast;

class ToastUncaughtHandler implements Thread.UncaughtExceptionHandler {
   final AndroidLauncher launcher;
   final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();

   ToastUncaughtHandler(AndroidLauncher launcher) {
      this.launcher = launcher;
   }

   @Override
   public void uncaughtException(Thread thread, Throwable throwable) {
      try {
         // The finally block runs the captured handler even if showing the toast throws, for
         // example on a thread without a Looper.
         Toast.makeText(AndroidLauncher.getActivity(), "", Toast.LENGTH_LONG).show();
      } finally {
         // the handler that was in place ends the process
         previous.uncaughtException(thread, throwable);
      }
   }
}
