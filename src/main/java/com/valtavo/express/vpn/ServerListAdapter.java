/*
 * RecyclerView adapter that shows ServerGroup entries as rows with a country flag, a title, a
 * second line and a check mark for the currently selected country. setServers supplies the list
 * and rebinds every row. bindServer picks one of three layouts for each row and reads the selected
 * country from VpnUtils on every bind. The adapter itself handles clicks: bindServer stores the
 * bound ServerGroup as a view tag, and onClick passes a tagged ServerGroup to the listener set by
 * setListener.
 */
package com.valtavo.express.vpn;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.balysv.materialripple.MaterialRippleLayout;
import cloud.zentetro.common.core.VpnUtils;
import cloud.zentetro.common.core.bean.ServerGroup;
import cloud.zentetro.common.country.CountryFlags;
import cloud.zentetro.compat.vpn.ServerSelectListener;
import cloud.zentetro.compat.vpn.ui.CheckMarkView;

import com.atschoolfree.proxy.express.vpn.R;

import java.util.List;

public class ServerListAdapter extends RecyclerView.Adapter<ServerListAdapter.ServerViewHolder>
        implements View.OnClickListener {
    private Context context = null;
    /**
     * Holds the list object given to setServers; it stays null until then, which getItemCount
     * reports as zero rows.
     */
    private List<ServerGroup> servers = null;
    private ServerSelectListener listener = null;
    /**
     * Flag and country-name lookup fetched once in the constructor; each use below checks it for
     * null first.
     */
    private CountryFlags settings = null;

    /**
     * 构造函数.
     */
    public ServerListAdapter(Context context) {
        this.context = context;
        settings = CountryFlags.getInstance(this.context);
    }

    @Override
    public ServerViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        return createServerViewHolder(parent, position);
    }

    @Override
    public void onBindViewHolder(ServerViewHolder holder, int position) {
        bindServer(holder, position);
    }

    public ServerViewHolder createServerViewHolder(ViewGroup parent, int position) {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.vpn_server_selector_list_item, parent, false);
        ServerViewHolder svh = new ServerViewHolder(view);

        // One listener serves all rows; the row is identified at click time from its tag rather
        // than a captured position, so recycled holders need no new listener.
        svh.rippleLayout.setOnClickListener(this);

        return svh;
    }

    public void bindServer(ServerViewHolder holder, int position) {
        // Returns early with no data, leaving a recycled row showing whatever it showed before.
        if (servers == null || servers.size() == 0) {
            return;
        }

        ServerGroup server = servers.get(position);
        if (server == null) {
            return;
        }

        holder.rippleLayout.setRippleColor(context.getResources().getColor(R.color.gray));
        // onClick reads this tag back; it is reset on every bind so a recycled row carries its
        // current server.
        holder.rippleLayout.getChildView().setTag(server);

        String title = server.getName();
        String countryCode = server.getCountryCode();
        String subTitle = server.getInfo();

        Bitmap flag = null;
        if (settings != null) {
            flag = settings.getFlag(countryCode);
        }
        // Visibility is set in both branches because holders are reused; a row without a flag must
        // hide an image left from an earlier bind.
        if (flag != null) {
            holder.flagImage.setImageBitmap(flag);
            holder.flagImage.setVisibility(View.VISIBLE);
        } else {
            holder.flagImage.setVisibility(View.GONE);
        }

        holder.titleText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        holder.introText.setTextColor(context.getResources().getColor(R.color.colorPrimary));
        // smart
        if (TextUtils.equals(server.getInfo(), "smart")) {
            if (TextUtils.isEmpty(title)) {
                holder.titleText.setVisibility(View.GONE);
            } else {
                holder.titleText.setText(title);
                holder.titleText.setVisibility(View.VISIBLE);
            }
            holder.introText.setText(R.string.select_the_fastest_server);
            holder.introText.setVisibility(View.VISIBLE);

        } else if (isDifferentName(countryCode, subTitle)) {
            if (settings != null) {
                holder.titleText.setText(settings.getCountryName(countryCode));
            }
            holder.titleText.setVisibility(View.VISIBLE);
            if (TextUtils.isEmpty(title)) {
                holder.introText.setVisibility(View.GONE);
            } else {
                holder.introText.setText(title);
                holder.introText.setVisibility(View.VISIBLE);
            }
        } else {
            if (settings != null) {
                holder.titleText.setText(settings.getCountryName(countryCode));
            }
            holder.titleText.setVisibility(View.VISIBLE);
            holder.introText.setVisibility(View.GONE);
        }

        // The check mark compares info, not the country code, with the stored selection, case
        // included; an empty selection marks no row.
        String selectedCountry = VpnUtils.getSelectedCountry(context);
        if (!TextUtils.isEmpty(selectedCountry)
                && TextUtils.equals(subTitle, selectedCountry)) {
            holder.checkMark.setVisibility(View.VISIBLE);
        } else {
            holder.checkMark.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        if (servers == null || servers.size() == 0) {
            return 0;
        }
        return servers.size();
    }

    @Override
    public void onClick(View view) {
        // Views without a ServerGroup tag are ignored, as is any click made before setListener has
        // been called.
        if (view == null || view.getTag() == null) {
            return;
        }
        if (!(view.getTag() instanceof ServerGroup)) {
            return;
        }
        ServerGroup server = (ServerGroup) view.getTag();
        if (server != null && listener != null) {
            listener.onServerSelected(server);
        }
    }

    /**
     * Returns false when either value is empty, so such a row falls back to the country-name-only
     * layout.
     */
    private boolean isDifferentName(String titleCountry, String introCountry) {
        if (TextUtils.isEmpty(titleCountry) || TextUtils.isEmpty(introCountry)) {
            return false;
        }
        return !TextUtils.equals(titleCountry.toLowerCase(), introCountry.toLowerCase());
    }

    public void setServers(List<ServerGroup> servers) {
        // Keeps the caller's list object and rebinds every row.
        this.servers = servers;
        notifyDataSetChanged();
    }

    public void setListener(ServerSelectListener listener) {
        this.listener = listener;
    }

    public class ServerViewHolder extends RecyclerView.ViewHolder {
        public MaterialRippleLayout rippleLayout = null;
        public ImageView flagImage = null;
        public TextView titleText = null;
        public TextView introText = null;
        public CheckMarkView checkMark = null;

        /**
         * 构造函数.
         */
        public ServerViewHolder(View itemView) {
            super(itemView);
            // Views are looked up once per holder; bindServer then only sets text, colors and
            // visibility.
            rippleLayout = (MaterialRippleLayout) itemView
                    .findViewById(R.id.vpn_selector_item_main_layout);
            flagImage = (ImageView) itemView.findViewById(R.id.iv_region_flag);
            titleText = (TextView) itemView.findViewById(R.id.tv_title);
            introText = (TextView) itemView.findViewById(R.id.tx_vpn_intro);
            checkMark = (CheckMarkView) itemView.findViewById(R.id.selector);
        }
    }
}
