/*
 * A RecyclerView adapter showing LocalAppInfo entries, each with icon, name and checkbox. Toggling
 * a checkbox writes the new state straight into that item's selected field, so the backing list
 * itself records the user's choices. A tap anywhere on the row is routed through the checkbox, and
 * setItems replaces the list and triggers a full refresh.
 */
package cloud.zentetro.compat.proxyapps;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cloud.zentetro.base.widget.baserecyclerview.BaseAdapter;
import cloud.zentetro.common.localappinfo.LocalAppInfo;
import cloud.zentetro.compat.R;

import java.util.List;

public class AppListAdapter extends BaseAdapter<LocalAppInfo> {

    private class AppViewHolder extends RecyclerView.ViewHolder {
        private ImageView iconView;
        private TextView nameView;
        private CheckBox checkBox;

        public AppViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView)itemView.findViewById(R.id.local_app_icon);
            nameView = (TextView)itemView.findViewById(R.id.local_app_name);
            checkBox = (CheckBox)itemView.findViewById(R.id.local_app_select);
        }
    }

    public AppListAdapter(Activity context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the inflater inherited from BaseAdapter; a null inflation result yields no holder.
        View view = inflater.inflate(R.layout.add_local_app_info_item,null);
        if(view == null){
            return null;
        }
        return new AppViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        if(holder == null){
            return;
        }
        if(!(holder instanceof AppViewHolder)){
            return;
        }
        Object item = getItem(position);
        if (!(item instanceof LocalAppInfo)){
            return;
        }

        final AppViewHolder viewHolder = (AppViewHolder)holder;
        final LocalAppInfo aInfo = (LocalAppInfo)item;
        // The listener is cleared first because a recycled holder still carries the listener from
        // its previous position, and setChecked below would otherwise write this item's state into
        // that earlier item.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        viewHolder.iconView.setImageDrawable(aInfo.icon);
        viewHolder.nameView.setText(aInfo.appName);
        viewHolder.checkBox.setChecked(aInfo.selected);
        // The position is stored on the checkbox so the listener reads the index current at bind
        // time rather than capturing it in the closure.
        viewHolder.checkBox.setTag(position);
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // For example, with tag 3, checking the box sets getItem(3).selected to true.
                int pos = (Integer) buttonView.getTag();
                getItem(pos).selected = isChecked;
            }
        });
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // performClick toggles the checkbox, which fires the listener above, so a row tap
                // and a checkbox tap update the item in the same way.
                viewHolder.checkBox.performClick();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the view can query the adapter before any data is
        // set.
        if(items == null){
            return 0;
        }
        return items.size();
    }

    public void setItems(List<LocalAppInfo> items) {
        // A null argument is ignored and leaves the current list and display untouched, so callers
        // cannot clear the list by passing null.
        if(items == null){
            return;
        }
        this.items = items;
        notifyDataSetChanged();
    }
}
