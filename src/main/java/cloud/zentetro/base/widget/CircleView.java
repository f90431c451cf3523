/*
 * Draws one anti-aliased filled circle whose color and size are read once from the CircleView
 * styleable attributes at construction into the radius and paint fields that onDraw uses.
 */
package cloud.zentetro.base.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import cloud.zentetro.base.R;

public class CircleView extends View {

    private int radius = 8;
    private int color;
    private Paint paint;

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // The default of 8 is treated as dp and turned into pixels here so it can serve as the
        // fallback for the circleRadius attribute read below.
        radius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, radius, dm);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CircleView);

        color = array.getColor(R.styleable.CircleView_circleColor, 0xFFFFFFFF);

        radius = array.getDimensionPixelSize(R.styleable.CircleView_circleRadius, radius);
        // The value is halved, so circleRadius acts as a diameter: 8dp at density 2 gives 16px,
        // then 16 / 2 - 1 = 7px of radius.
        radius = radius / 2 - 1;

        array.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Both center coordinates use the width, so the circle is centered in the view only when
        // the view is square.
        float halfWidth = getWidth() / 2;

        canvas.drawCircle(halfWidth, halfWidth,
                radius, paint);

        super.onDraw(canvas);
    }
}
