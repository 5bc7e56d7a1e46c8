/*
 * Draws a circular progress ring as the view's background and runs it down from max to 0 over a
 * set duration. It reports start, ticks, finish and cancel to an optional CountdownListener. start
 * builds an ObjectAnimator on the "progress" property, so each frame calls setProgress, which sets
 * the level of the drawable's progress layer. A posted runnable reads the remaining fraction while
 * the animator runs. setDuration and setMax must come before start, which reads them when building
 * the animator.
 */
package jp.co.bellavex.elrirel.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.animation.LinearInterpolator;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.core.content.ContextCompat;

import jp.co.bellavex.elrirel.R;

public class CountdownView extends FrameLayout {
    private int max;
    private int progress;
    private LayerDrawable progressDrawable;
    private ObjectAnimator animator;
    private long duration;
    /**
     * Set on cancel so the end callback that follows does not also report finish; start resets it.
     */
    private boolean cancelled;
    private CountdownListener listener;

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        // 10000 is the top Drawable level, so by default progress maps one to one onto the ring's
        // level.
        max = 10000;

        // A background from the layout must be a LayerDrawable or this cast throws; with none, the
        // bundled ring drawable is used.
        progressDrawable = (LayerDrawable) getBackground();
        if (progressDrawable == null) {
            progressDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.progress_circle);
        }
        setBackground(progressDrawable);

        // Starts full, so the whole ring shows before any countdown.
        setProgress(max);
    }

    private void scheduleTick() {
        // Ends the tick loop once the animator has finished or been cancelled.
        if (!isAnimating()) {
            return;
        }
        post(tickRunnable);
    }

    private final Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {
            final double fraction = getFraction();
            // Converts the unfinished share of the duration to whole seconds, rounded up by the
            // +1. For example, with a duration of 10000 ms and a fraction of 0.75, 7500 ms remain
            // and the tick is 8.
            final int tick = (int)((fraction * duration) / 1000) + 1;
            if (listener != null) listener.onTick(tick);

            // The runnable re-posts itself on each pass while animating, so the listener may get
            // the same tick many times in a row.
            scheduleTick();
        }
    };

    private Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationCancel(Animator animation) {
            cancelled = true;

            if (listener == null) return;
            listener.onCancel();
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            if (!cancelled && listener != null) {
                listener.onFinish();
            }
        }

        @Override
        public void onAnimationRepeat(Animator animation) {}

        @Override
        public void onAnimationStart(Animator animation) {
            if (listener == null) return;
            listener.onStart();
        }
    };

    private double getFraction() {
        // A max of 0 gives 0 instead of dividing by zero.
        if (max == 0) return 0f;
        return (double)getProgress() / max;
    }

    /** Runs the countdown: the progress falls from max to 0 over the duration, ticking the seconds left. */
    public void start() {
        cancelled = false;
        // The "progress" name makes the animator call setProgress with values from max down to 0;
        // the linear interpolator makes the ring fall evenly over time.
        animator = ObjectAnimator.ofInt(this, "progress", max, 0);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(animatorListener);
        animator.start();
        // Ticking starts after animator.start, so isAnimating is already true when scheduleTick
        // checks it.
        scheduleTick();
    }

    public void cancelAnimation() {
        // Nothing to cancel before the first start.
        if (animator == null) return;
        animator.cancel();
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }

    public boolean isAnimating() {
        return animator != null && animator.isRunning();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
        else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (width > height) {
                super.onMeasure(widthMeasureSpec, widthMeasureSpec);
            }
            else{
                super.onMeasure(heightMeasureSpec, heightMeasureSpec);
            }
        }
        else if (widthMode == MeasureSpec.AT_MOST) {
            super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        }
        else if (heightMode == MeasureSpec.AT_MOST){
            super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
        else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (progressDrawable == null) return;

        final Drawable backgroundDrawable = progressDrawable
                .findDrawableByLayerId(android.R.id.background);
        if (backgroundDrawable == null) return;

        if (backgroundDrawable instanceof GradientDrawable) {
            ((GradientDrawable)backgroundDrawable).setColor(color);
            progressDrawable.invalidateSelf();
        }
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setMax(int max) {
        // A new max does not redraw; the next setProgress uses it.
        this.max = max;
    }

    public void setOnCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    /**
     * Also the setter the animator calls each frame. The level is progress as a share of max
     * scaled to 0..10000, e.g. progress 5 of max 10 gives 5000. Without a progress layer the value
     * is stored but nothing is redrawn.
     */
    public void setProgress(int progress) {
        if (progressDrawable == null) {
            return;
        }

        this.progress = progress;

        final Drawable progressDrawable = this.progressDrawable
                .findDrawableByLayerId(android.R.id.progress);
        if (progressDrawable == null) return;

        float level = max > 0 ? (float)progress / max : 0;
        progressDrawable.setLevel((int)(10000 * level));

        this.progressDrawable.invalidateSelf();
    }

    /**
     * onStart and onCancel come from the animator, and onFinish only after an end with no cancel.
     * onTick comes from the posted runnable with the whole seconds left.
     */
    public interface CountdownListener {
        void onCancel();
        void onFinish();
        void onStart();
        void onTick(int ticks);
    }
}
