/*
 * Adapts a bound service connection by turning the raw binder into a custom tabs service interface
 * and handing it to the subclass hook. onServiceConnected uses the binder's local interface when
 * it is already a TabsServiceInterface, otherwise wraps the binder in a proxy; a null binder gives
 * a null interface. The result is packaged with this callback and the component name into a
 * ComponentConnection, which is what the subclass receives.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.IInterface;

public abstract class ConnectionCallback implements ServiceConnection {

    public abstract void onCustomTabsServiceConnected(ComponentName componentName,
                                                      ServiceBinder serviceBinder);

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        int transactionDefault = CallbackStub.TRANSACTION_DEFAULT;
        TabsServiceInterface tabsService;

        if (service == null) {
            tabsService = null;
        } else {
            IInterface iinterface = service.queryLocalInterface("android.support.customtabs.ICustomTabsService");

            if (iinterface != null && iinterface instanceof TabsServiceInterface) {
                tabsService = (TabsServiceInterface) iinterface;
            } else {
                tabsService = new CustomTabsServiceProxy(service);
            }

        }

        ComponentConnection tabsConnection = new ComponentConnection(this, tabsService, name);
        onCustomTabsServiceConnected(name, tabsConnection);
    }

}
