package cloud.zentetro.base.widget.baserecyclerview;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items; subclasses create and bind the view holders.
 */
public abstract class BaseAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected Context context;
    protected LayoutInflater inflater;
    /**
     * Never null unless setItems is given null; getItemCount allows that, but getItem, clear and
     * addAll do not.
     */
    protected List<T> items = new ArrayList<>();

    public BaseAdapter(Activity activity) {
        context = activity;
        inflater = LayoutInflater.from(activity);
    }

    public T getItem(int position) {
        return items.get(position);
    }

    /**
     * Keeps the list itself, not a copy.
     */
    public void setItems(List<T> items) {
        // Later changes to the caller's list show here too; nothing is notified, so the caller
        // must call notifyDataSetChanged.
        this.items = items;
    }

    public void clear() {
        // Empties the list in place, so a list handed to setItems is emptied for its owner as
        // well.
        items.clear();
    }

    /**
     * A null list adds nothing.
     */
    public void addAll(List<T> list) {
        if (list != null) {
            items.addAll(list);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
