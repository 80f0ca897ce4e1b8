/*
 * Routes process lifecycle events to MyApplications: only ON_START reaches onMoveToForeground,
 * while every other event, and any ON_ANY pass, returns without action.
 */
package norvenor.free.live.wallpapers;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class MyApplications_LifecycleAdapter implements GeneratedAdapter {
    final MyApplications app;

    MyApplications_LifecycleAdapter(MyApplications app) {
        this.app = app;
    }

    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        if (onAny) {
            return;
        }

        if (event == Lifecycle.Event.ON_START) {
            // With a logger present, the call runs only when approveCall agrees for this method
            // name and type 1; without a logger it runs directly.
            if (!hasLogger || logger.approveCall("onMoveToForeground", 1)) {
                app.onMoveToForeground();
            }
            return;
        }
    }
}
