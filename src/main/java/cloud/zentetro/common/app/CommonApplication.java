package cloud.zentetro.common.app;

import android.app.Application;
import android.content.Context;

import cloud.zentetro.base.util.AppContext;

/**
 * Base application: sets up the app-context holder before the subclass configures anything.
 */
public class CommonApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Set right after super, so subclasses that call super.onCreate first see it in
        // getAppContext.
        AppContext.setAppContext(this);
    }

    public static Context getAppContext() {
        return AppContext.getAppContext();
    }
}
