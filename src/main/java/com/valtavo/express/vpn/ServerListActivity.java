package com.valtavo.express.vpn;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cloud.zentetro.common.activity.ToolbarBaseActivity;
import cloud.zentetro.common.core.VpnUtils;
import cloud.zentetro.common.core.bean.ServerGroup;
import cloud.zentetro.common.repository.Repository;
import cloud.zentetro.compat.vpn.ServerSelectListener;

import com.atschoolfree.proxy.express.vpn.R;
import com.valtavo.express.vpn.widget.CustomGridLayout;

/**
 * The server list: the recommended row (SMART, the selected country, the first servers) above the
 * list of all server groups. Picking a group saves it, refreshes the country shown on the home
 * screen and closes the list.
 */
public class ServerListActivity extends ToolbarBaseActivity implements ServerSelectListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.server_list_activity);
        setTitle(R.string.server_list_title);
        RecyclerView listView = findViewById(R.id.server_list_recycler);
        CustomGridLayout countryView = findViewById(R.id.server_list_grid);
        TextView emptyText = findViewById(R.id.server_list_empty);
        // The activity goes in twice, as the screen and as the ServerSelectListener, so a pick
        // comes back to onServerSelected.
        ServerListHelper.init(listView, countryView, emptyText, this, this);
        ServerListHelper.refreshServers(this);
    }

    @Override
    protected void onDestroy() {
        // Released before super.onDestroy, while the views handed to init still belong to a live
        // screen.
        ServerListHelper.release(this);
        super.onDestroy();
    }

    @Override
    public void onServerSelected(ServerGroup group) {
        // The group is saved before the refresh, so the refresh sees the new choice. finish comes
        // last.
        VpnUtils.saveServerGroup(this, group);
        Repository.getInstance(this).refresh();
        finish();
    }
}
