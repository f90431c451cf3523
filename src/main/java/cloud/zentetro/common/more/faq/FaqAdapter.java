/*
 * Binds FaqItem question and answer pairs to expandable list rows. Each FaqViewHolder implements
 * Selectable, and the public selector is given every holder on bind and toggled on tap.
 * clickHandler is passed to each toggle and tints the row icon dark when selected and light
 * otherwise. Items, context and inflater come from BaseAdapter.
 */
package cloud.zentetro.common.more.faq;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cloud.zentetro.base.widget.baserecyclerview.BaseAdapter;
import cloud.zentetro.base.widget.baserecyclerview.BaseViewHolder;
import cloud.zentetro.common.R;
import cloud.zentetro.common.init.ContrastColors;
import cloud.zentetro.common.init.ThemeColors;
import cloud.zentetro.common.more.faq.list.FaqItem;
import cloud.zentetro.common.more.faq.list.expand.ExpandHelper.ItemSelector;
import cloud.zentetro.common.more.faq.list.expand.ExpandHelper.SelectionListener;
import cloud.zentetro.common.more.faq.list.expand.ExpandHelper.Selectable;

public class FaqAdapter extends BaseAdapter<FaqItem> {

    /**
     * Public so FAQActivity can expand the first row through the same selector the rows use.
     */
    public ItemSelector<FaqViewHolder> selector = new ItemSelector<>();
    private int selectedPosition;

    public FaqAdapter(Activity activity) {
        super(activity);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(
                R.layout.faq_list_item, parent, false);
        if (view == null) return null;
        view.setTag(parent);
        return new FaqViewHolder(view, parent);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Rows whose holder has another type, or whose item is null or not a FaqItem, are left
        // unbound.
        if (holder == null || !(holder instanceof FaqViewHolder) ||
                !(getItem(position) instanceof FaqItem))
            return;

        int textColor = context.getResources().getColor(ThemeColors.getTextPrimaryColorRes());
        final FaqViewHolder faqHolder = (FaqViewHolder) holder;
        // The icon starts in the light tint; clickHandler switches it to dark for a selected row.
        faqHolder.icon.setColorFilter(context.getResources().getColor(ContrastColors.getLightRes()));
        faqHolder.questionText.setText(items.get(position).getQuestion());
        faqHolder.questionText.setTextColor(textColor);
        faqHolder.answerText.setText(items.get(position).getAnswer());
        faqHolder.answerText.setTextColor(textColor);
        // selector.bindState must run on every bind, so that a recycled holder reflects the selection
        // for its new position.
        selector.bindState(faqHolder, position);

        // Each bind sets a new listener tied to this holder. Exceptions from toggle are printed
        // instead of propagated, so a failed toggle does not crash the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    selector.toggle(faqHolder, clickHandler);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Receives the holder whose state changed; holders of any other type are ignored.
     */
    public SelectionListener clickHandler = new SelectionListener() {
        @Override
        public void onExpandChanged(RecyclerView.ViewHolder holder, boolean selected) {
            if (!(holder instanceof FaqViewHolder))
                return;
            if (selected) {
                ((FaqViewHolder) holder).icon
                        .setColorFilter(context.getResources().getColor(ContrastColors.getDarkRes()));
            } else {
                ((FaqViewHolder) holder).icon
                        .setColorFilter(context.getResources().getColor(ContrastColors.getLightRes()));
            }
        }
    };

    /**
     * Implementing Selectable lets this holder be passed to the selector's bindState and toggle.
     */
    public class FaqViewHolder extends BaseViewHolder implements Selectable {
        ImageView icon;
        TextView questionText;
        TextView answerText;
        public ViewGroup parent;

        public FaqViewHolder(View itemView, ViewGroup parent) {
            super(itemView, parent);
            this.parent = parent;
            icon = itemView.findViewById(R.id.img_faq);
            questionText = itemView.findViewById(R.id.tv_faq_question);
            answerText = itemView.findViewById(R.id.tv_faq_answer);
        }

        @Override
        public View getExpandView() {
            // getExpandView returns the answer text view.
            return answerText;
        }
    }
}
