/*
 * Tests the fast-server unlock flow. configure installs the theme and an UnlockCallback: its
 * onConfirm marks the connection as connected, unlocks the server and starts the result dialog,
 * and its isVideoReady answers from the videoReady field. startConfirmDialog only records an
 * intent on the host, so each test builds FastServerDialogActivity from that intent itself. The
 * third test checks that a raised loading state reaches a FastStateViewModel, and that
 * ServerNotification's tap intent carries the action value expected for opening the confirm
 * dialog.
 */
package cloud.zentetro.compat.vpn.fast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.init.BrandConfig;
import cloud.zentetro.compat.R;
import cloud.zentetro.compat.config.FastServerTheme;
import cloud.zentetro.compat.vpn.fast.state.ConnectionStateManager;
import cloud.zentetro.compat.vpn.fast.state.FastStateViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class FastServerUnlockerTest {

    /**
     * The test sets this after configure and before the confirm dialog is built. The dialog's
     * button state after setup depends on it.
     */
    private boolean videoReady;

    /**
     * The callback the app configures: the reward unlocks, and the closed video opens the result.
     */
    private void configure() {
        final Application app = RuntimeEnvironment.getApplication();
        FastServerTheme.configure(R.color.green, R.color.materialOrrange, R.color.transparent_white,
                R.color.transparent_white, R.color.white, R.drawable.shape_fast_server_dialog_bg,
                R.drawable.shape_enable_btn_bg, R.drawable.shape_disable_btn_bg, R.mipmap.ic_fast,
                new UnlockCallback() {
                    @Override
                    public void onConfirm() {
                        // The connected state is raised before unlock, so a view model made later
                        // in the first test reads true.
                        ConnectionStateManager.getInstance().notifyConnectedChanged(true);
                        FastServerUnlocker.unlock();
                        // Starting from the application context records the intent on the
                        // application's shadow rather than the host's, and the intent carries
                        // FLAG_ACTIVITY_NEW_TASK.
                        FastServerUnlocker.startResultDialog(app, FastServerUnlocker.isUnlocked());
                    }

                    @Override
                    public boolean isVideoReady() {
                        return videoReady;
                    }
                });
    }

    @Test
    public void watchingTheVideoUnlocksTheFastServerAndShowsTheResult() {
        configure();
        videoReady = true;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FastServerUnlocker.startConfirmDialog(host);
        // Robolectric records started activities without launching them, so the dialog is built
        // from the recorded intent.
        FastServerDialogActivity confirm = Robolectric.buildActivity(FastServerDialogActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        TextView button = confirm.findViewById(R.id.fast_dialog_btn);
        assertTrue(button.isEnabled());
        button.performClick();
        // A click with a video ready runs onConfirm and finishes the confirm dialog.
        assertTrue(confirm.isFinishing());
        assertTrue(FastServerUnlocker.isUnlocked());

        // The result intent is read from the application shadow because it was started from the
        // application context.
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue((result.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        FastServerDialogActivity dialog = Robolectric.buildActivity(FastServerDialogActivity.class, result).setup().get();
        assertEquals("Fast server unlocked",
                ((TextView) dialog.findViewById(R.id.fast_dialog_title)).getText().toString());

        // This view model is created after onConfirm raised the connected state, yet it reads true
        // once the looper runs. Its state therefore comes from ConnectionStateManager, not from
        // changes seen while it exists.
        FastStateViewModel viewModel = new FastStateViewModel();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewModel.getConnectedState().getValue());
    }

    @Test
    public void withNoVideoReadyTheWatchButtonIsOff() {
        configure();
        videoReady = false;
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FastServerUnlocker.startConfirmDialog(host);
        FastServerDialogActivity confirm = Robolectric.buildActivity(FastServerDialogActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // With no video ready, the confirm dialog turns its button off and shows the no-video tip
        // in place of the message.
        assertFalse(confirm.findViewById(R.id.fast_dialog_btn).isEnabled());
        assertEquals(confirm.getString(R.string.fast_server_no_video_tips),
                ((TextView) confirm.findViewById(R.id.fast_dialog_message)).getText().toString());
    }

    @Test
    public void aCachedVideoRaisesTheFastStateAndTheNotificationOpensTheConfirmDialog() {
        Application app = RuntimeEnvironment.getApplication();
        // ServerNotification reads the app info and brand configuration, so both are set before
        // show is called.
        AppInfo.init(1, "1.0.0", app.getPackageName(), "gp");
        BrandConfig.setBrand(R.mipmap.ic_fast, R.string.app_name, R.mipmap.ic_fast, R.color.green, -1,
                "support@mail.example", null, null);
        FastStateViewModel viewModel = new FastStateViewModel();
        // The view model exists before loading is raised, and idle delivers the change to it.
        ConnectionStateManager.getInstance().notifyLoadingChanged(true);
        new ServerNotification(app).show();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(viewModel.getLoadingState().getValue());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // get(0) assumes ServerNotification's notification is the only one posted in this test.
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        // The tap intent's action extra is 6 here; CoreServiceTest expects other values for its
        // notifications.
        assertEquals(6, tap.getIntExtra("key_extra_action", -1));
    }
}
