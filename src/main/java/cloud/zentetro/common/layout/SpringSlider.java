/*
 * Moves a view's horizontal translation from one full screen width to zero with a Rebound spring,
 * so the view starts past the right edge and settles in place. A listener maps the spring's value
 * to the translation on every update.
 */
package cloud.zentetro.common.layout;

import android.view.View;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;

/**
 * Slides a view in from the right edge of the screen on a spring.
 */
public class SpringSlider {

    public static void slideIn(final View view) {
        // This is the display width in pixels, not the parent's width, so the view starts fully
        // off screen whatever its container.
        final int distance = view.getResources().getDisplayMetrics().widthPixels;
        Spring spring = SpringSystem.create().createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(40, 6));
        spring.addListener(new SimpleSpringListener() {
            @Override
            public void onSpringUpdate(Spring spring) {
                // Value 1 puts the view one screen width to the right and 0 puts it in place; at
                // 0.5 on a 1080 px display it sits 540 px right.
                view.setTranslationX((float) spring.getCurrentValue() * distance);
            }
        });
        // The start value is set before the end value so the motion begins from the off-screen
        // position; changing the end value is what starts the spring moving.
        spring.setCurrentValue(1).setEndValue(0);
    }
}
