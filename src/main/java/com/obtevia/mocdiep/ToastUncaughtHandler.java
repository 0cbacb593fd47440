package com.obtevia.mocdiep;

import android.widget.Toast;

class ToastUncaughtHandler implements Thread.UncaughtExceptionHandler {
   final AndroidLauncher launcher;

   ToastUncaughtHandler(AndroidLauncher launcher) {
      this.launcher = launcher;
   }

   @Override
   public void uncaughtException(Thread thread, Throwable throwable) {
      Toast.makeText(AndroidLauncher.getActivity(), "", Toast.LENGTH_LONG).show();
   }
}
