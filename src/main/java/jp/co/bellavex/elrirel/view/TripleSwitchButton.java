/*
 * Three-position switch on a SeekBar where progress 0, 50 and 100 select the left, middle and
 * right labels, whose texts come from attributes. Starting a drag greys all three labels.
 * Releasing snaps the thumb to the nearest of the three positions with a 100 ms animation, colors
 * the selected label colorPrimary and the others colorPrimaryInverse, and notifies the listener.
 * setSwitchPosition does the same without animation. After each measure pass, the thumb's layers
 * are resized to a third of the width minus MapUtils.dpToPx(5).
 */
package jp.co.bellavex.elrirel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import jp.co.bellavex.elrirel.AttrIdGroups;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.ui.MapUtils;

public class TripleSwitchButton extends RelativeLayout {
  public interface SwitchListener {
    public void onSwitched(TripleSwitchButton switchButton, int position);
  }

  private LayerDrawable thumbDrawable;

  private TextView leftText;
  private TextView middleText;
  private TextView rightText;

  private SeekBar seekBar;

  private SwitchListener switchListener;

  private int colorPrimary;

  private int colorPrimaryInverse;

  private SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {

    }

    // The gray is read on each drag start; the final colors are restored by updateTextColors on
    // release.
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      int grayColor = ContextCompat.getColor(getContext(), R.color.colorGray);
      leftText.setTextColor(grayColor);
      middleText.setTextColor(grayColor);
      rightText.setTextColor(grayColor);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      animateToPosition(seekBar);
    }

    // Colors and listener are updated before the animation starts. Example: a release at 40 maps
    // to 50, and the progress then animates from 40 to 50.
    private void animateToPosition(final SeekBar seekBar) {
      int value = seekBar.getProgress();
      int position = progressToPosition(seekBar);

      updateTextColors(position);

      if (switchListener != null) {
        switchListener.onSwitched(TripleSwitchButton.this, position);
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

  private int progressToPosition(SeekBar seekBar) {
    int value = seekBar.getProgress();

    // Progress 0 to 25 gives 0, 26 to 75 gives 50, and 76 or more gives 100; e.g. 75 gives 50 and
    // 76 gives 100.
    if (value >= 76) {
      return 100;
    } else if (value >= 26) {
      return 50;
    }
    return 0;
  }

  public TripleSwitchButton(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public TripleSwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    inflate(context, R.layout.view_triple_switch, this);

    seekBar = (SeekBar) findViewById(R.id.seek_bar);
    seekBar.setOnSeekBarChangeListener(seekBarListener);

    // toggle_thumb must be a layer-list with layers whose ids are thumb and thumb_shadow, which
    // onMeasure casts to GradientDrawable.
    thumbDrawable = (LayerDrawable) ContextCompat.getDrawable(context, R.drawable.toggle_thumb).mutate();
    seekBar.setThumb(thumbDrawable);
    seekBar.setThumbOffset(getResources().getDimensionPixelSize(R.dimen.seekbar_thumb_offset));
    leftText = (TextView) findViewById(R.id.left);
    middleText = (TextView) findViewById(R.id.middle);
    rightText = (TextView) findViewById(R.id.right);

    // Read once here; updateTextColors uses these two colors for every later state.
    colorPrimary = ContextCompat.getColor(getContext(), R.color.textColorPrimary);
    colorPrimaryInverse = ContextCompat.getColor(getContext(), R.color.textColorPrimaryInverse);

    if (attrs == null) {
      return;
    }

    // Indexes 0, 1 and 2 give the left, middle and right label texts.
    TypedArray ta = context.obtainStyledAttributes(attrs, AttrIdGroups.attrGroup126, 0, 0);

    leftText.setText(ta.getString(0));
    middleText.setText(ta.getString(1));
    rightText.setText(ta.getString(2));

    ta.recycle();
  }

  public int getSwitchPosition() {
    return progressToPosition(seekBar);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    // Example: a measured width of 900 gives 300 minus MapUtils.dpToPx(5).
    int width = getMeasuredWidth()/3 - (int)MapUtils.dpToPx(5.0F);

    // Skipping an unchanged width avoids resizing the layers on every measure pass.
    if (width == thumbDrawable.getIntrinsicWidth()) {
      return;
    }

    // Both layers get the same width and keep their own intrinsic heights.
    GradientDrawable thumbGD = (GradientDrawable) thumbDrawable.findDrawableByLayerId(R.id.thumb);
    thumbGD.setSize(width, thumbGD.getIntrinsicHeight());

    GradientDrawable thumbShadowGD = (GradientDrawable) thumbDrawable.findDrawableByLayerId(R.id.thumb_shadow);
    thumbShadowGD.setSize(width, thumbShadowGD.getIntrinsicHeight());
  }

  public void setOnSwitchListener(SwitchListener switchListener) {
    this.switchListener = switchListener;
  }

  /**
   * Expects 0, 50 or 100. Any other value still moves the progress but leaves the label colors
   * unchanged, since updateTextColors has no default case. The listener fires regardless.
   */
  public void setSwitchPosition(int position) {
    seekBar.setProgress(position);
    updateTextColors(position);

    if (switchListener != null) {
      switchListener.onSwitched(this, position);
    }
  }

  /**
   * Exactly one label gets colorPrimary; the other two get colorPrimaryInverse.
   */
  private void updateTextColors(int position) {
    switch (position) {
      case 0:
        leftText.setTextColor(colorPrimary);
        middleText.setTextColor(colorPrimaryInverse);
        rightText.setTextColor(colorPrimaryInverse);
        break;
      case 50:
        leftText.setTextColor(colorPrimaryInverse);
        middleText.setTextColor(colorPrimary);
        rightText.setTextColor(colorPrimaryInverse);
        break;
      case 100:
        leftText.setTextColor(colorPrimaryInverse);
        middleText.setTextColor(colorPrimaryInverse);
        rightText.setTextColor(colorPrimary);
        break;
    }
  }


}
