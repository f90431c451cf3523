/*
 * Screen listing installed apps in a four-column grid, split into allowed and disallowed groups
 * whose items can be dragged between places via an ItemTouchHelper. setupViews builds the grid,
 * the adapter and the span rules. loadApps then asks ProxyAppsRepository to load, and observes the
 * allowed and disallowed lists from ProxyAppsViewModel. Each non-empty emission hides the loading
 * panel, shows the grid and hands that list to the adapter. The adapter receives both activity
 * lists at construction, so it and the activity share the same list instances.
 */
package cloud.zentetro.compat.proxyapps;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import cloud.zentetro.base.widget.baserecyclerview.BaseRecyclerView;
import cloud.zentetro.base.util.ThreadUtils;
import cloud.zentetro.common.activity.ToolbarBaseActivity;
import cloud.zentetro.common.init.ThemeColors;
import cloud.zentetro.common.localappinfo.LocalAppInfo;
import cloud.zentetro.compat.R;
import cloud.zentetro.compat.config.ButtonPalette;
import cloud.zentetro.compat.proxyapps.dragswipe.DragSwipeCallback;

import java.util.ArrayList;
import java.util.List;

public class ProxyAppsSettingActivityExt extends ToolbarBaseActivity {

    /**
     * Passed to the adapter by reference; the activity itself only reads filteredApps, in the item
     * tap handler.
     */
    private List<LocalAppInfo> localApps = new ArrayList<>();
    private List<LocalAppInfo> filteredApps = new ArrayList<>();
    private BaseRecyclerView appListView;
    private ProxyAppsAdapter appAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.vpn_proxy_apps_setting_activity);
        setupViews();

        // setupViews must complete before loadApps, because the observers registered there call
        // appAdapter, which setupViews creates.
        ThreadUtils.runOnMainThread(new Runnable(){
            @Override
            public void run() {
                loadApps();
            }
        });
    }

    private void setupViews(){
        setTitle(R.string.vpn_proxy_apps_main_panel_title);

        setRootViewBackgroundColor(ButtonPalette.getBackgroundRes());

        ((TextView)findViewById(R.id.tvListLoadMore)).setTextColor(getResources().getColor(ThemeColors.getTextPrimaryColorRes()));

        appListView = (BaseRecyclerView)(findViewById(R.id.local_app_recyler));
        appListView.setBackgroundColor(getResources().getColor(ButtonPalette.getListColor()));
        // The span count 4 must match the full-width value returned by getSpanSize; changing one
        // without the other breaks the row layout.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 4);
        appListView.setLayoutManager(layoutManager);

        // The touch helper is attached to the grid before the adapter is built, because the
        // adapter takes it as a constructor argument.
        DragSwipeCallback dragSwipeCallback = new DragSwipeCallback();
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(dragSwipeCallback);
        itemTouchHelper.attachToRecyclerView(appListView);
        appAdapter = new ProxyAppsAdapter(ProxyAppsSettingActivityExt.this, itemTouchHelper, filteredApps, localApps);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int type = appAdapter.getItemViewType(position);
                // Item view types take one column, so four fit in a row; every other type spans
                // the full width.
                if (type == ProxyAppsAdapter.VIEW_TYPE_DISALLOW_ITEM || type == ProxyAppsAdapter.VIEW_TYPE_ALLOW_ITEM) {
                    return 1;
                }
                return 4;
            }
        });

        appListView.setAdapter(appAdapter);

        // The tap position indexes filteredApps, the same list instance the adapter was given; the
        // handler shows that app's name in a short toast.
        appAdapter.setItemListener(new ProxyAppsAdapter.ItemActionListener() {
            @Override
            public void onItemAction(View itemView, int position) {
                Toast.makeText(ProxyAppsSettingActivityExt.this, filteredApps.get(position).appName, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void loadApps() {
        // Triggers loading in the repository singleton, created with the application context so it
        // does not hold this activity.
        ProxyAppsRepository.getInstance(getApplicationContext()).loadApps();

        // ViewModelProviders returns the same ProxyAppsViewModel for this activity on each call,
        // and observing with this as lifecycle owner delivers updates only while the activity is
        // active and drops the observers when it is destroyed.
        ProxyAppsViewModel proxyAppsViewModel = ViewModelProviders.of(this).get(ProxyAppsViewModel.class);
        proxyAppsViewModel.getAllowedApps().observe(this, new Observer<List<LocalAppInfo>>() {
            @Override
            public void onChanged(@Nullable List<LocalAppInfo> localAppInfos) {
                showApps(localAppInfos);
            }

            private void showApps(@Nullable List<LocalAppInfo> localAppInfos) {
                // A null or empty list is ignored, leaving the loading panel visible and keeping
                // whatever the adapter last received.
                if (localAppInfos != null && localAppInfos.size() != 0 ) {
                    findViewById(R.id.ll_proxy_apps_loading).setVisibility(View.GONE);
                    appListView.setVisibility(View.VISIBLE);
                    ProxyAppsSettingActivityExt.this.appAdapter.setAllowedApps(localAppInfos);
                }
            }
        });

        // Mirrors the allowed observer, but routes data to setDisallowedApps; either list arriving
        // first is enough to hide the loading panel.
        proxyAppsViewModel.getDisallowedApps().observe(this, new Observer<List<LocalAppInfo>>() {
            @Override
            public void onChanged(@Nullable List<LocalAppInfo> localAppInfos) {
                showApps(localAppInfos);
            }

            private void showApps(@Nullable List<LocalAppInfo> localAppInfos) {
                if (localAppInfos != null && localAppInfos.size() != 0) {
                    findViewById(R.id.ll_proxy_apps_loading).setVisibility(View.GONE);
                    appListView.setVisibility(View.VISIBLE);
                    ProxyAppsSettingActivityExt.this.appAdapter.setDisallowedApps(localAppInfos);
                }
            }
        });
    }
}
