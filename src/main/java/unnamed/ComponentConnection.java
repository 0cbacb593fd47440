/*
 * Connects a service stub to a component name by passing both to ServiceBinder.
 */
package unnamed;

import android.content.ComponentName;

public class ComponentConnection extends ServiceBinder {
	public ComponentConnection(CustomTabsConnection owner, ServiceStub service, ComponentName componentName) {
		super(service, componentName);
	}
}
