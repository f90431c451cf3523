/*
 * Shows the FAQ screen. It starts with a loading view and passes item building to AppExecutors,
 * then swaps the loading view for a RecyclerView filled by FaqAdapter and expands the first row.
 * The worker assigns faqItems before posting to the UI thread, which then reads it.
 */
package cloud.zentetro.common.more.faq;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import cloud.zentetro.base.util.AppExecutors;
import cloud.zentetro.common.R;
import cloud.zentetro.common.activity.ToolbarBaseActivity;
import cloud.zentetro.common.more.faq.list.FaqItem;

import java.util.ArrayList;
import java.util.List;

public class FAQActivity extends ToolbarBaseActivity {

    private CircleLoadingView loadingView = null;
    private RecyclerView recyclerView = null;
    private FaqAdapter adapter = null;
    private List<FaqItem> faqItems = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.faq_activity);
        // Must come before loadFaqData, whose posted callbacks use adapter, loadingView and
        // recyclerView.
        initViews();
        loadFaqData();
    }

    private void initViews() {
        setTitle("FAQ");
        loadingView = findViewById(R.id.wl_loading);
        recyclerView = findViewById(R.id.recyler_fqa_list);
        // A one-span vertical staggered grid lays items out as a single column.
        StaggeredGridLayoutManager layout = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        adapter = new FaqAdapter(this);
        recyclerView.setLayoutManager(layout);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
    }

    private void loadFaqData() {
        AppExecutors.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                faqItems = FaqData.buildItems(FAQActivity.this);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The result can arrive after the activity has started finishing, and then
                        // its views are left untouched.
                        if (isFinishing()) {
                            return;
                        }

                        if (loadingView.getVisibility() == View.VISIBLE) {
                            loadingView.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                        }

                        adapter.setItems(faqItems);
                        adapter.notifyDataSetChanged();
                        // Posted to the RecyclerView so it runs once rows from
                        // notifyDataSetChanged can be attached; with no child, nothing expands. It
                        // toggles through adapter.clickHandler, the same listener a tap uses, so
                        // the icon tint follows.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                if (recyclerView.getChildCount() > 0) {
                                    adapter.selector.toggle(
                                            (FaqAdapter.FaqViewHolder) recyclerView.getChildViewHolder(recyclerView.getChildAt(0)),
                                            adapter.clickHandler);
                                }
                            }
                        });
                    }
                });
            }
        });
    }
}
