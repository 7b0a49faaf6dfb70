/*
 * Draws a radar of equal rings, a translucent wedge and a line that all turn about the view's
 * centre. startAnimation runs an endless linear animator that writes the current angle into a
 * field and redraws, and onDraw reads that angle on each frame. The radius follows the view's
 * smaller side, so the drawing fits any size. stopAnimation, which also runs on detach, cancels
 * the animator and clears it so that the radar can be started again.
 */
package cards.card.customView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * A radar shown while nearby users are looked for: concentric circles and a sweep that turns
 * round the centre while the animation runs.
 */
public class RadarView extends View {
    /**
     * Number of rings. Ring i has radius radius * i / CIRCLES, so the outermost one uses the full
     * radius.
     */
    private static final int CIRCLES = 4;
    private static final long TURN_MILLIS = 2000;
    /**
     * Width of the wedge that trails behind the sweep line.
     */
    private static final float SWEEP_DEGREES = 45f;

    private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint sweepPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    private boolean showCircles = true;
    /**
     * Current sweep angle in degrees, from 0 to 360. The animator writes it and onDraw reads it.
     */
    private float angle;
    private ValueAnimator animator;

    public RadarView(Context context) {
        super(context);
        init();
    }

    public RadarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // A stroke of 2 dp converted to pixels, shared by the rings and the line.
        float stroke = 2 * getResources().getDisplayMetrics().density;
        circlePaint.setStyle(Paint.Style.STROKE);
        circlePaint.setStrokeWidth(stroke);
        circlePaint.setColor(Color.parseColor("#2E7D32"));
        sweepPaint.setStyle(Paint.Style.FILL);
        // The rings' green made translucent, so the rings show through the wedge.
        sweepPaint.setColor(Color.parseColor("#552E7D32"));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(stroke);
        linePaint.setColor(Color.parseColor("#1B5E20"));
    }

    public void setShowCircles(boolean showCircles) {
        this.showCircles = showCircles;
        invalidate();
    }

    /**
     * Starts turning the sweep, one turn every two seconds, until stopAnimation.
     */
    public void startAnimation() {
        // A second start while running does nothing, so there is never more than one animator.
        if (animator != null) {
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(TURN_MILLIS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        // The linear interpolator keeps the speed steady, so the restart at 360 degrees shows no
        // jump.
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    public void stopAnimation() {
        if (animator != null) {
            animator.cancel();
            // Cleared so that a later startAnimation can build a new animator.
            animator = null;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the endless animator, which would otherwise keep invalidating a view that is no
        // longer on screen.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by the stroke width so the outer ring is not clipped. A 200 by 300 px view with a
        // 4 px stroke gives a centre of (100, 150) and a radius of 96.
        float radius = Math.min(cx, cy) - circlePaint.getStrokeWidth();
        // Before layout the view has no size, so nothing is drawn.
        if (radius <= 0) {
            return;
        }
        if (showCircles) {
            for (int i = 1; i <= CIRCLES; i++) {
                canvas.drawCircle(cx, cy, radius * i / CIRCLES, circlePaint);
            }
        }
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        // Angles run clockwise from three o'clock, so the wedge spans from angle − 45 to angle,
        // trailing the line. useCenter makes it a pie slice.
        canvas.drawArc(oval, angle - SWEEP_DEGREES, SWEEP_DEGREES, true, sweepPaint);
        double rad = Math.toRadians(angle);
        // The screen's y axis points down, so the line's end turns clockwise as the angle grows,
        // matching the wedge.
        canvas.drawLine(cx, cy, (float) (cx + radius * Math.cos(rad)), (float) (cy + radius * Math.sin(rad)), linePaint);
    }
}
