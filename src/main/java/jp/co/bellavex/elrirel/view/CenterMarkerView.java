/*
 * Inflates a layout holding a marker button, an icon and a text label into this ConstraintLayout,
 * and exposes setters for the button's background, text, enabled and selected state, icon and
 * click listener. The constructor looks up the three child views once and stores them in fields
 * that every other method uses, and it starts with the label hidden. getMarkerLocation gives the
 * horizontal centre of the button's bottom edge, so it only has meaningful values after layout has
 * run.
 */
package jp.co.bellavex.elrirel.view;

import android.animation.LayoutTransition;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import jp.co.bellavex.elrirel.R;

public class CenterMarkerView extends ConstraintLayout {

    @SuppressWarnings("unused")
    public CenterMarkerView(Context context) {
        this(context, null);
    }

    public CenterMarkerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CenterMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // inflate attaches the layout's views as children of this view, so it must run before the
        // findViewById lookups below or they would return null.
        inflate(context, R.layout.view_center_marker, this);

        markerBtn = (ViewGroup) findViewById(R.id.marker_btn);
        marker = (ImageView) findViewById(R.id.marker);
        markerBtnText = (TextView) findViewById(R.id.marker_btn_text);

        // The label starts GONE, so the button is first laid out without it until a caller shows
        // it.
        setMarkerBtnTextVisible(false);

        // With no layout transition on the button, nothing is tuned; otherwise the
        // CHANGE_DISAPPEARING start delay is set to 0, so the remaining views start re-laying out
        // as soon as a child such as the label disappears instead of waiting for the fade to
        // finish.
        LayoutTransition transition = markerBtn.getLayoutTransition();
        if (transition == null)
            return;
        //noinspection MagicConstant
        transition.setStartDelay(LayoutTransition.CHANGE_DISAPPEARING, 0);
    }

    private ViewGroup markerBtn;
    private ImageView marker;
    private TextView markerBtnText;

    public View getMarkerBtn() {
        return markerBtn;
    }

    /**
     * Uses the button's frame in its parent's coordinates: for example left 100, width 60 and
     * bottom 200 give (130, 200). Before layout all three values are 0.
     */
    public Point getMarkerLocation() {
        return new Point(
                markerBtn.getLeft() + markerBtn.getWidth() / 2,
                markerBtn.getBottom());
    }

    public boolean isMarkerBtnEnabled() {
        return markerBtn.isEnabled();
    }

    public void setMarkerBtnTextVisible(boolean visible) {
        // GONE rather than INVISIBLE, so the hidden label takes no space and the button can shrink
        // around the icon.
        markerBtnText.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setMarkerBtnBackgroundResource(int resid) {
        markerBtn.setBackgroundResource(resid);
    }

    public void setMarkerBtnText(int resid) {
        markerBtnText.setText(resid);
    }

    public void setMarkerEnabled(boolean enabled) {
        markerBtn.setEnabled(enabled);
    }

    /**
     * A highlighted button shows its selected state (the pin's background selector).
     */
    public void setHighlighted(boolean highlighted) {
        markerBtn.setSelected(highlighted);
    }

    public void setMarkerIcon(int resid) {
        marker.setImageResource(resid);
    }

    public void setOnMarkerBtnClickListener(OnClickListener listener) {
        markerBtn.setOnClickListener(listener);
    }

}
