/*
 * Runs fade, scale and slide animations on views and tracks whether one is running. Property
 * animations use view.animate() with createVisibilityListener, which stores the running Animator
 * in the view_animation_state tag and clears it on end or cancel; isAnimating reads that tag.
 * Slides are posted through mainHandler after a delay. The pending Runnable is kept in the
 * view_animation_runnable tag, so a newer slide removes an older one that has not started yet.
 */
package jp.co.bellavex.elrirel.ui;

import android.animation.Animator;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.animation.CollapseAnimation;
import jp.co.bellavex.elrirel.animation.ExpandAnimation;

/**
 * プロジェクト全般的なビューアニメーション処理のクラス
 */
public final class ViewAnimator {

    /**
     * Bound to the looper of the thread that first loads this class, so slide tasks run on that
     * thread.
     */
    private static final Handler mainHandler = new Handler(Looper.myLooper());

    public static void animateVisibility(View view, boolean show, long duration) {
        animateVisibility(view, show, true, duration);
    }

    /**
     * Fades the view in or out over the duration; without transition it jumps to its end state.
     */
    public static void animateVisibility(View view, boolean show, boolean transitionEnabled, long duration) {
        // Stops any running view.animate() animation on this view, including one that changes
        // scale or translation, before the fade starts.
        view.animate().cancel();
        view.animate()
                .alpha(show ? 1f : 0f)
                .setDuration(transitionEnabled ? duration : 0)
                .setStartDelay(0)
                .setListener(createVisibilityListener(view));
    }

    public static void animateAppearance(View view, boolean show) {
        fadeAndScale(view, show, true, 0);
    }

    public static void fade(View view, boolean show) {
        fadeWithDelay(view, show, 0);
    }

    public static void fadeWithDelay(View view, boolean show, long delay) {
        float finalAlpha = show ? 1f : 0f;
        view.animate()
                .alpha(finalAlpha)
                .setDuration(300)
                .setStartDelay(delay)
                .setListener(createVisibilityListener(view));
    }

    public static void fadeAndScale(View view, boolean show, boolean animate, long delay) {
        float finalAlpha = show ? 1f : 0f;
        // Scale goes to 0 when hiding, so the view shrinks while it fades; with animate set to
        // false, the change happens at once.
        float finalScaleX = show ? 1f : 0f;
        float finalScaleY = show ? 1f : 0f;
        view.animate()
                .alpha(finalAlpha)
                .scaleX(finalScaleX)
                .scaleY(finalScaleY)
                .setDuration(animate ? 300 : 0)
                .setStartDelay(delay)
                .setListener(createVisibilityListener(view));
    }

    public static void slideTo(final View view, final float finalY, final boolean hideOnEndAnimation,
                               long delay) {
        // A slide still waiting out its delay is dropped, whether or not this call goes on to post
        // a new one.
        Object animTag = view.getTag(R.id.view_animation_runnable);
        if (animTag != null) {
            mainHandler.removeCallbacks((Runnable) animTag);
        }

        // When the view is already at the target, nothing is posted, so the call only cancels an
        // earlier pending slide.
        if (view.getTranslationY() == finalY) {
            return;
        }

        final Runnable task = new Runnable() {
            @Override
            public void run() {
                view.animate()
                        .alpha(hideOnEndAnimation ? 0.f : 1.f)
                        .translationY(finalY)
                        .setDuration(300)
                        .setListener(createVisibilityListener(view));
            }
        };

        view.setTag(R.id.view_animation_runnable, task);
        mainHandler.postDelayed(task, delay);
    }

    public static void startShowAnimation(View view) {
        // isShown is true only when this view and all of its ancestors are visible, so a view that
        // is already showing is not expanded again.
        if (view.isShown()) {
            return;
        }

        view.startAnimation(new ExpandAnimation(view));
    }

    public static void startHideAnimation(View view) {
        if (!view.isShown()) {
            return;
        }

        view.startAnimation(new CollapseAnimation(view));
    }

    private static Animator.AnimatorListener createVisibilityListener(final View view) {
        return new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                view.setTag(R.id.view_animation_state, animator);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                view.setTag(R.id.view_animation_state, null);
            }

            @Override
            public void onAnimationCancel(Animator animator) {
                view.setTag(R.id.view_animation_state, null);
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
                view.setTag(R.id.view_animation_state, animator);
            }
        };
    }

    public static boolean isAnimating(View view) {
        Animator animator = (Animator) view.getTag(R.id.view_animation_state);
        return animator != null && animator.isRunning();
    }

    public static void slideFromBottom(final View view, final boolean show, long delay) {
        slideFromBottomAnimated(view, show, false, delay);
    }

    public static void slideFromBottomAnimated(final View view, final boolean show, boolean doAnim, long delay) {
        float finalValue;

        if (show) {
            finalValue = 0;
        } else {
            final View parent = (View) view.getParent();
            // This offset puts the view's top at the parent's bottom edge; for example, a parent
            // height of 1000 and a top of 800 give 200.
            finalValue = parent.getHeight() - view.getTop();
        }

        // The view fades out only when it is hidden with doAnim set; slideFromBottom passes false,
        // so its slides always end at alpha 1.
        slideTo(view, finalValue, !show && doAnim, delay);
    }

    public static void slideFromTop(View view, boolean show, long delay) {
      slideFromTopAnimated(view, show, false, delay);
    }

    public static void slideFromTopAnimated(View view, boolean show, boolean doAnim, long delay) {
        // This offset moves the view so its bottom sits at the top edge; for example, a height of
        // 100 and a top of 20 give -120.
        float finalValue = show ? 0 : -(view.getHeight() + view.getTop());
        slideTo(view, finalValue, !show && doAnim, delay);

    }
}
