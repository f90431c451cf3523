/*
 * Opens FAQActivity through MoreActions.openFaq and checks its toolbar title, the seven questions
 * loaded into its RecyclerView, and that tapping a question shows its answer while closing the one
 * opened on load. The list fills asynchronously, so the test polls the main looper until items
 * appear. It then measures and lays out the list by hand, so the rows exist as children that can
 * be inspected.
 */
package cloud.zentetro.common.more.faq;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import cloud.zentetro.common.R;
import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.init.BrandConfig;
import cloud.zentetro.common.more.MoreActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class FAQActivityTest {

    @Test
    public void listsTheQuestionsAndExpandsTheTappedAnswer() throws Exception {
        // The questions and answers are formatted with the app name, and the brand is set as the
        // app configures it.
        BrandConfig.setBrand(R.drawable.rating_bg, R.string.app_name, -1, R.color.black, -1,
                "support@mail.example", null, null);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        MoreActions.openFaq(host);
        Intent intent = shadowOf(host).getNextStartedActivity();
        FAQActivity faq = Robolectric.buildActivity(FAQActivity.class, intent).setup().get();
        assertEquals("FAQ", ((TextView) faq.findViewById(R.id.common_toolbar_title)).getText().toString());

        RecyclerView list = faq.findViewById(R.id.recyler_fqa_list);
        // Up to 200 rounds of a 10 ms sleep plus a looper idle, about two seconds, give the loader
        // time to post its result; the loop stops as soon as items appear.
        for (int i = 0; i < 200 && list.getAdapter().getItemCount() == 0; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(7, list.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.getVisibility());
        // The list gets an exact 720 by 4000 pixel size, tall enough for all seven rows to become
        // child views at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 4000);
        shadowOf(Looper.getMainLooper()).idle();

        String appName = faq.getString(R.string.app_name);
        // Child 1 is the second question, since the list is laid out from the top with no
        // scrolling.
        View second = list.getChildAt(1);
        TextView question = second.findViewById(R.id.tv_faq_question);
        TextView answer = second.findViewById(R.id.tv_faq_answer);
        // question_id_2 and answer_id_2 both take the app name as their format argument.
        assertEquals(faq.getString(R.string.question_id_2, appName), question.getText().toString());
        assertEquals(View.GONE, answer.getVisibility());

        // The click goes to the whole row, not just the question text, and must still toggle the
        // answer.
        second.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, answer.getVisibility());
        assertEquals(faq.getString(R.string.answer_id_2, appName), answer.getText().toString());
        // The first answer, opened on load, closes.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.tv_faq_answer).getVisibility());
    }
}
