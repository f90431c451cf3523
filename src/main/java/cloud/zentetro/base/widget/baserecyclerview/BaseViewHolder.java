/*
 * A view holder that passes the item view to RecyclerView.ViewHolder, as a common base for
 * subclasses.
 */
package cloud.zentetro.base.widget.baserecyclerview;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView, ViewGroup parent) {
        super(itemView);
    }
}
