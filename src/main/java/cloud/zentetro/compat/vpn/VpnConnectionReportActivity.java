/*
 * Fills a fixed report layout from the launching intent's extras: region code, server address,
 * connected time and upload and download byte counts, with colors taken from ReportTheme. A
 * ReportCallback read from ReportTheme at creation, if there is one, is told the report exists, is
 * given the ad container, and is told again in onDestroy.
 */
package cloud.zentetro.compat.vpn;

import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cloud.zentetro.common.activity.ToolbarBaseActivity;
import cloud.zentetro.common.constants.ParamKeys;
import cloud.zentetro.common.country.CountryFlags;
import cloud.zentetro.compat.R;
import cloud.zentetro.compat.config.ReportTheme;

/**
 * The report shown after a disconnect: region, server, time connected and traffic of the ended
 * connection (the ParamKeys extras), with a container the app fills with a native ad.
 */
public class VpnConnectionReportActivity extends ToolbarBaseActivity {

    /**
     * Kept from onCreate, so onDestroy notifies the same callback even if ReportTheme returns
     * another one later.
     */
    private ReportCallback callback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpn_connection_report_activity);
        setTitle(R.string.connection_report_title);

        Intent intent = getIntent();
        // A missing extra gives null, which is passed unchanged to both the flag and the country
        // name lookups.
        String regionCode = intent.getStringExtra(ParamKeys.regionCodeParam);
        CountryFlags countryFlags = CountryFlags.getInstance(this);
        ((ImageView) findViewById(R.id.report_flag_iv)).setImageBitmap(countryFlags.getFlag(regionCode));

        int textPrimary = getResources().getColor(ReportTheme.getTextPrimaryColor());
        TextView regionText = (TextView) findViewById(R.id.report_region_tv);
        regionText.setText(countryFlags.getCountryName(regionCode));
        regionText.setTextColor(textPrimary);
        TextView stateText = (TextView) findViewById(R.id.report_state_tv);
        stateText.setTextColor(getResources().getColor(ReportTheme.getTextSecondaryColor()));
        TextView serverText = (TextView) findViewById(R.id.report_server_tv);
        // A missing server extra gives null, which TextView shows as empty text.
        serverText.setText(intent.getStringExtra(ParamKeys.serverIpParam));
        serverText.setTextColor(textPrimary);
        TextView timeText = (TextView) findViewById(R.id.report_time_tv);
        // Milliseconds are turned into whole seconds before formatting: 3,725,000 ms becomes 3725
        // s, shown as 1:02:05; a missing extra shows 00:00.
        timeText.setText(DateUtils.formatElapsedTime(intent.getLongExtra(ParamKeys.connectedMilliSecondsParam, 0) / 1000));
        timeText.setTextColor(textPrimary);
        TextView uploadText = (TextView) findViewById(R.id.report_upload_tv);
        // A missing byte count shows as zero; other counts are shown in units suited to the size,
        // formatted for the locale.
        uploadText.setText(Formatter.formatFileSize(this, intent.getLongExtra(ParamKeys.uploadTotalParam, 0)));
        uploadText.setTextColor(getResources().getColor(ReportTheme.getAccentRedColor()));
        TextView downloadText = (TextView) findViewById(R.id.report_download_tv);
        downloadText.setText(Formatter.formatFileSize(this, intent.getLongExtra(ParamKeys.downloadTotalParam, 0)));
        downloadText.setTextColor(getResources().getColor(ReportTheme.getAccentBlueColor()));

        callback = ReportTheme.getReportListener();
        if (callback != null) {
            // The callback is told the report was created before it gets the container it fills
            // with an ad.
            callback.onReportCreated();
            callback.attachAd((ViewGroup) findViewById(R.id.report_ad_container));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when no callback was set at creation; then closing the report notifies nobody.
        if (callback != null) {
            callback.onReportClosed();
        }
    }

    /**
     * The app's part of the report: told when it is created and closed, and given the ad container.
     */
    public interface ReportCallback {
        void onReportCreated();

        void attachAd(ViewGroup container);

        void onReportClosed();
    }
}
