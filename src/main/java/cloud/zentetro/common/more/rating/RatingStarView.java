/*
 * Custom card that inflates layout_rating and runs a five-star rating prompt. Colors, backgrounds
 * and texts come from DisplayConfig and BrandConfig, where -1 or empty text means the built-in
 * default is used. On creation the stars spring in empty. After 1 s a hint point moves back and
 * forth toward the last star, and after 1.8 s five stars are lit by default, unless the user has
 * already picked one. mSelected is the shared flag that stops both. A five-star tap reports onRate
 * after a 1 s delay. A lower rating turns the logo area into a feedback button that reports
 * onFeedback. The close button reports onClose.
 */
package cloud.zentetro.common.more.rating;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cloud.zentetro.common.R;
import cloud.zentetro.common.init.BrandConfig;
import cloud.zentetro.common.init.DisplayConfig;

import com.facebook.rebound.SimpleSpringListener;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringChain;
import com.facebook.rebound.SpringListener;

import java.util.List;

public class RatingStarView extends RelativeLayout {

    /**
     * Set by casting the constructor's context, so the view must be created with an Activity
     * context or init throws ClassCastException.
     */
    private Activity mActivity;
    private LayoutInflater mInflater;

    private View mRootView;
    /**
     * Each child is cast to ImageView. Its tag text is parsed as an integer and used as the number
     * of stars to light.
     */
    private ViewGroup mRatingStarsLayout;
    private ImageView mRatingStarClickPoint;

    private View mLogoView;
    private ImageView mIVFeedback;

    private RatingListener mListener;

    /**
     * Time of the last accepted star tap in milliseconds, used for the 300 ms debounce.
     */
    private long mSelectTime = 0;
    /**
     * Set on the first accepted tap and never reset. It cancels the hint animation and the delayed
     * default selection.
     */
    private boolean mSelected = false;

    public RatingStarView(Context context) {
        super(context);
        init(context);
    }

    public RatingStarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RatingStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setListener(RatingListener listener) {
        this.mListener = listener;
    }

    /**
     * initUI must run before the empty-star animation, because it looks up mRatingStarsLayout.
     */
    private void init(Context context) {
        mActivity = (Activity) context;
        mInflater = LayoutInflater.from(mActivity);
        // Inflating with a null root drops the root's layout_ attributes, so addView gives it
        // RelativeLayout's default wrap-content params.
        mRootView = mInflater.inflate(R.layout.layout_rating, null, false);
        addView(mRootView);
        initUI();
        animEmptyStarAppear();
    }

