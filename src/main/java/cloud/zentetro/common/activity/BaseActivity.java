package cloud.zentetro.common.activity;

import androidx.appcompat.app.AppCompatActivity;

import cloud.zentetro.common.init.ActivityInfoHolder;

import java.lang.ref.WeakReference;

/**
 * Base of the app's screens. Tells the {@link LoadingListener} held in {@link ActivityInfoHolder}
 * when the app leaves the foreground and when it comes back.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * onAppForeground: the app is back in the foreground; onAppBackground: the app has left it.
     */
    public interface LoadingListener {
        void onAppForeground();

        void onAppBackground();
    }

    /**
     * The screen started last; when it stops while still the last one, no screen of the app is in
     * front any more.
     */
    private static WeakReference<BaseActivity> lastStarted = new WeakReference<>(null);
    private static boolean leftApp = false;

    @Override
    protected void onStart() {
        super.onStart();
        // Set on every start; when one screen opens another, the new one starts before the old one
        // stops, so the old one's stop does not count as leaving.
        lastStarted = new WeakReference<>(this);
        // leftApp is set only after a background report, so the first start reports no foreground.
        if (leftApp) {
            leftApp = false;
            LoadingListener listener = ActivityInfoHolder.getInfo();
            if (listener != null) {
                listener.onAppForeground();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Rotation stops and restarts the screen; isChangingConfigurations keeps that from
        // counting as leaving the app.
        if (lastStarted.get() == this && !isChangingConfigurations()) {
            leftApp = true;
            LoadingListener listener = ActivityInfoHolder.getInfo();
            if (listener != null) {
                listener.onAppBackground();
            }
        }
    }
}
