/*
 * Reports whether the Wi-Fi or mobile network is connected, asking the ConnectivityManager for
 * each type separately; either one being connected is enough to return true.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public abstract class NetworkUtil {
  public static boolean isNetworkAvailable(Context context) {
    ConnectivityManager connMgr = (ConnectivityManager) context
                                      .getSystemService(
                                          Context.CONNECTIVITY_SERVICE);

    NetworkInfo wifi = connMgr
                           .getNetworkInfo(ConnectivityManager.TYPE_WIFI);

    NetworkInfo mobMain = connMgr
                              .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

    // Devices without a radio of that type return null
    return (wifi != null && wifi.isConnected()) || (mobMain != null && mobMain.isConnected());
  }
}