    private void initUI() {
        // -1 means no configured resource, so the built-in background is used.
        if (DisplayConfig.getLogoRes() != -1) {
            mRootView.setBackgroundResource(DisplayConfig.getLogoRes());
        } else {
            mRootView.setBackgroundResource(R.drawable.rating_bg);
        }
        mRatingStarsLayout = mRootView.findViewById(R.id.layout_rating_stars);
        mRatingStarClickPoint = mRootView.findViewById(R.id.rating_click_point);
        if (DisplayConfig.getPrimaryColorRes() != -1) {
            mRatingStarClickPoint.setColorFilter(getResources().getColor(DisplayConfig.getPrimaryColorRes()));
        }

        mLogoView = mRootView.findViewById(R.id.v_logo_contains);
        // Replaced with a feedback background if the user rates below five.
        mLogoView.setBackgroundResource(BrandConfig.getLogoRes());
        mIVFeedback = mRootView.findViewById(R.id.iv_logo);
        // Close button
        ImageView iv_close = mRootView.findViewById(R.id.iv_close);
        if (DisplayConfig.getAccentColorRes() != -1) {
            iv_close.setColorFilter(getResources().getColor(DisplayConfig.getAccentColorRes()));
        } else {
            iv_close.setColorFilter(Color.GRAY);
        }
        iv_close.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyClose();
                    }
                });
        // Title
        TextView tv_rating_title = mRootView.findViewById(R.id.rating_title);
        if (DisplayConfig.getCardColorRes() != -1) {
            tv_rating_title.setTextColor(getResources().getColor(DisplayConfig.getCardColorRes()));
        } else {
            tv_rating_title.setTextColor(Color.BLACK);
        }

        if (!TextUtils.isEmpty(DisplayConfig.getTitleText())) {
            tv_rating_title.setText(DisplayConfig.getTitleText());
        } else {
            // Config title text wins; otherwise rating_title is formatted with the string from
            // BrandConfig.getAppNameRes().
            tv_rating_title.setText(mActivity.getString(R.string.rating_title, mActivity.getString(BrandConfig.getAppNameRes())));
        }

        // Subtitle
        TextView tv_rating_detail = mRootView.findViewById(R.id.rating_detail);
        if (DisplayConfig.getButtonColorRes() != -1) {
            tv_rating_detail.setTextColor(getResources().getColor(DisplayConfig.getButtonColorRes()));
        } else {
            tv_rating_detail.setTextColor(Color.BLACK);
        }
        // With no configured subtitle, the text from the layout is kept.
        if (!TextUtils.isEmpty(DisplayConfig.getSubtitleText())) {
            tv_rating_detail.setText(DisplayConfig.getSubtitleText());
        }

        // The listener to click the selected rating.
        for (int i = 0; i < mRatingStarsLayout.getChildCount(); i++) {
            final ImageView star = (ImageView) mRatingStarsLayout.getChildAt(i);
            star.setOnClickListener(
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tag is read on each tap. A missing or non-numeric tag throws.
                            int index = Integer.valueOf(star.getTag().toString());
                            onClickStar(index);
                        }
                    });
        }

        // Click point's move animation
        mRatingStarClickPoint.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        // The delay lets layout assign positions; before that, getX and getWidth
                        // read 0. No hint once the user has picked a star.
                        if (!mSelected) {
                            // The hint is skipped if a star was already tapped during the 1 s
                            // delay.
                            animScrollPoint();
                        }
                    }
                },
                1000);

        // Select the default rating.
        mRatingStarClickPoint.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (!mSelected) {
                            // Lights all five stars but does not set mSelected or notify anyone,
                            // so the hint keeps running and the user still has to tap.
                            int selectStar = 5;
                            updateStarIndex(selectStar);
                        }
                    }
                },
                1800);
    }

    /**
     * Each accepted tap relights the stars and then either reports a rating (5) or shows the
     * feedback button.
     */
    private void onClickStar(int index) {
        long curr = System.currentTimeMillis();
        // The first tap always passes, because mSelectTime starts at 0. Taps at 1000 ms and 1250
        // ms: the second is dropped (250 <= 300). A tap at 1301 ms is accepted.
        if (curr - mSelectTime <= 300) {
            // Ignore repeated clicks within 300 ms.
            return;
        }
        mSelectTime = curr;
        // Set before the delayed default selection can run, so the 1.8 s default cannot overwrite
        // the user's choice.
        mSelected = true;
        // Hidden at once; the hint's repeating animator cancels itself on its next frame.
        mRatingStarClickPoint.setVisibility(View.INVISIBLE);
        updateStarIndex(index);
        // Taps after the 300 ms window are still accepted. A 3 followed by a 5 leaves the feedback
        // button visible and also schedules onRate.
        if (index == 5) {
            notifyRate();
        } else {
            showFeedback();
        }
    }

    /**
     * With selectStar 3, children 0 to 2 get the highlight and 3 to 4 get the empty image. The
     * spring chain then pops only the first three.
     */
    private void updateStarIndex(int selectStar) {
        for (int i = 0; i < mRatingStarsLayout.getChildCount(); i++) {
            ImageView star = (ImageView) mRatingStarsLayout.getChildAt(i);
            if (i < selectStar) {
                setStarHighlight(star);
            } else {
                setStarEmpty(star);
            }
        }
        animStarChain(mRatingStarsLayout, selectStar);
    }

    /**
     * Moves the click hint point toward the last star, back and forth.
     */
    private void animScrollPoint() {
        // Built when the delayed runnable fires, so the positions read here are the laid-out ones.
        View lastStar = mRootView.findViewById(R.id.rating_iv_star_5);
        // The offset uses integer division. For example, a star at x=400 with width 90 gives an
        // end x of 400 + 22 = 422.
        final float pointEndx = lastStar.getX() + lastStar.getWidth() / 4;
        final float pointEndy = lastStar.getY() + lastStar.getHeight() / 4;
        final float pointStartx = mRatingStarClickPoint.getX();
        final float pointStarty = mRatingStarClickPoint.getY();
        PropertyValuesHolder holder1 =
                PropertyValuesHolder.ofFloat("translationX", pointStartx, pointEndx);
        PropertyValuesHolder holder2 =
                PropertyValuesHolder.ofFloat("translationY", pointStarty, pointEndy);
        // Created with a plain ValueAnimator, so these names serve only as keys for
        // getAnimatedValue. The update listener applies the values itself.
        PropertyValuesHolder holder3 = PropertyValuesHolder.ofFloat("scale", 0f, 1f);
        ValueAnimator valueAnimator =
                ValueAnimator.ofPropertyValuesHolder(holder1, holder2, holder3);
        valueAnimator.addUpdateListener(
                new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        // The hint ends once a star is picked or the card leaves the window.
                        if (mSelected || !mRatingStarClickPoint.isAttachedToWindow()) {
                            animation.cancel();
                            return;
                        }
                        float translationX = (float) animation.getAnimatedValue("translationX");
                        float translationY = (float) animation.getAnimatedValue("translationY");
                        float scale = (float) animation.getAnimatedValue("scale");
                        // setX/setY place the point absolutely within its parent. Each reverse run
                        // brings it back to the position captured when the animator was built.
                        mRatingStarClickPoint.setX(translationX);
                        mRatingStarClickPoint.setY(translationY);
                        mRatingStarClickPoint.setScaleX(scale);
                        mRatingStarClickPoint.setScaleY(scale);
                    }
                });
        valueAnimator.addListener(
                new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        // The point becomes visible only when the hint starts. onClickStar hides
                        // it again.
                        mRatingStarClickPoint.setVisibility(View.VISIBLE);
                    }
                });
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        valueAnimator.setDuration(800);
        // Runs from start to star over 800 ms, then back, repeating until a star is picked or the
        // card leaves the window.
        valueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setTarget(mRatingStarClickPoint);
        valueAnimator.start();
    }

    /**
     * Initialize animation of empty star
     */
    private void animEmptyStarAppear() {
        // Every star is set to empty, then all of them spring from scale 0 to 1.
        for (int i = 0; i < mRatingStarsLayout.getChildCount(); i++) {
            ImageView star = (ImageView) mRatingStarsLayout.getChildAt(i);
            setStarEmpty(star);
        }
        animEmptyStarChain(mRatingStarsLayout);
    }

    /**
     * Initialize animation of highlight star
     */
    private void animStarAppear() {
        // Same as animEmptyStarAppear, but every star gets the highlighted image first.
        for (int i = 0; i < mRatingStarsLayout.getChildCount(); i++) {
            ImageView star = (ImageView) mRatingStarsLayout.getChildAt(i);
            setStarHighlight(star);
        }
        animEmptyStarChain(mRatingStarsLayout);
    }

    /**
     * Uses the accent color tint if configured, otherwise gray.
     */
    private void setStarEmpty(ImageView star) {
        if (DisplayConfig.getAccentColorRes() != -1) {
            star.setColorFilter(getResources().getColor(DisplayConfig.getAccentColorRes()));
        } else {
            star.setColorFilter(Color.GRAY);
        }
        star.setImageResource(R.mipmap.ic_rating_star_empty);
    }

    /**
     * Uses the configured divider color tint if set, otherwise star_highlight_color.
     */
    private void setStarHighlight(ImageView star) {
        if (DisplayConfig.getDividerColorRes() != -1) {
            star.setColorFilter(getResources().getColor(DisplayConfig.getDividerColorRes()));
        } else {
            star.setColorFilter(getResources().getColor(R.color.star_highlight_color));
        }
        star.setImageResource(R.mipmap.ic_rating_star);
    }

    /**
     * Each star's spring follows the previous one, so the stars pop in from left to right. Only
     * the first highlightCount stars change scale.
     */
    private void animStarChain(final ViewGroup starContainer, final int highlightCount) {
        // Uses the same tension and friction for the leading and attached springs. These are
        // stiffer values than the 50/6 used for the empty-star intro.
        int tension = 70;
        int friction = 7;
        SpringChain chain = SpringChain.create(tension, friction, tension, friction);
        for (int i = 0; i < starContainer.getChildCount(); i++) {
            final int index = i;
            final ImageView star = (ImageView) starContainer.getChildAt(index);
            SpringListener springListener =
                    new SimpleSpringListener() {

                        @Override
                        public void onSpringActivate(Spring spring) {
                            // Only highlight when the current index is less than the highlightCount
                            if (index < highlightCount) {
                                // Reapplies the highlight when the spring starts moving, in case
                                // the star's image changed since updateStarIndex.
                                setStarHighlight(star);
                            }
                        }

                        @Override
                        public void onSpringUpdate(Spring spring) {
                            // Stars at or beyond highlightCount are not rescaled, so they keep the
                            // scale the intro left them at.
                            if (index < highlightCount) {
                                float scale = (float) spring.getCurrentValue();
                                star.setScaleX(scale);
                                star.setScaleY(scale);
                            }
                        }
                    };
            chain.addSpring(springListener);
        }
        List<Spring> springs = chain.getAllSprings();
        for (int i = 0; i < springs.size(); i++) {
            Spring spring = springs.get(i);
            // Every spring restarts from 0, so the lit stars grow from nothing again on each
            // selection.
            spring.setCurrentValue(0);
        }
        // Moving spring 0 to 1 starts the chain. Each following star's spring is pulled along
        // after the one before it.
        Spring controlSpring = chain.setControlSpringIndex(0).getControlSpring();
        controlSpring.setEndValue(1);
    }

    /**
     * Animates every star in the container from scale 0 to 1 with softer springs, and changes no
     * images or colors.
     */
    private void animEmptyStarChain(final ViewGroup starContainer) {
        int tension = 50;
        int friction = 6;
        SpringChain chain = SpringChain.create(tension, friction, tension, friction);
        for (int i = 0; i < starContainer.getChildCount(); i++) {
            final View star = starContainer.getChildAt(i);
            SpringListener springListener =
                    new SimpleSpringListener() {

                        @Override
                        public void onSpringUpdate(Spring spring) {
                            float scale = (float) spring.getCurrentValue();
                            star.setScaleX(scale);
                            star.setScaleY(scale);
                        }
                    };
            chain.addSpring(springListener);
        }
        List<Spring> springs = chain.getAllSprings();
        for (int i = 0; i < springs.size(); i++) {
            Spring spring = springs.get(i);
            spring.setCurrentValue(0);
        }
        Spring controlSpring = chain.setControlSpringIndex(0).getControlSpring();
        controlSpring.setEndValue(1);
    }

    /**
     * Switches the logo area into a feedback button: the background, icon and tint change, and a
     * tap on mLogoView reports onFeedback. Running it again just reapplies the same state.
     */
    private void showFeedback() {
        mIVFeedback.setVisibility(View.VISIBLE);
        // -1 means no configured background, so feedback_bg is used.
        if (DisplayConfig.getTitleRes() != -1) {
            mLogoView.setBackgroundResource(DisplayConfig.getTitleRes());
        } else {
            mLogoView.setBackgroundResource(R.drawable.feedback_bg);
        }
        mIVFeedback.setImageResource(R.mipmap.ic_feedback);

        if (DisplayConfig.getBgColorRes() != -1) {
            mIVFeedback.setColorFilter(getResources().getColor(DisplayConfig.getBgColorRes()));
        } else {
            mIVFeedback.setColorFilter(Color.WHITE);
        }

        mLogoView.setOnClickListener(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        notifyFeedback();
                    }
                });
    }

    /**
     * Clears this card's children before notifying, so it is blank even if the listener leaves the
     * view attached.
     */
    private void notifyClose() {
        removeAllViews();
        if (mListener != null) {
            mListener.onClose();
        }
    }

    /**
     * Clears the children like notifyClose, then reports onFeedback.
     */
    private void notifyFeedback() {
        removeAllViews();
        if (mListener != null) {
            mListener.onFeedback();
        }
    }

    /**
     * onRate arrives one second after the tap, while the five-star spring plays. Unlike close and
     * feedback, the card's children are not cleared.
     */
    private void notifyRate() {
        mRootView.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (mListener != null) {
                            mListener.onRate();
                        }
                    }
                },
                1000);
    }

    /**
     * Callbacks for the three outcomes: a five-star rating, a tap on the feedback button after a
     * lower rating, and the close button.
     */
    public interface RatingListener {
        void onRate();

        void onFeedback();

        void onClose();
    }
}
