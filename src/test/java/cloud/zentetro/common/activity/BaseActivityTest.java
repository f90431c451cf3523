/*
 * Checks that BaseActivity reports the app leaving and coming back through the listener held in
 * ActivityInfoHolder. The activity is fully set up before the listener is registered, so only the
 * stop and restart that follow are recorded, and the order of the recorded calls is compared.
 */
package cloud.zentetro.common.activity;

import static org.junit.Assert.assertEquals;

import cloud.zentetro.common.app.CommonApplication;
import cloud.zentetro.common.init.ActivityInfoHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommonApplication.class)
public class BaseActivityTest {

    @Test
    public void tellsTheListenerWhenTheAppLeavesAndComesBack() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class).setup();
        final List<String> calls = new ArrayList<>();
        // The listener is registered after setup, so the start and resume of the first launch add
        // nothing to calls.
        ActivityInfoHolder.setInfo(new BaseActivity.LoadingListener() {
            @Override
            public void onAppForeground() {
                calls.add("shown");
            }

            @Override
            public void onAppBackground() {
                calls.add("hidden");
            }
        });
        // Pausing and stopping the activity must yield exactly one "hidden", and the restart that
        // follows exactly one "shown".
        controller.pause().stop();
        controller.restart().start().resume();
        assertEquals(Arrays.asList("hidden", "shown"), calls);
    }
}
