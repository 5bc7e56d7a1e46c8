/*
 * Two-position switch built on a seek bar whose progress settles at 0 (left) or 100 (right), with
 * optional left and right layouts inflated from ViewStubs named in attributes. When the user
 * releases the thumb, the progress snaps to the nearer end through a short animation. Descendants
 * of the chosen side's view are enabled and the other side's are disabled, and the listener
 * receives the new position. setPosition does the same without animation. After each measure pass
 * and each side-visibility change, the thumb's layers are resized so the thumb spans one visible
 * side's share of the width.
 */
package jp.co.bellavex.elrirel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.core.content.ContextCompat;

import jp.co.bellavex.elrirel.AttrIdGroups;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.ui.MapUtils;

public class SwitchButton extends RelativeLayout {
  public interface SwitchListener {
    public void onSwitched(SwitchButton switchButton, int position);
  }

  /**
   * Mutated copy of toggle_thumb, so the layer resizing in updateThumbWidth does not reach other
   * drawables loaded from the same resource.
   */
  private LayerDrawable thumbDrawable;

  private ResizableSeekBar seekBar;

  private SwitchListener switchListener;

  private View leftView;

  private View rightView;

  private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

    }

    // While dragging, both sides' descendants are enabled so neither looks disabled until the
    // release decides the position.
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      if (leftView != null) {
        setChildrenEnabled(leftView, true);
      }

      if (rightView != null) {
        setChildrenEnabled(rightView, true);
      }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      animateToPosition(seekBar);
    }

    // Enabled state and listener are updated before the animation starts, so callers see the final
    // position at once. Example: a release at 63 maps to 100, and the animation steps the progress
    // from 63 to 100 over 100 ms.
    private void animateToPosition(final SeekBar seekBar) {
      int value = seekBar.getProgress();
      int position = progressToPosition(seekBar);

      updateViewsEnabled(position);

      if (switchListener != null) {
        switchListener.onSwitched(SwitchButton.this, position);
      }

      ValueAnimator va = ValueAnimator.ofInt(value, position);
      int mDuration = 100; //in millis
      va.setDuration(mDuration);
      va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
        @Override
        public void onAnimationUpdate(ValueAnimator animation) {
          int value = (int) animation.getAnimatedValue();
          seekBar.setProgress(value);
        }
      });
      va.start();
    }
  };

  /**
   * Ties go right: progress 49 gives 0, and 50 gives 100.
   */
  private int progressToPosition(SeekBar seekBar) {
    if (seekBar.getProgress() >= 50) {
      return 100;
    }
    return 0;
  }

  public SwitchButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // The layout must be inflated into this view before any findViewById call below can find the
    // seek bar and stubs.
    inflate(context, R.layout.view_switch_button, this);

    seekBar = (ResizableSeekBar) findViewById(R.id.seek_bar);
    seekBar.setOnSeekBarChangeListener(seekBarListener);

    // toggle_thumb must be a layer-list with layers whose ids are thumb and thumb_shadow, because
    // updateThumbWidth casts both to GradientDrawable.
    thumbDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.toggle_thumb).mutate();
    seekBar.setThumb(thumbDrawable);
    seekBar.setThumbOffset(getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_offset));
    ViewStub leftViewStub = (ViewStub) findViewById(R.id.left_view_stub);
    ViewStub rightViewStub = (ViewStub) findViewById(R.id.right_view_stub);

    // With no attrs, neither side view is inflated, and later calls to the visibility setters
    // would dereference null views.
    if (attrs == null) {
      return;
    }

    // Indexes 0 and 1 hold the left and right layout ids; 0 means unset, which leaves that stub
    // uninflated and its view field null.
    TypedArray ta = context.obtainStyledAttributes(attrs, AttrIdGroups.attrGroup114, 0, 0);
    int leftLayoutResId = ta.getResourceId(0, 0);
    if (leftLayoutResId > 0) {
      leftViewStub.setLayoutResource(leftLayoutResId);
      leftView = leftViewStub.inflate();
    }

    int rightLayoutResId = ta.getResourceId(1, 0);
    if (rightLayoutResId > 0) {
      rightViewStub.setLayoutResource(rightLayoutResId);
      rightView = rightViewStub.inflate();
    }

    // Runs after both sides exist, so the left descendants end up enabled and the right ones
    // disabled; no listener can be registered yet, so no callback fires.
    setPosition(0);

    ta.recycle();
  }

  public int getSwitchPosition() {
    return progressToPosition(seekBar);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    updateThumbWidth(getMeasuredWidth());
  }

  /**
   * Example: a total width of 600 with both sides visible gives 300 minus MapUtils.dpToPx(5); with
   * one side visible, 600 minus that amount.
   */
  private void updateThumbWidth(int totalWidth) {
    // 表示されているviewの数で幅を割る
    int viewCount = 0;
    // Missing or hidden side views are not counted; with none visible the thumb is left as is.
    if (leftView != null && leftView.getVisibility() == View.VISIBLE) {
      viewCount++;
    }
    if (rightView != null && rightView.getVisibility() == View.VISIBLE) {
      viewCount++;
    }
    if (viewCount == 0) {
      return;
    }
    int width = totalWidth / viewCount - (int)MapUtils.dpToPx(5.0F);

    // Skipping an unchanged width keeps every measure pass from resizing the layers and notifying
    // the seek bar again.
    if (width == thumbDrawable.getIntrinsicWidth()) {
      return;
    }

    GradientDrawable thumbGD = (GradientDrawable) thumbDrawable.findDrawableByLayerId(R.id.thumb).mutate();
    thumbGD.setSize(width, thumbGD.getIntrinsicHeight());
    thumbGD.invalidateSelf();

    GradientDrawable thumbShadowGD = (GradientDrawable) thumbDrawable.findDrawableByLayerId(R.id.thumb_shadow).mutate();
    thumbShadowGD.setSize(width, thumbShadowGD.getIntrinsicHeight());
    thumbShadowGD.invalidateSelf();

    thumbDrawable.invalidateSelf();

    seekBar.notifySizeChanged();
  }

  /**
   * Both side views must have been inflated, since rightView is read here as well. Hiding the left
   * side forces position 100, and the seek bar accepts touches only while both sides are visible.
   */
  public void setLeftViewVisibility(int visibility) {
    leftView.setVisibility(visibility);
    if (visibility != View.VISIBLE) {
      setPosition(100);
    }

    seekBar.setEnabled(visibility == View.VISIBLE && rightView.getVisibility() == View.VISIBLE);
    seekBar.setClickable(visibility == View.VISIBLE && rightView.getVisibility() == View.VISIBLE);

    updateThumbWidth(getWidth());
  }

  public void setOnSwitchListener(SwitchListener switchListener) {
    this.switchListener = switchListener;
  }

  /**
   * Expects 0 or 100; any value other than 100 enables the left side. The listener is called even
   * when the position does not change.
   */
  public void setPosition(int position) {
    seekBar.setProgress(position);
    updateViewsEnabled(position);

    if (switchListener != null) {
      switchListener.onSwitched(this, position);
    }
  }

  /**
   * Mirror of setLeftViewVisibility: hiding the right side forces position 0.
   */
  public void setRightViewVisibility(int visibility) {
    rightView.setVisibility(visibility);

    if (visibility != View.VISIBLE) {
      setPosition(0);
    }

    seekBar.setEnabled(visibility == View.VISIBLE && leftView.getVisibility() == View.VISIBLE);
    seekBar.setClickable(visibility == View.VISIBLE && leftView.getVisibility() == View.VISIBLE);

    updateThumbWidth(getWidth());
  }

  private void updateViewsEnabled(int position) {
    // Only exactly 100 counts as the right side.
    boolean isNewSwitchOn = (position == 100);

    if (leftView != null) {
      setChildrenEnabled(leftView, !isNewSwitchOn);
    }

    if (rightView != null) {
      setChildrenEnabled(rightView, isNewSwitchOn);
    }
  }

  /**
   * The passed view itself keeps its enabled state; only its descendants change.
   */
  private void setChildrenEnabled(View view, boolean isEnabled) {
    // ViewGroupじゃない場合はなにもしない
    if (!(view instanceof ViewGroup)) {
      return;
    }

    // ViewGroupの場合は子要素に対して、再帰的に処理を実施
    ViewGroup viewGroup = (ViewGroup) view;
    for (int i = 0; i < viewGroup.getChildCount(); i++) {
      View childView = viewGroup.getChildAt(i);
      childView.setEnabled(isEnabled);
      setChildrenEnabled(childView, isEnabled);
    }
  }
}
