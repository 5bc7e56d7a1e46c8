// Stand-in for Insetter's data binding adapters (insetter-dbx, not served): applies the window insets the layout asks for.
package dev.chrisbanes.insetter;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public final class InsetterBindingAdapters {

  private InsetterBindingAdapters() {}

  /**
   * Adds the system bar and IME insets (window) and the gesture insets to the padding or margin
   * sides named, on top of the values the view had when the call was made.
   */
  public static void applyInsetsFromBooleans(View v, boolean consumeSystemWindowInsets,
      boolean padSystemWindowLeft, boolean padSystemWindowTop, boolean padSystemWindowRight,
      boolean padSystemWindowBottom, boolean padSystemGestureLeft, boolean padSystemGestureTop,
      boolean padSystemGestureRight, boolean padSystemGestureBottom, boolean marginSystemWindowLeft,
      boolean marginSystemWindowTop, boolean marginSystemWindowRight, boolean marginSystemWindowBottom,
      boolean marginSystemGestureLeft, boolean marginSystemGestureTop, boolean marginSystemGestureRight,
      boolean marginSystemGestureBottom) {
    final int pl = v.getPaddingLeft(), pt = v.getPaddingTop(), pr = v.getPaddingRight(), pb = v.getPaddingBottom();
    final ViewGroup.MarginLayoutParams lp = v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams
        ? (ViewGroup.MarginLayoutParams) v.getLayoutParams() : null;
    final int ml = lp == null ? 0 : lp.leftMargin, mt = lp == null ? 0 : lp.topMargin;
    final int mr = lp == null ? 0 : lp.rightMargin, mb = lp == null ? 0 : lp.bottomMargin;
    ViewCompat.setOnApplyWindowInsetsListener(v, (view, insets) -> {
      Insets w = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
      Insets g = insets.getInsets(WindowInsetsCompat.Type.systemGestures());
      view.setPadding(
          pl + (padSystemWindowLeft ? w.left : 0) + (padSystemGestureLeft ? g.left : 0),
          pt + (padSystemWindowTop ? w.top : 0) + (padSystemGestureTop ? g.top : 0),
          pr + (padSystemWindowRight ? w.right : 0) + (padSystemGestureRight ? g.right : 0),
          pb + (padSystemWindowBottom ? w.bottom : 0) + (padSystemGestureBottom ? g.bottom : 0));
      if (lp != null) {
        lp.setMargins(
            ml + (marginSystemWindowLeft ? w.left : 0) + (marginSystemGestureLeft ? g.left : 0),
            mt + (marginSystemWindowTop ? w.top : 0) + (marginSystemGestureTop ? g.top : 0),
            mr + (marginSystemWindowRight ? w.right : 0) + (marginSystemGestureRight ? g.right : 0),
            mb + (marginSystemWindowBottom ? w.bottom : 0) + (marginSystemGestureBottom ? g.bottom : 0));
        view.setLayoutParams(lp);
      }
      // Returning CONSUMED drops every inset type for the view's children, while Insetter itself
      // consumes only the system window insets and passes the rest on.
      return consumeSystemWindowInsets ? WindowInsetsCompat.CONSUMED : insets;
    });
    ViewCompat.requestApplyInsets(v);
  }
}
