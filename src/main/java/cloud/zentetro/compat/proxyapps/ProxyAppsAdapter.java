/*
 * Shows two app sections in one grid list: a header, the disallowed apps and a footer, then a
 * header, the allowed apps and a footer, with every position computed from the two list sizes.
 * Tapping an item moves it to the other list in the data and notifies the move, then slides a
 * snapshot of the row toward where it lands using ProxyAppsViewUtils. After each tap the
 * disallowed list is saved and fresh counts go to the two header holders, which register
 * themselves as count listeners when they are built. Dragging inside the disallowed section
 * reorders it through onItemMoved. A move notification that is put off is kept in pendingMove and
 * flushed before any later move reads holder positions.
 */
package cloud.zentetro.compat.proxyapps;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import cloud.zentetro.base.handler.MainHandler;
import cloud.zentetro.base.util.ThreadUtils;
import cloud.zentetro.common.init.ThemeColors;
import cloud.zentetro.common.localappinfo.LocalAppInfo;
import cloud.zentetro.compat.R;
import cloud.zentetro.compat.config.ButtonPalette;
import cloud.zentetro.compat.proxyapps.dragswipe.ItemMoveListener;
import cloud.zentetro.compat.proxyapps.dragswipe.ItemStateListener;

import java.util.List;

public class ProxyAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements
        ItemMoveListener {


    /**
     * View types in the order their sections appear; getItemViewType maps positions onto them from
     * the current list sizes.
     */
    public static final int VIEW_TYPE_DISALLOW_HEADER = 0;
    public static final int VIEW_TYPE_DISALLOW_ITEM = 1;
    public static final int VIEW_TYPE_DISALLOW_FOOTER = 2;
    public static final int VIEW_TYPE_ALLOW_HEADER = 3;
    public static final int VIEW_TYPE_ALLOW_ITEM = 4;
    public static final int VIEW_TYPE_ALLOW_FOOTER = 5;

    /**
     * In milliseconds; the slide animation and the delayed move notification both use it, so a
     * deferred notify arrives as the slide ends.
     */
    public static final long ANIMATION_DURATION = 360;

    private static final int ITEM_SPAN = 1;
    private static final int HEADER_SPAN = 2;
    private static final int FOOTER_SPAN = 3;
    private static final int DEFAULT_SPAN = 1;
    private static final long MOVE_DELAY = 100;

    private Context context;
    private LayoutInflater inflater;

    private ItemTouchHelper itemTouchHelper;
    private boolean animateMoves = true;
    private ItemActionListener itemListener;
    /**
     * Both lists are shared by reference with the caller and changed in place by every move; with
     * D disallowed and A allowed apps the list shows D + A + 4 rows.
     */
    private List<LocalAppInfo> disallowedApps;
    private List<LocalAppInfo> allowedApps;
    /**
     * Each of these two fields holds the most recently built header holder of its kind, set in
     * that holder's constructor, and stays null until such a header is created.
     */
    private AllowedCountListener allowedCountListener = null;
    private DisallowedCountListener disallowedCountListener = null;

    private long lastMoveTime;
    /**
     * The notifyItemMoved call a delayed move still owes, or null; while it is set, the lists
     * already differ from what RecyclerView believes they are.
     */
    private Runnable pendingMove;

    public ProxyAppsAdapter(Context context, ItemTouchHelper itemTouchHelper,
                            List<LocalAppInfo> disallowedApps, List<LocalAppInfo> allowedApps) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.itemTouchHelper = itemTouchHelper;
        this.disallowedApps = disallowedApps;
        this.allowedApps = allowedApps;
    }

    /**
     * With D = 2 and A = 3: 0 is the disallow header, 1 to 2 are disallowed items, 3 is its
     * footer, 4 the allow header, 5 to 7 the allowed items and 8 the allow footer.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0) {
            return VIEW_TYPE_DISALLOW_HEADER;
        }

        if (position > 0 && position < disallowedApps.size() + 1) {
            return VIEW_TYPE_DISALLOW_ITEM;
        }

        if (position == disallowedApps.size() + 1) {
            return VIEW_TYPE_DISALLOW_FOOTER;
        }

        if (position == disallowedApps.size() + 2) {
            return VIEW_TYPE_ALLOW_HEADER;
        }

        // The upper bound D + 3 + A is exclusive, so any position past the allowed items falls
        // through to the footer.
        if (position > disallowedApps.size() + 2 && position < disallowedApps.size() + 2 + allowedApps.size() + 1) {
            return VIEW_TYPE_ALLOW_ITEM;
        }

        return VIEW_TYPE_ALLOW_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {

        // getItemViewType yields only these six types, so the final null is not reached through
        // it.
        switch (viewType) {
            case VIEW_TYPE_DISALLOW_HEADER:
                View disallowHeader = inflater.inflate(R.layout.item_disallow_proxy_apps_header, parent, false);
                final DisallowedHeaderHolder disallowedHeaderHolder = new DisallowedHeaderHolder(disallowHeader);
                // The rounded header shape goes on the inner main view, while the outer view takes
                // the palette background.
                ProxyAppsViewUtils.setHeaderBackground(context, disallowedHeaderHolder.mainView);
                disallowHeader.setBackgroundResource(ButtonPalette.getBackgroundRes());
                return disallowedHeaderHolder;
            case VIEW_TYPE_DISALLOW_ITEM:
                View disallowItem = inflater.inflate(R.layout.item_disallow_proxy_apps,
                        parent, false);
                ProxyAppsViewUtils.setHighlightBackground(context, disallowItem);
                final DisallowedItemHolder disallowedItemHolder = new DisallowedItemHolder(disallowItem);
                // The listener reads the holder's adapter position at click time, so a holder that
                // is reused or moved still acts on its current row.
                disallowedItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onDisallowItemClick(v, disallowedItemHolder, (RecyclerView) parent);
                    }
                });
                return disallowedItemHolder;
            // Both footers share one layout and an anonymous holder with no fields, so
            // onBindViewHolder leaves them alone.
            case VIEW_TYPE_DISALLOW_FOOTER:
            case VIEW_TYPE_ALLOW_FOOTER:
                View footer = inflater.inflate(R.layout.item_proxy_apps_setting_footer, parent, false);
                View footerMainView = footer.findViewById(R.id.proxy_apps_footer_main_view);
                ProxyAppsViewUtils.setFooterBackground(context, footerMainView);
                footer.setBackgroundResource(ButtonPalette.getBackgroundRes());
                return new RecyclerView.ViewHolder(footer) {
                };
            case VIEW_TYPE_ALLOW_HEADER:
                View allowHeader = inflater.inflate(R.layout.item_allow_proxy_apps_header, parent, false);
                final AllowedHeaderHolder allowedHeaderHolder = new AllowedHeaderHolder(allowHeader);
                ProxyAppsViewUtils.setHeaderBackground(context, allowedHeaderHolder.mainView);
                allowHeader.setBackgroundResource(ButtonPalette.getBackgroundRes());
                return allowedHeaderHolder;
            case VIEW_TYPE_ALLOW_ITEM:
                View allowItem = inflater.inflate(R.layout.item_allow_proxy_apps,
                        parent, false);
                ProxyAppsViewUtils.setHighlightBackground(context, allowItem);
                final AllowedItemHolder allowedItemHolder = new AllowedItemHolder(allowItem);
                allowedItemHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onAllowItemClick((RecyclerView) parent, allowedItemHolder);
                    }
                });
                return allowedItemHolder;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        // A disallowed item's index is position - 1, allowing for the header above it. An allowed
        // item's index is position - D - 3, skipping the header, D items, the footer and the allow
        // header; for example, with D = 2, position 5 binds allowed index 0.
        if (holder instanceof DisallowedItemHolder) {
            final DisallowedItemHolder disallowedHolder = (DisallowedItemHolder) holder;
            disallowedHolder.nameText.setText(disallowedApps.get(position - 1).appName);
            // A null icon leaves whatever image the recycled holder showed before.
            if (disallowedApps.get(position - 1).icon != null) {
                disallowedHolder.iconView.setImageDrawable(disallowedApps.get(position - 1).icon);
            }
        } else if (holder instanceof AllowedItemHolder) {
            AllowedItemHolder allowedHolder = (AllowedItemHolder) holder;
            allowedHolder.nameText.setText(allowedApps.get(position - disallowedApps.size() - 3).appName);
            if (allowedApps.get(position - disallowedApps.size() - 3).icon != null) {
                allowedHolder.iconView.setImageDrawable(allowedApps.get(position - disallowedApps.size() - 3).icon);
            }
        } else if (holder instanceof DisallowedHeaderHolder) {
            if (disallowedCountListener != null) {
                disallowedCountListener.onDisallowedCountChanged(disallowedApps.isEmpty(), disallowedApps.size());
            }
        } else if (holder instanceof AllowedHeaderHolder) {
            if (allowedCountListener != null) {
                allowedCountListener.onAllowedCountChanged(allowedApps.isEmpty(), allowedApps.size());
            }
        }
    }

    @Override
    public int getItemCount() {
        // The four fixed rows are the two headers and the two footers.
        return disallowedApps.size()+3+allowedApps.size()+1;
    }

    /**
     * Works out where the tapped allowed item will appear at the end of the disallowed section,
     * moves it in the data, then slides a snapshot there; when the last disallowed row is not
     * among the list's children, it only moves the item.
     */
    private void onAllowItemClick(RecyclerView recyclerView, AllowedItemHolder allowedItemHolder) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        int position = allowedItemHolder.getAdapterPosition();
        // Both views are looked up before the move, while positions still match the old layout;
        // the target is the last disallowed item, or the disallow header when D is 0.
        View dragView = layoutManager.findViewByPosition(position);
        View targetView = layoutManager.findViewByPosition(getLastDisallowedPosition());
        if (recyclerView.indexOfChild(targetView) >= 0) {
            int toX = targetView.getLeft();
            int toY = targetView.getTop();

            // The landing slot is D + 1, which is currently the disallow footer, and spanIndex
            // works out to D % spanCount. For example, with D = 4 and spanCount = 4, spanIndex is
            // 0, so the target becomes the footer view's current spot.
            int itemPosition = getLastDisallowedPosition() + 1;
            GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
            int spanCount = gridLayoutManager.getSpanCount();
            int spanIndex = (itemPosition - 1) % spanCount;

            if (spanIndex == 0) {
                View itemView = layoutManager.findViewByPosition(itemPosition);
                toX = itemView.getLeft();
                toY = itemView.getTop();

            } else {
                // Otherwise the item lands just to the right of the last disallowed item, on its
                // row.
                toX = targetView.getLeft() + targetView.getWidth();
                int lastVisibleAdapterIndex = gridLayoutManager.findLastVisibleItemPosition();
                // toY is adjusted only when the list is scrolled to its last row and A + 1
                // (getItemCount() - D - 3) is a multiple of spanCount; for example, D = 2, A = 3
                // and spanCount = 4 give 9 - 2 - 3 = 4, which qualifies.
                if (lastVisibleAdapterIndex == getItemCount() - 1) {
                    int allowEmptyFooterPosition = getItemCount() - getLastDisallowedPosition() - 3;
                    if(allowEmptyFooterPosition%spanCount == 0){
                        int firstTopIndex = gridLayoutManager.findFirstVisibleItemPosition();
                        // When the disallow header is the first visible row but only partly shown,
                        // toY moves down by how far the first child sits above the padding; for
                        // example, a top of -30 with padding 0 adds 30. When the header is
                        // scrolled off, toY grows by one row height.
                        if (firstTopIndex == 0) {
                            int diff = gridLayoutManager.findFirstCompletelyVisibleItemPosition();
                            if (diff != 0) {
                                int firstViewTop = recyclerView.getChildAt(0).getTop();
                                int paddingTop = recyclerView.getPaddingTop();
                                diff = -firstViewTop - paddingTop;
                                toY = toY + diff;
                            }
                        } else {
                            int heightAdjust = targetView.getHeight();
                            toY = toY + heightAdjust;
                        }
                    }
                }else{
                    System.out.println("current--No");
                }
            }

            // The notification is put off only when three things hold: the tapped item is the last
            // visible one, its allowed index is not a multiple of spanCount, and the landing slot
            // does not start a row. In every other case the move is notified at once.
            if (position == gridLayoutManager.findLastVisibleItemPosition()&&  (position - getLastDisallowedPosition() - 3)%spanCount !=0 && spanIndex!=0) {
                // let the animation finish before the list moves the item
                moveAllowedToDisallowedDelayed(allowedItemHolder);

            } else {
                moveAllowedToDisallowed(allowedItemHolder);
            }

            // The slide starts from dragView, found before the move, and heads to coordinates
            // taken from the old layout.
            ProxyAppsViewUtils.animateDragTo(context, recyclerView, dragView, toX, toY);
        } else {
            moveAllowedToDisallowed(allowedItemHolder);
        }

        // Runs after both paths, so the saved selection and the header counts match the lists as
        // they now stand.
        ProxyAppsViewUtils.saveSelection(disallowedApps, context);
        if (allowedCountListener != null) {
            allowedCountListener.onAllowedCountChanged(allowedApps.isEmpty(), allowedApps.size());
        }

        if (disallowedCountListener != null) {
            disallowedCountListener.onDisallowedCountChanged(disallowedApps.isEmpty(), disallowedApps.size());
        }
    }

    /**
     * Moves the tapped disallowed item to the front of the allowed section and slides a snapshot
     * of it toward the first allowed slot.
     */
    private void onDisallowItemClick(View itemView, final DisallowedItemHolder disallowedItemHolder, RecyclerView parent) {

        int position = disallowedItemHolder.getAdapterPosition();
        if (animateMoves) {
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // Positions are read before moveDisallowedToAllowed shrinks disallowedApps, because
            // getFirstAllowedPosition() depends on its size; the target is the first allowed item,
            // or the allow footer when A is 0.
            View targetView = layoutManager.findViewByPosition(getFirstAllowedPosition());
            View dragView = layoutManager.findViewByPosition(position);

            int toX;
            int toY;

            if (parent.indexOfChild(targetView) >= 0) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) parent.getLayoutManager();
                int spanCount = gridLayoutManager.getSpanCount();

                // When D - 1, the count left after removal, is a multiple of spanCount, the
                // destination becomes the allow header's current spot at D + 2; for example, D = 4
                // and spanCount = 3 give 3 % 3 == 0.
                if ((disallowedApps.size() - 1) % spanCount == 0) {
                    toX = layoutManager.findViewByPosition(getFirstAllowedPosition() - 1).getLeft();
                    toY = layoutManager.findViewByPosition(getFirstAllowedPosition() - 1).getTop();
                } else {
                    toX = targetView.getLeft();
                    toY = targetView.getTop();
                }
                moveDisallowedToAllowed(disallowedItemHolder);
                ProxyAppsViewUtils.animateDragTo(context, parent, dragView, toX, toY);
            } else {
                moveDisallowedToAllowed(disallowedItemHolder);
            }
        } else {
            itemListener.onItemAction(itemView, position - 1);
        }

        ProxyAppsViewUtils.saveSelection(disallowedApps, context);

        if (disallowedCountListener != null) {
            disallowedCountListener.onDisallowedCountChanged(disallowedApps.isEmpty(), disallowedApps.size());
        }

        if (allowedCountListener != null) {
            allowedCountListener.onAllowedCountChanged(allowedApps.isEmpty(), allowedApps.size());
        }
    }

    /**
     * Flushes any deferred notify first so getAdapterPosition() matches the lists. For example,
     * with D = 3 and A = 2, tapping position 2 removes index 1, leaving D = 2, and notifies 2 → 5,
     * the first allowed slot in the new layout.
     */
    private void moveDisallowedToAllowed(DisallowedItemHolder holder) {
        flushPendingMove();
        int position = holder.getAdapterPosition();
        int currentPosition = position - 1;
        // A position past the disallowed items returns without changing anything.
        if (currentPosition > disallowedApps.size() - 1) {
            return;
        }
        LocalAppInfo app = disallowedApps.get(currentPosition);
        disallowedApps.remove(currentPosition);
        allowedApps.add(0, app);
        notifyItemMoved(position, getFirstAllowedPosition());
    }

    /**
     * For example, with D = 2 and A = 3, tapping position 6 (allowed index 1) appends that app so
     * D becomes 3, then notifies 6 → 3, the new last disallowed slot.
     */
    private void moveAllowedToDisallowed(AllowedItemHolder holder) {
        final int position = detachAllowedItem(holder);
        if(position == -1){
            return;
        }
        notifyItemMoved(position, getLastDisallowedPosition());
    }

    /**
     * The lists change now and the notification comes ANIMATION_DURATION later, or at once when
     * another move reads holder positions in between.
     */
    private void moveAllowedToDisallowedDelayed(final AllowedItemHolder holder) {
        final int position = detachAllowedItem(holder);
        if(position == -1){
            return;
        }
        // toPosition is read now, after the list has grown, so the later notify uses the layout
        // this move produced.
        final int toPosition = getLastDisallowedPosition();
        pendingMove = new Runnable() {
            @Override
            public void run() {
                // Cleared before notifying, so a later flushPendingMove does not send this
                // notification again.
                pendingMove = null;
                notifyItemMoved(position, toPosition);
            }
        };
        ThreadUtils.runOnMainThreadDelayed(pendingMove, ANIMATION_DURATION);
    }

    /**
     * Sends a waiting delayed move's notification now, so the holder positions read next match the
     * lists.
     */
    private void flushPendingMove() {
        // Removes the queued callback and runs it at once, so the notification is sent only here
        // and not again when the delay expires.
        if (pendingMove != null) {
            MainHandler.getMainHandler().removeCallbacks(pendingMove);
            pendingMove.run();
        }
    }

    /**
     * Moves the allowed app at the holder's position to the end of disallowedApps without
     * notifying and returns its old adapter position. It returns -1 when the index falls outside
     * the allowed list, which includes the negative index produced by getAdapterPosition()
     * returning -1.
     */
    private int detachAllowedItem(AllowedItemHolder holder) {
        flushPendingMove();
        int position = holder.getAdapterPosition();
        int currentPosition = position - disallowedApps.size() - 3;
        if (currentPosition > allowedApps.size() - 1 || currentPosition < 0) {
            return -1;
        }
        LocalAppInfo app = allowedApps.get(currentPosition);
        allowedApps.remove(currentPosition);
        disallowedApps.add(app);
        return position;
    }

    /**
     * Both adapter positions must be disallowed item rows (1 to D) and become list indices by
     * subtracting 1 for the header; for example, moving 1 → 3 takes index 0 and reinserts it at
     * index 2.
     */
    @Override
    public void onItemMoved(int fromPosition, int toPosition) {

        LocalAppInfo app = disallowedApps.get(fromPosition - 1);
        disallowedApps.remove(fromPosition - 1);
        disallowedApps.add(toPosition - 1, app);

        notifyItemMoved(fromPosition, toPosition);


    }

    public void setItemListener(ItemActionListener itemListener) {
        this.itemListener = itemListener;
    }

    /**
     * Replaces the list reference and rebinds every row, which also refreshes the header counts.
     */
    public void setDisallowedApps(List<LocalAppInfo> apps) {
        this.disallowedApps = apps;
        notifyDataSetChanged();
    }

    public void setAllowedApps(List<LocalAppInfo> apps) {
        this.allowedApps = apps;
        notifyDataSetChanged();
    }

    /**
     * Gives D + 3, past the disallow header, D items, the footer and the allow header; with A = 0
     * this is the allow footer.
     */
    private int getFirstAllowedPosition() {
        return disallowedApps.size() + 3;
    }

    /**
     * Gives D, the last disallowed item's position, or 0 (the header) when that list is empty.
     */
    private int getLastDisallowedPosition() {
        return disallowedApps.size();
    }

    interface ItemActionListener {
        void onItemAction(View view, int itemPosition);
    }

    public interface AllowedCountListener {
        void onAllowedCountChanged(boolean isEmpty, int size);
    }

    public interface DisallowedCountListener {
        void onDisallowedCountChanged(boolean isEmpty, int size);
    }

    /**
     * Row of the draggable section: while selected it shows the plain gray background, and on
     * clear it returns to the pressed-state background it was created with.
     */
    class DisallowedItemHolder extends RecyclerView.ViewHolder implements ItemStateListener {

        private View itemView;
        private ImageView iconView;
        private TextView nameText;

        public DisallowedItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            iconView = (ImageView) this.itemView.findViewById(R.id.img_disallow_proxy_app);
            nameText = (TextView) this.itemView.findViewById(R.id.tv_disallow_proxy_app);
            nameText.setTextColor(itemView.getResources().getColor(ThemeColors.getTextPrimaryColorRes()));
        }

        @Override
        public void onItemSelected() {
            ProxyAppsViewUtils.setDefaultBackground(context, itemView);
        }

        @Override
        public void onItemCleared() {
            ProxyAppsViewUtils.setHighlightBackground(context, itemView);
        }
    }

    class AllowedItemHolder extends RecyclerView.ViewHolder {

        private View itemView = null;
        private TextView nameText = null;
        private ImageView iconView = null;

        public AllowedItemHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            nameText = (TextView) itemView.findViewById(R.id.tv_allow_proxy_app);
            iconView = (ImageView) itemView.findViewById(R.id.img_allow_proxy_app);
            nameText.setTextColor(itemView.getResources().getColor(ThemeColors.getTextPrimaryColorRes()));
        }
    }

    /**
     * Building this holder makes it the adapter's disallowed count listener, replacing any earlier
     * one.
     */
    class DisallowedHeaderHolder extends RecyclerView.ViewHolder implements DisallowedCountListener {
        private TextView emptyText;
        private TextView titleText;
        private TextView countText;
        private View mainView;

        public DisallowedHeaderHolder(View headerItem) {
            super(headerItem);
            disallowedCountListener = this;

            mainView = headerItem.findViewById(R.id.disallow_proxy_apps_header_main_view);
            emptyText = (TextView) headerItem.findViewById(R.id.tv_disallow_proxy_empty);
            emptyText.setTextColor(headerItem.getResources().getColor(ButtonPalette.getTitleColor()));

            titleText = (TextView) headerItem.findViewById(R.id.tx_disallow_proxy_app_title);
            titleText.setTextColor(headerItem.getResources().getColor(ButtonPalette.getTitleColor()));

            countText = (TextView) headerItem.findViewById(R.id.tv_disproxy_apps_num);
            countText.setTextColor(headerItem.getResources().getColor(ButtonPalette.getCountColor()));

        }

        @Override
        public void onDisallowedCountChanged(boolean isEmpty, int size) {

            // The empty label shows only when the size is zero, and the count text is a string
            // resource formatted with that size.
            emptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            countText.setText(size + "Apps");
            countText.setText(context.getResources().getString(R.string.vpn_proxy_apps_setting_num, String.valueOf(size)));
        }
    }

    class AllowedHeaderHolder extends RecyclerView.ViewHolder implements AllowedCountListener {
        private TextView emptyText;
        private TextView titleText;
        private TextView countText;
        private View mainView;

        public AllowedHeaderHolder(View headerItem) {
            super(headerItem);
            // Building this holder makes it the adapter's allowed count listener, replacing any
            // earlier one.
            allowedCountListener = this;

            mainView = headerItem.findViewById(R.id.allow_proxy_apps_header_main_view);

            emptyText = (TextView) headerItem.findViewById(R.id.tv_allow_proxy_empty);
            emptyText.setTextColor(headerItem.getResources().getColor(ButtonPalette.getTitleColor()));

            titleText = (TextView) headerItem.findViewById(R.id.tv_allow_proxy_app_title);
            titleText.setTextColor(headerItem.getResources().getColor(ButtonPalette.getTitleColor()));

            countText = (TextView) headerItem.findViewById(R.id.tv_proxy_apps_num);
            countText.setTextColor(headerItem.getContext().getResources().getColor(ButtonPalette.getCountColor()));
        }

        @Override
        public void onAllowedCountChanged(boolean isEmpty, int size) {

            emptyText.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
            countText.setText(context.getResources().getString(R.string.vpn_proxy_apps_setting_num, String.valueOf(size)));
        }
    }

}
