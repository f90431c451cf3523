/*
 * Drives the VIP flow end to end under Robolectric: each test verifies purchases, starts the VIP
 * screen through VipLauncher, then checks which fragment, list, toast or stored state results.
 * setUp starts a local ApiServer and points the JVM HTTP and HTTPS proxy properties at it. It then
 * sets the crypto delegate, app info and API host, clears cached singletons, installs the test
 * host and binds a billing service object for the billing component. tearDown clears the
 * singletons again and removes the proxy settings. startVipScreen relies on all of that, so it
 * only runs inside a test after setUp.
 */
package com.free.iab.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import cloud.zentetro.base.util.AppInfo;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.constants.AppConstants;
import cloud.zentetro.common.http.ResultListener;
import cloud.zentetro.common.init.DelegateBridge;

import com.android.vending.billing.StandInBillingService;
import com.crashlytics.android.answers.PurchaseEvent;
import com.free.iab.vip.ad.bean.AdConfig;
import com.free.iab.vip.ads.AdSettings;
import com.free.iab.vip.host.AppHost;
import com.free.iab.vip.host.HostManager;
import com.free.iab.vip.manager.VipManager2;
import com.free.iab.vip.manager.VipVerifier;
import com.free.iab.vip.manager.VipViewModel2;
import com.free.iab.vip.order.OrderReporter;
import com.free.iab.vip.order.PurchaseState;
import com.free.iab.vip.store.VipPrefs;
import com.valtavo.express.BuildConfig;
import com.valtavo.express.support.AppCryptoProvider;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import localserver.ApiServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import testsupport.Await;

