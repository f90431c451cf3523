/*
 * A RecyclerView with the two constructors needed for creation in code and for inflation from XML;
 * it adds no behavior.
 */
package cloud.zentetro.base.widget.baserecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class BaseRecyclerView extends RecyclerView {

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
