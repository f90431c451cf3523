/*
 * Sends analytics events to Firebase Analytics through one lazily created shared instance, and
 * stamps each event with the device id, the mobile country and network codes and the channel.
 * Construction binds Firebase to the given context and sets the user id and the channel user
 * property once. Each later logEvent call adds the common parameters to the bundle before logging
 * it.
 */
package cloud.zentetro.common.analytics;

import android.content.Context;
import android.os.Bundle;

import cloud.zentetro.base.util.AppContext;
import cloud.zentetro.base.util.DeviceInfo;
import cloud.zentetro.common.layout.ChannelUtils;

import com.google.firebase.analytics.FirebaseAnalytics;

public class AnalyticsLogger {
    /**
     * Created on the first getInstance call from the application context, then reused.
     */
    private static AnalyticsLogger instance;

    private Context context;
    private FirebaseAnalytics firebaseAnalytics = null;

    public AnalyticsLogger(Context context) {
        this.context = context;
        init();
    }

    /**
     * 添加预设参数
     */
    private void addCommonParams(Bundle bundle) {
        // 检测bundle是否null
        if (bundle == null) {
            return;
        }
        // These puts overwrite any keys of the same name that the caller already placed in the
        // bundle.
        bundle.putString("c_p_p_did", DeviceInfo.getDeviceId(context));
        bundle.putString("c_p_p_mcc", DeviceInfo.getMcc(context));
        bundle.putString("c_p_p_mnc", DeviceInfo.getMnc(context));
        bundle.putString("c_p_p_cnl", ChannelUtils.getInstance().getChannel());
    }

    public static synchronized AnalyticsLogger getInstance() {
        if (instance == null) {
            instance = new AnalyticsLogger(AppContext.getAppContext());
        }

        return instance;
    }

    public void logEvent(String eventName, Bundle bundle) {
        // A null bundle becomes an empty one, so events without parameters still carry the common
        // parameters.
        if (bundle == null) {
            bundle = new Bundle();
        }
        addCommonParams(bundle);
        firebaseAnalytics.logEvent(eventName, bundle);
    }

    private void init() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        firebaseAnalytics.setUserId(DeviceInfo.getDeviceId(context));
        firebaseAnalytics.setUserProperty("u_p_cnl", ChannelUtils.getInstance().getChannel());
    }
}
