/*
 * Builds the FAQ list in display order from string resources, filling in the app name and support
 * address that BrandConfig supplies.
 */
package cloud.zentetro.common.more.faq;

import android.content.Context;
import android.content.res.Resources;

import cloud.zentetro.common.R;
import cloud.zentetro.common.init.BrandConfig;
import cloud.zentetro.common.more.faq.list.FaqItem;

import java.util.ArrayList;
import java.util.List;

public class FaqData {

    /**
     * Returns null for a null context, otherwise seven items, each question paired with the answer
     * of the same number. Adding an entry means adding both string resources and a line here.
     */
    public static List<FaqItem> buildItems(Context context) {
        if (context == null) {
            return null;
        }
        Resources res = context.getResources();
        // Format arguments must match the placeholders in each string resource. Answer 3 uses
        // appName twice, and answers 4 and 6 take the support address instead.
        String appName = res.getString(BrandConfig.getAppNameRes());
        String supportEmail = BrandConfig.getSupportEmail();

        List<FaqItem> items = new ArrayList<>();
        items.add(new FaqItem(res.getString(R.string.question_id_1, appName),
                res.getString(R.string.answer_id_1, appName)));

        items.add(new FaqItem(res.getString(R.string.question_id_2, appName),
                res.getString(R.string.answer_id_2, appName)));

        items.add(new FaqItem(res.getString(R.string.question_id_3, appName),
                res.getString(R.string.answer_id_3, appName, appName)));

        // Questions 4, 5 and 7 and answers 5 and 7 take no format arguments, so their resources
        // must have no placeholders.
        items.add(new FaqItem(res.getString(R.string.question_id_4),
                res.getString(R.string.answer_id_4, supportEmail)));

        items.add(new FaqItem(res.getString(R.string.question_id_5),
                res.getString(R.string.answer_id_5)));

        items.add(new FaqItem(res.getString(R.string.question_id_6, appName),
                res.getString(R.string.answer_id_6, supportEmail)));

        items.add(new FaqItem(res.getString(R.string.question_id_7),
                res.getString(R.string.answer_id_7)));

        return items;
    }
}
