/*
 * Measures a LinearLayout as a square by handing the superclass one MeasureSpec for both
 * dimensions. An exact dimension wins over a non-exact one, and aspectMode breaks the tie when
 * both are exact. Otherwise an AT_MOST width or height is copied, and two unspecified specs pass
 * through unchanged.
 */
package jp.co.bellavex.elrirel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import jp.co.bellavex.elrirel.AttrIdGroups;

public class SquareLinearLayout extends LinearLayout {

  public SquareLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    if (attrs == null) {
      return;
    }

    // Only index 0 of the attribute group is read; an unset value gives 0, the larger-side mode.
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
