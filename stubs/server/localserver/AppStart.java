// The start: runs the app on this machine (local API and VPN servers, Robolectric as the Android host).
package localserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cloud.zentetro.core.CoreService;
import cloud.zentetro.core.VpnConsentActivity;

import com.android.vending.billing.StandInBillingService;
import com.atschoolfree.proxy.express.vpn.R;
import com.valtavo.express.home.HomeActivity;
import com.valtavo.express.widget.CustomTextSwitcher;
import com.valtavo.express.widget.button.ActionProcessButton;
import com.valtavo.express.widget.speedview.PointerSpeedometer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVpnService;

/**
 * Starts the app the way a user does: the local API server and VPN server come up, the JVM proxy
 * settings point the app's fixed API host at the API server, the host creates the application named
 * in the manifest and opens the launcher activity from the launcher intent. When the start-up
 * fetches are answered it prints what the home screen shows and writes screenshots to target/;
 * then it taps connect, answers the system's VPN consent screen as the user does (granted) and
 * shows the home screen connected.
 * <p>
 * Run: {@code mvn -B test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false}
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
// A 720x1280 phone screen.
@Config(shadows = RealViewAnimator.class, qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    private static ApiServer api;
    private static VpnServer vpn;

    @BeforeClass
    public static void startServers() throws Exception {
        api = ApiServer.start();
        vpn = VpnServer.start(VpnServer.DEFAULT_PORT);
        // Before the application exists, so no request of the app ever leaves this machine.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(api.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(api.tlsPort()));
        System.out.println("[start] API server on 127.0.0.1:" + api.port() + " (https on 127.0.0.1:" + api.tlsPort() + "), VPN server on 127.0.0.1:" + vpn.port());
    }

    @AfterClass
    public static void stopServers() {
        api.stop();
        vpn.stop();
    }

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application: " + app.getClass().getName());

        // The host's part of bindService: the core service runs in this process.
        ServiceController<CoreService> core = Robolectric.buildService(CoreService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, CoreService.class),
                core.get().onBind(new Intent(app, CoreService.class)));
        // The billing bind of the VIP library: Google Play's billing service stand-in (answers unpaid).
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"),
                StandInBillingService.COMPONENT, new StandInBillingService());

        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        System.out.println("[start] launcher intent: " + launcher);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launcher).setup().get();

        // The start-up fetches (server config, cloud config) run on worker threads; their answers
        // come back through the main looper.
        long deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline && !(asked("/reload") && asked("/cloudconfig"))) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(25);
        }
        for (ApiServer.Request request : api.requests) {
            System.out.println("[start] API request: " + request.method + " " + request.scheme + "://" + request.host + request.path);
        }

        TextView title = home.findViewById(cloud.zentetro.common.R.id.common_toolbar_title);
        CustomTextSwitcher status = home.findViewById(R.id.info_tv);
        PointerSpeedometer speedometer = home.findViewById(R.id.speedometer);
        TextView button = home.findViewById(R.id.operate_btn);
        TextView country = home.findViewById(R.id.tv_country);
        ImageView flag = home.findViewById(R.id.img_selector_flag);
        System.out.println("[home] title: " + title.getText());
        System.out.println("[home] slide-menu button: " + (home.getToolbar().getNavigationIcon() != null ? "shown" : "missing"));
        System.out.println("[home] status line: " + ((TextView) status.getCurrentView()).getText());
        System.out.println("[home] speedometer: " + speedometer.getSpeedText());
        System.out.println("[home] connect button: " + button.getText());
        System.out.println("[home] country row: " + country.getText() + ", flag " + describe(flag.getDrawable()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("[home] dialog on top: " + (dialog != null && dialog.isShowing() ? dialog.getClass().getName() : "none"));

        File homeShot = screenshot(home.getWindow().getDecorView(), "app-start-home.png");
        System.out.println("[start] screenshot: " + homeShot.getAbsolutePath());
        if (dialog != null && dialog.isShowing()) {
            File dialogShot = screenshot(dialog.getWindow().getDecorView(), "app-start-dialog.png");
            System.out.println("[start] screenshot: " + dialogShot.getAbsolutePath());
            dialog.dismiss();
        }

        // Tap connect. The host delivers the starts to the core service and answers the
        // consent screen that the core opens for the first connect.
        ActionProcessButton connect = (ActionProcessButton) button;
        connect.performClick();
        core.withIntent(nextCoreStart(app)).startCommand(0, 1);
        Intent open = shadowOf(app).getNextStartedActivity();
        System.out.println("[connect] consent screen: " + open.getComponent().getClassName());
        VpnConsentActivity consent = Robolectric.buildActivity(VpnConsentActivity.class, open).setup().get();
        ShadowVpnService.setPrepareResult(null);
        shadowOf(consent).receiveResult(shadowOf(consent).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        core.withIntent(nextCoreStart(app)).startCommand(0, 2);
        deadline = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < deadline && connect.getState() != ActionProcessButton.STATE_COMPLETE) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        System.out.println("[connect] status line: " + ((TextView) status.getCurrentView()).getText());
        System.out.println("[connect] connect button: " + button.getText());
        System.out.println("[connect] speedometer: " + speedometer.getSpeedText());
        System.out.println("[connect] country row: " + country.getText() + ", flag " + describe(flag.getDrawable()));
        File connectedShot = screenshot(home.getWindow().getDecorView(), "app-start-connected.png");
        System.out.println("[start] screenshot: " + connectedShot.getAbsolutePath());
    }

    /** The next start of the core service (the one with its method). */
    private static Intent nextCoreStart(Application app) {
        Intent intent;
        do {
            intent = shadowOf(app).getNextStartedService();
        } while (intent != null && !intent.hasExtra("extra_key_method"));
        return intent;
    }

    private static boolean asked(String path) {
        for (ApiServer.Request request : api.requests) {
            if (request.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    private static String describe(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            return bitmap.getWidth() + "x" + bitmap.getHeight() + " bitmap";
        }
        return drawable == null ? "none" : drawable.getClass().getSimpleName();
    }

    private static File screenshot(View root, String name) throws Exception {
        int width = root.getWidth() > 0 ? root.getWidth() : 720;
        int height = root.getHeight() > 0 ? root.getHeight() : 1280;
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
