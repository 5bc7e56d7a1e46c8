/*
 * Forces the image view to measure as a square by passing one MeasureSpec for both width and
 * height to the superclass. An exact dimension wins over a non-exact one. When both are exact,
 * aspectMode, read from the styled attributes at construction, picks width (1), height (2) or
 * otherwise the larger size. With neither exact, an AT_MOST width is copied first, then an AT_MOST
 * height, and only two unspecified specs pass through unchanged.
 */
package jp.co.bellavex.elrirel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import jp.co.bellavex.elrirel.AttrIdGroups;

public class SquareImageView extends AppCompatImageView {

  public SquareImageView(Context context, AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    // Without attributes aspectMode keeps its default 0, which selects the larger side when both
    // dimensions are exact.
    if (attrs == null) {
      return;
    }

    TypedArray ta = context.obtainStyledAttributes(attrs, AttrIdGroups.attrGroup111, 0, 0);
    aspectMode = ta.getInt(0, 0);
    ta.recycle();
  }

  private int aspectMode = 0;

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int widthMode = MeasureSpec.getMode(widthMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);

    if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY) {
      // 幅基準で高さも設定する
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    } else if (widthMode != MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) {
      // 高さ基準で幅も設定する
      super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    } else if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY)  {
      // 両方指定されている
      if (aspectMode == 1) {
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
      } else if (aspectMode == 2) {
        super.onMeasure(heightMeasureSpec, heightMeasureSpec);
      } else {
        // どちらか大きい方に合わせる
        if (MeasureSpec.getSize(widthMeasureSpec) > MeasureSpec.getSize(heightMeasureSpec)) {
          super.onMeasure(widthMeasureSpec, widthMeasureSpec);
        } else {
          super.onMeasure(heightMeasureSpec, heightMeasureSpec);
        }
      }
    } else if (widthMode == MeasureSpec.AT_MOST) {
      super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    } else if (heightMode == MeasureSpec.AT_MOST) {
      super.onMeasure(heightMeasureSpec, heightMeasureSpec);
    } else {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
  }
}
