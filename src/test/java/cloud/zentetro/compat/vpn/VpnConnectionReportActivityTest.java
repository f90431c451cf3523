/*
 * Builds VpnConnectionReportActivity from an intent carrying the region code, server IP, connected
 * time and traffic totals, and checks that each value is shown formatted. ReportTheme.configure
 * installs a callback that records its calls in order. From that record the test checks three
 * things: the report announces creation, it hands over its own ad container, and it reports
 * closing once destroyed.
 */
package cloud.zentetro.compat.vpn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.TextView;

import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.constants.ParamKeys;
import cloud.zentetro.compat.R;
import cloud.zentetro.compat.config.ReportTheme;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class VpnConnectionReportActivityTest {

    @Test
    public void reportShowsTheEndedConnectionAndHandsTheAdContainerToTheApp() {
        // Strings mark the created and closed calls, while the container view is stored itself so
        // assertSame can check it is the exact view.
        final List<Object> calls = new ArrayList<>();
        ReportTheme.configure(R.color.textColorPrimary, R.color.textColorSecondary, R.color.materialRed,
                R.color.materialBlue, new VpnConnectionReportActivity.ReportCallback() {
                    @Override
                    public void onReportCreated() {
                        calls.add("created");
                    }

                    @Override
                    public void attachAd(ViewGroup container) {
                        calls.add(container);
                    }

                    @Override
                    public void onReportClosed() {
                        calls.add("closed");
                    }
                });
        // The extras use the ParamKeys constants, which are the keys the activity reads.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VpnConnectionReportActivity.class)
                .putExtra(ParamKeys.regionCodeParam, "US")
                .putExtra(ParamKeys.serverIpParam, "127.0.0.1")
                .putExtra(ParamKeys.connectedMilliSecondsParam, 65000L)
                .putExtra(ParamKeys.uploadTotalParam, 2048L)
                .putExtra(ParamKeys.downloadTotalParam, 3000000L);
        ActivityController<VpnConnectionReportActivity> controller =
                Robolectric.buildActivity(VpnConnectionReportActivity.class, intent).setup();
        VpnConnectionReportActivity report = controller.get();

        // The region code "US" is shown as the full country name, not the code.
        assertEquals("United States", text(report, R.id.report_region_tv));
        assertEquals("127.0.0.1", text(report, R.id.report_server_tv));
        // 65000 ms is 65 s, or 1 min 5 s, shown as minutes and seconds "01:05".
        assertEquals("01:05", text(report, R.id.report_time_tv));
        // Formatter.formatFileSize produces the expected strings, so the test follows the
        // platform's unit and locale formatting instead of a fixed text.
        assertEquals(Formatter.formatFileSize(report, 2048), text(report, R.id.report_upload_tv));
        assertEquals(Formatter.formatFileSize(report, 3000000), text(report, R.id.report_download_tv));
        // The callback's first call is onReportCreated and its second is attachAd, made while
        // setup runs.
        assertEquals("created", calls.get(0));
        assertSame(report.findViewById(R.id.report_ad_container), calls.get(1));

        // The closed call has arrived by the time destroy returns, as the third entry.
        controller.pause().stop().destroy();
        assertEquals("closed", calls.get(2));
    }

    private static String text(VpnConnectionReportActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