/**
 * VipLauncher.start with a host handed in, against the local API server and the billing
 * stand-in (which answers unpaid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class VipLauncherTest {

    /**
     * Host given to AppConstants.apiInitPair; requests for it still land on the local server,
     * through the proxy properties set in setUp.
     */
    private static final String API_HOST = "203.0.113.10";

    /**
     * Started anew for each test; its requests list holds what it received, which the tests search
     * by method and path.
     */
    private ApiServer server;
    private Application app;
    /**
     * Bound for the billing component in setUp; addPurchase on it makes a SKU owned before the
     * screen starts.
     */
    private StandInBillingService billing;
    private TestHost host;

    /** The embedding app's side: it offers the other ways (isVip); verifyPurchase sets its user id. */
    private static class TestHost implements AppHost {
        /**
         * Thread-safe list, read by Await.until conditions while the flow keeps running.
         */
        final List<String> events = new CopyOnWriteArrayList<>();
        String userId;

        /**
         * Left empty: none of these tests needs the host to reset or refresh.
         */
        public void reset() {
        }

        public void refresh() {
        }

        public AdSettings getAdSettings() {
            return null;
        }

        public boolean isVip() {
            return true;
        }

        /**
         * A purchase event is recorded by its toString and a typed event by its type alone, so
         * tests can wait on names such as eVip Fail.
         */
        public void logEvent(PurchaseEvent event) {
            events.add(event.toString());
        }

        public void logEvent(String type, Map<String, Object> eventAttrs) {
            events.add(type);
        }

        /**
         * Each ad config is null, so no ad is set up by these tests.
         */
        public AdConfig getConnectedAdConfig() {
            return null;
        }

        public AdConfig getDisconnectedAdConfig() {
            return null;
        }

        public AdConfig getToolbarAdConfig() {
            return null;
        }

        public AdConfig getCommonNativeAdConfig() {
            return null;
        }

        public AdConfig getUnblockServerAdConfig() {
            return null;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    @Before
    public void setUp() throws Exception {
        // The server starts first because the proxy ports come from it: plain HTTP goes to port()
        // and HTTPS to tlsPort().
        server = ApiServer.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.tlsPort()));
        app = RuntimeEnvironment.getApplication();
        // Crypto delegate, app info and API host are process-wide statics, set on every run before
        // any request is made.
        DelegateBridge.setDelegate(new AppCryptoProvider());
        AppInfo.init(BuildConfig.VERSION_CODE, BuildConfig.VERSION_NAME, BuildConfig.APPLICATION_ID, BuildConfig.CHANNEL);
        AppConstants.apiInitPair = new Pair<>(API_HOST, 0);
        // Runs after the statics above and before the host is set, so no instance built in an
        // earlier test survives into this one.
        clearSingletons();
        host = new TestHost();
        HostManager.setHost(host);
        billing = new StandInBillingService();
        // bindService calls from the application for StandInBillingService.COMPONENT connect to
        // this billing object.
        shadowOf(app).setComponentNameAndServiceForBindService(StandInBillingService.COMPONENT, billing);
    }

    @After
    public void tearDown() throws Exception {
        // Cleared again so this test's instances do not reach later tests in the same JVM.
        clearSingletons();
        server.stop();
        // Proxy properties are JVM-wide; left set, they would send later tests' traffic to a
        // stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    @Test
    public void plansFromServerAndUnpaidPurchaseOpensTryAnotherWay() throws Exception {
        VipActivityV2 activity = startVipScreen();
        RecyclerView list = activity.findViewById(R.id.rv_plan_list);
        // Both plan rows must be bound and the verifier's receipt check finished before the list
        // is read.
        Await.until(() -> list.getAdapter().getItemCount() == 2 && !VipVerifier.receiptChecking);
        // RecyclerView creates its child views only during layout, so without this getChildAt
        // would return null.
        layOut(activity);
        View yearly = list.getChildAt(0);
        assertEquals("12 Months", ((TextView) yearly.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("1 Month", ((TextView) list.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        // The first GET the server saw must be the plan list request.
        assertEquals("/vip/plans", server.requests.stream().filter(r -> r.method.equals("GET")).findFirst().get().path);

        // Buys the first row, the yearly plan; billing reports no purchase, and the flow ends by
        // logging eVip Fail.
        yearly.findViewById(R.id.mt_buy).performClick();
        Await.until(() -> host.events.contains("eVip Fail"));

        // After the failure GPFailActivity is the next activity started, the toast reads User
        // Canceled, no purchase is stored and the ad-free state stays false.
        assertEquals(GPFailActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals("User Canceled", ShadowToast.getTextOfLatestToast());
        assertNull(VipManager2.getInstance().getPurchase());
        assertFalse(VipManager2.getInstance().getAdFreeState().getValue());
    }

    @Test
    public void ownedPlayPurchaseShowsMyPlan() throws Exception {
        // Only the test's own call on the stand-in makes a purchase owned.
        billing.addPurchase("vip_yearly",
                "{\"productId\":\"vip_yearly\",\"purchaseTime\":1700000000000,\"purchaseState\":0,\"purchaseToken\":\"t1\"}", "sig");
        // With an owned purchase the screen must switch to MyPlanFragmentV2 and fill the plan card
        // with the yearly title.
        VipActivityV2 activity = startVipScreen();
        Await.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof MyPlanFragmentV2
                && "12 Months".contentEquals(((TextView) activity.findViewById(R.id.v_plan_card).findViewById(R.id.tv_title)).getText()));

        // The start time field must be filled and the stored purchase's SKU must be the one added.
        assertFalse(((TextView) activity.findViewById(R.id.tv_start_time)).getText().toString().isEmpty());
        assertEquals("vip_yearly", VipManager2.getInstance().getPurchase().getSku());
    }

    @Test
    public void pendingWebOrderShowsPendingAndReceiptCheckSaysUnpaid() throws Exception {
        // Reporting the order opens a web page first; taking that intent here leaves VipActivityV2
        // as the next started activity that startVipScreen reads.
        OrderReporter.reportOrder(app, "user@example.com");
        Intent page = shadowOf(app).getNextStartedActivity();
        assertEquals("www.vip-portal.example", page.getData().getHost());
        VipActivityV2 activity = startVipScreen();
        // The pending order puts PaypalVipFragment in the layout; the wait also lets the
        // verifier's own receipt check end.
        Await.until(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fragment_layout) instanceof PaypalVipFragment
                && !VipVerifier.receiptChecking);

        // A manual receipt check; the answer counts as unpaid, so the not-received toast appears
        // and the order stays pending.
        activity.findViewById(R.id.receipt_check).performClick();
        Await.until(() -> "Your payment has not been received yet".equals(ShadowToast.getTextOfLatestToast()));

        // Pending view shown, VIP container hidden, status STATE_PENDING, and the check went to
        // /receipt/check.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.state_pending).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_vip_container).getVisibility());
        assertEquals(PurchaseState.STATE_PENDING, VipManager2.getInstance().getVipStatus().getState());
        assertTrue(server.requests.stream().anyMatch(r -> r.path.equals("/receipt/check")));
    }

    /** As in a new process: no singleton holds an earlier test's application, no verification is reused. */
    private static void clearSingletons() throws Exception {
        // lastVerifyTime is a static long, hence setLong with a null target.
        Field lastVerifyTime = VipVerifier.class.getDeclaredField("lastVerifyTime");
        lastVerifyTime.setAccessible(true);
        lastVerifyTime.setLong(null, 0);
        for (Class<?> cls : new Class<?>[]{VipManager2.class, VipViewModel2.class, VipPrefs.class,
                ViewModelProvider.AndroidViewModelFactory.class}) {
            // The androidx factory keeps its singleton in sInstance and the other three classes
            // use instance; all four are static, so set takes a null target.
            Field instance = cls.getDeclaredField(cls == ViewModelProvider.AndroidViewModelFactory.class ? "sInstance" : "instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    /** As a caller: VipVerifier.verifyPurchase, then VipLauncher.start; the host starts the screen it asked for. */
    private VipActivityV2 startVipScreen() throws Exception {
        // Ends up as ok or failed plus the code; onCancel leaves it null, so a cancel would keep
        // the wait running.
        AtomicReference<String> verified = new AtomicReference<>();
        VipVerifier.verifyPurchase(app, new ResultListener() {
            public void onSuccess() {
                verified.set("ok");
            }

            public void onFailure(int errCode) {
                verified.set("failed " + errCode);
            }

            public void onCancel() {
            }
        });
        Await.until(() -> verified.get() != null);
        // Any failure code fails the test here, before the launcher runs.
        assertEquals("ok", verified.get());
        VipLauncher.start(app);
        // The launcher only starts an intent; the test builds the activity from it and runs it
        // through setup, which creates, starts, resumes and shows it.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(VipActivityV2.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(VipActivityV2.class, intent).setup().get();
    }

    private static void layOut(VipActivityV2 activity) {
        View decor = activity.getWindow().getDecorView();
        // Exact 720 by 1280 pixel specs, then layout at the same size, so the list lays out its
        // rows.
        decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 720, 1280);
    }

}
