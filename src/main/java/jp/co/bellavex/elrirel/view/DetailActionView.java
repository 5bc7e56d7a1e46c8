/*
 * Builds a compound row from the view_detail_action layout: an icon that can be swapped for a
 * loading spinner, a title, four editable detail fields, an action button, an optional tappable
 * action panel, and an indicator column with optional top and bottom extensions. init inflates the
 * layout, caches the children, wires the two click handlers, then applies XML attributes and calls
 * updateLayoutState. The flags indicatorDetailShown and detailsShown together decide which of the
 * indicator panel and the detail text panel are visible. setShowIndicatorDetail recomputes the
 * whole layout through updateLayoutState, while setShowDetails only animates the one panel
 * affected. A tap on the action button expands or collapses the details unless a listener consumes
 * it or toggling is disabled.
 */
package jp.co.bellavex.elrirel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import jp.co.bellavex.elrirel.AttrIdGroups;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.ui.ViewAnimator;

public class DetailActionView extends RelativeLayout{
    private OnActionClickListener actionClickListener;
    private OnDetailActionClickListener detailActionClickListener;

    /**
     * When true, the indicator column stays visible even while details are collapsed, and
     * expanding or collapsing affects only detailTextPanel; when false, it affects the whole
     * detailIndicatorPanel.
     */
    private boolean indicatorDetailShown;
    private boolean horizontalSeparatorShown;
    /**
     * Expanded state, flipped by the action button when toggling is enabled and no listener
     * consumes the click.
     */
    private boolean detailsShown;
    /**
     * Starts false and is never read from attributes, so the action button toggles nothing until
     * setDetailToggleEnabled(true) is called.
     */
    private boolean detailToggleEnabled;

    private ImageView icon;
    private ProgressBar loadingIcon;
    private ImageButton actionButton;
    private TextView titleView;
    private EditText detail0View;
    private EditText detail1View;
    private EditText detail2View;
    private TextView detail2NoneText;
    private EditText detail3View;
    private TextView detail3NoneText;

    private ImageView actionIcon;
    private TextView actionTitle;

    private ViewGroup detailIndicatorPanel;
    private ViewGroup detailTextPanel;
    private ViewGroup detailActionPanel;

    /**
     * The two offset panels also carry a Boolean tag, written by setShowTopIndicator and
     * setShowBottomIndicator, that updateLayoutState reads back to re-derive their visibility.
     */
    private View indicatorTopOffsetPanel;
    private View indicatorTopOffset;
    private View indicatorBottomOffsetPanel;
    private View indicatorBottomOffset;
    private View indicatorPanel;
    private View indicator;
    private View horizontalSeparator;
    private View separatorHorizontal8dp;
    private View viewDivider;

    /**
     * Returning true consumes the tap; returning false lets the built-in detail toggle run.
     */
    public interface OnActionClickListener{
        public boolean onActionClick(DetailActionView view);
    }
    /**
     * The panel's click handler ignores the returned value.
     */
    public interface OnDetailActionClickListener{
        public boolean onDetailActionClick(DetailActionView view);
    }

    public DetailActionView(Context context, AttributeSet attrs){
        this(context, attrs, 0);
    }

    public DetailActionView(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Empty or null text and hint leave whatever the layout already defines; a maxLength of 0 or
     * less leaves the filters unchanged, while a positive value replaces all existing filters with
     * one length limit.
     */
    private void configureDetailField(EditText field, String text, String hint, boolean hide, int maxLength){
        if(!TextUtils.isEmpty(text))
            field.setText(text);
        if(!TextUtils.isEmpty(hint))
            field.setHint(hint);
        field.setVisibility(hide ? View.GONE : View.VISIBLE);
        if (maxLength > 0) {
            field.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength) });
        }
    }

    /**
     * Order matters: children must be looked up before the click handlers and attributes use them,
     * and the layout flags must be read before updateLayoutState runs.
     */
    private void init(Context context, AttributeSet attrs){
        DetailActionView.inflate(context, R.layout.view_detail_action, this);

        setClipToPadding(false);
        setClipChildren(false);

        icon = (ImageView) findViewById(R.id.icon);
        loadingIcon = (ProgressBar) findViewById(R.id.detail_loading_icon);
        actionButton = (ImageButton) findViewById(R.id.action_btn);
        titleView = (TextView) findViewById(R.id.detail_title);
        detail0View = (EditText) findViewById(R.id.detail0);
        detail1View = (EditText) findViewById(R.id.detail1);
        detail2View = (EditText) findViewById(R.id.detail2);
        detail2NoneText = (TextView) findViewById(R.id.detail2NoneText);
        detail3View = (EditText) findViewById(R.id.detail3);
        detail3NoneText = (TextView) findViewById(R.id.detail3NoneText);

        detailIndicatorPanel = (ViewGroup) findViewById(R.id.detail_indicator_panel);
        detailTextPanel = (ViewGroup) findViewById(R.id.detail_text_panel);
        detailActionPanel = (ViewGroup) findViewById(R.id.detail_action);

        indicatorTopOffsetPanel = this.findViewById(R.id.indicator_top_offset_panel);
        indicatorTopOffset = this.findViewById(R.id.indicator_top_offset);
        indicatorBottomOffsetPanel = this.findViewById(R.id.indicator_bottom_offset_panel);
        indicatorBottomOffset = this.findViewById(R.id.indicator_bottom_offset);
        indicatorPanel = this.findViewById(R.id.indicator_panel);
        indicator = this.findViewById(R.id.indicator);
        horizontalSeparator = this.findViewById(R.id.horizontal_separator);
        separatorHorizontal8dp = this.findViewById(R.id.view_detail_action_separator_horizontal_8dp);
        viewDivider = this.findViewById(R.id.view_detail_action_view_divider);

        actionIcon = (ImageView) findViewById(R.id.detail_action_icon);
        actionTitle = (TextView) findViewById(R.id.detail_action_title);

        actionButton.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(final View view){
                io.karte.android.visualtracking.b.c_2.a("android.view.View$OnClickListener#onClick", new Object[]{view});
                // The short-circuit means a listener that returns true stops the toggle; with no
                // listener, or one that returns false, the details flip only if
                // detailToggleEnabled is set.
                if(actionClickListener == null || !actionClickListener.onActionClick(DetailActionView.this))
                    if(detailToggleEnabled)
                        setShowDetails(!detailsShown);
            }
        });
        detailActionPanel.setOnClickListener(new OnClickListener(){
            @Override
            public void onClick(final View view){
                io.karte.android.visualtracking.b.c_2.a("android.view.View$OnClickListener#onClick", new Object[]{view});
                if(detailActionClickListener != null)
                    detailActionClickListener.onDetailActionClick(DetailActionView.this);
            }
        });

        // INVISIBLE rather than GONE keeps the spinner's layout space reserved while the icon is
        // shown.
        loadingIcon.setVisibility(View.INVISIBLE);

        // Without attributes the flags keep their false defaults and updateLayoutState is never
        // called, so panel visibility stays as the inflated layout defines it.
        if(attrs == null){
            return;
        }

        // Values are read by position within AttrIdGroups.detailActionViewAttrs, so each index
        // here must match that array's order.
        TypedArray array = context.obtainStyledAttributes(attrs, AttrIdGroups.detailActionViewAttrs, 0, 0);
        icon.setImageDrawable(array.getDrawable(15));
        final Drawable actionDrawable = array.getDrawable(0);
        actionButton.setImageDrawable(actionDrawable);
        titleView.setText(array.getString(22));
        titleView.setHint(array.getString(21));
        // Each bit hides one field: 0x01 detail0, 0x02 detail1, 0x04 detail2, 0x08 detail3. For
        // example, a mask of 5 (0x01 | 0x04) hides detail0 and detail2 and shows the other two.
        final int fieldMask = array.getInt(14, 0);
        // detail0 is given null text, so only its hint, visibility and length limit come from
        // attributes.
        configureDetailField(detail0View,
                null,
                array.getString(1),
                (fieldMask & 0x01) == 0x01,
                array.getInt(2, 0));
        configureDetailField(detail1View,
                array.getString(5),
                array.getString(3),
                (fieldMask & 0x02) == 0x02,
                array.getInt(4, 0));
        configureDetailField(detail2View,
                array.getString(8),
                array.getString(6),
                (fieldMask & 0x04) == 0x04,
                array.getInt(7, 0));
        configureDetailField(detail3View,
                array.getString(11),
                array.getString(9),
                (fieldMask & 0x08) == 0x08,
                array.getInt(10, 0));
        // Defaults: indicator column shown, details collapsed, separator hidden, which
        // updateLayoutState turns into a visible indicator with the text panel gone.
        indicatorDetailShown = array.getBoolean(19, true);
        detailsShown = array.getBoolean(18, false);
        horizontalSeparatorShown = array.getBoolean(20, false);

        updateLayoutState();

        final boolean showAction = array.getBoolean(16, true);
        actionButton.setVisibility(showAction ? View.VISIBLE : View.GONE);

        final boolean showActionPanel = array.getBoolean(17, false);
        detailActionPanel.setVisibility(showActionPanel ? View.VISIBLE : View.GONE);

        final Drawable actionIconDrawable = array.getDrawable(12);
        actionIcon.setImageDrawable(actionIconDrawable);
        actionTitle.setText(array.getString(13));

        // Recycling must come after the last read from the array.
        array.recycle();
    }

    /**
     * Only long-click and focus are switched, not setEnabled, so the field stays enabled and an
     * OnClickListener set through setDetailNOnClickListener can still react to taps while typing
     * is blocked.
     */
    private void setEditTextInputEnabled(EditText view, boolean enabled){
        view.setLongClickable(enabled);
        view.setFocusable(enabled);
        view.setFocusableInTouchMode(enabled);
    }

    /**
     * Truth table of the two flags: indicator on and details off hides only the text panel;
     * indicator off and details off hides the whole detailIndicatorPanel; any case with details on
     * shows both panels.
     */
    private void updateLayoutState(){
        boolean detailHide = !indicatorDetailShown && !detailsShown;
        boolean detailContentHide = indicatorDetailShown && !detailsShown;
        detailIndicatorPanel.setVisibility(detailHide ? View.GONE : View.VISIBLE);
        detailTextPanel.setVisibility(detailContentHide ? View.GONE : View.VISIBLE);

        // A missing tag counts as false; the tag only shows the extension while the indicator
        // column is shown, otherwise the panel is made INVISIBLE.
        boolean showTopOffset = indicatorTopOffsetPanel.getTag() != null && (Boolean) indicatorTopOffsetPanel.getTag() && indicatorDetailShown;
        indicatorTopOffsetPanel.setVisibility(showTopOffset ? View.VISIBLE : View.INVISIBLE);
        boolean showBottomOffset = indicatorBottomOffsetPanel.getTag() != null && (Boolean) indicatorBottomOffsetPanel.getTag() && indicatorDetailShown;
        indicatorBottomOffsetPanel.setVisibility(showBottomOffset ? View.VISIBLE : View.INVISIBLE);
        indicatorPanel.setVisibility(indicatorDetailShown ? View.VISIBLE : View.INVISIBLE);
        horizontalSeparator.setVisibility(horizontalSeparatorShown ? View.VISIBLE : View.GONE);
        // With details fully hidden, the indicator panel collapses to height 0 and stops
        // stretching to the bottom of detail_indicator_panel; otherwise it wraps its content and
        // aligns its bottom with that panel.
        final LayoutParams layoutParams = (RelativeLayout.LayoutParams)indicatorPanel.getLayoutParams();
        if(detailHide){
            layoutParams.height = 0;
            // removeRule exists only from API 17; below that, addRule with anchor 0 clears the
            // rule instead.
            if (Build.VERSION.SDK_INT < 17) {
                layoutParams.addRule(ALIGN_BOTTOM, 0);
            } else {
                layoutParams.removeRule(ALIGN_BOTTOM);
            }
        } else {
            layoutParams.height = LayoutParams.WRAP_CONTENT;
            layoutParams.addRule(ALIGN_BOTTOM, R.id.detail_indicator_panel);
        }
        indicatorPanel.setLayoutParams(layoutParams);
    }

    public CharSequence getDetail0Text(){
        return detail0View.getText();
    }

    public EditText getDetail0View(){
        return detail0View;
    }

    public CharSequence getDetail1Text(){
        return detail1View.getText();
    }

    public EditText getDetail1View(){
        return detail1View;
    }

    public CharSequence getDetail2Text(){
        return detail2View.getText();
    }

    public EditText getDetail2View(){
        return detail2View;
    }

    public CharSequence getDetail3Text(){
        return detail3View.getText();
    }

    public EditText getDetail3View(){
        return detail3View;
    }

    public String getTitleText(){
        return titleView.getText().toString();
    }

    public boolean isDetailsShown(){
        return detailsShown;
    }

    public boolean isDetailToggleEnabled(){
        return detailToggleEnabled;
    }

    /**
     * Unlike isDetailsShown, isShown is false if this view or any ancestor is not visible, or
     * while a hide leaves the panel GONE.
     */
    public boolean isDetailTextShown(){
        return detailTextPanel.isShown();
    }

    public void setActionImageResource(int resId){
        actionButton.setImageResource(resId);
    }

    public void setDetail0Text(String text){
        detail0View.setText(text);
    }

    public void setDetail1Hint(int hintResId){
        detail1View.setHint(hintResId);
    }

    public void setDetail1InputEnabled(boolean enabled){
        setEditTextInputEnabled(detail1View, enabled);
    }

    public void setDetail1OnClickListener(OnClickListener onClickListener){
        detail1View.setOnClickListener(onClickListener);
    }

    public void setDetail1Text(String text){
        detail1View.setText(text);
    }

    public void setDetail2Hint(int hintResId){
        detail2View.setHint(hintResId);
    }

    public void setDetail2InputEnabled(boolean enabled){
        setEditTextInputEnabled(detail2View, enabled);
    }

    public void setDetail2OnClickListener(OnClickListener onClickListener){
        detail2View.setOnClickListener(onClickListener);
    }

    public void setDetail2Text(String text){
        detail2View.setText(text);
    }

    public void setDetail3Hint(int hintResId){
        detail3View.setHint(hintResId);
    }

    public void setDetail3InputEnabled(boolean enabled){
        setEditTextInputEnabled(detail3View, enabled);
    }

    public void setDetail3OnClickListener(OnClickListener onClickListener){
        detail3View.setOnClickListener(onClickListener);
    }

    public void setDetail3Text(String text){
        detail3View.setText(text);
    }

    public void setDetailActionShown(boolean shown){
        detailActionPanel.setVisibility(shown ? View.VISIBLE : View.GONE);
    }

    /**
     * Uses setEnabled on all four fields, unlike setDetailNInputEnabled, which only changes focus
     * and long-click on one field.
     */
    public void setDetailInputEnabled(boolean enabled){
        detail0View.setEnabled(enabled);
        detail1View.setEnabled(enabled);
        detail2View.setEnabled(enabled);
        detail3View.setEnabled(enabled);
    }

    public void setDetailToggleEnabled(boolean detailToggleEnabled){
        this.detailToggleEnabled = detailToggleEnabled;
    }

    @Override
    public void setEnabled(boolean enabled){
        super.setEnabled(enabled);
    }

    public void setIconEnabled(boolean enabled){
        this.icon.setEnabled(enabled);
    }

    public void setIconImageResource(int resId){
        icon.setImageResource(resId);
    }

    /**
     * The same colour resource is applied to the indicator and both offset strips so they read as
     * one bar.
     */
    public void setIndicatorColorResource(int colorResId){
        indicatorTopOffset.setBackgroundResource(colorResId);
        indicatorBottomOffset.setBackgroundResource(colorResId);
        indicator.setBackgroundResource(colorResId);
    }

    public void setOnActionClickListener(OnActionClickListener listener){
        actionClickListener = listener;
    }

    public void setOnDetailActionClickListener(OnDetailActionClickListener listener){
        detailActionClickListener = listener;
    }

    public void setShowActionBtn(boolean show){
        actionButton.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows or hides the strip at once with GONE, and stores the choice as a tag; a later
     * updateLayoutState uses INVISIBLE instead and shows the strip only if this tag is true and
     * the indicator column is shown.
     */
    public void setShowBottomIndicator(boolean show){
        indicatorBottomOffsetPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        indicatorBottomOffsetPanel.setTag(show);
    }

    /**
     * Only animates the panel chosen by indicatorDetailShown and does not call updateLayoutState,
     * so indicatorPanel height and alignment are not recomputed here.
     */
    public void setShowDetails(final boolean show){
        detailsShown = show;
        if(indicatorDetailShown){
            if(show)
                ViewAnimator.startShowAnimation(detailTextPanel);
            else
                ViewAnimator.startHideAnimation(detailTextPanel);
        } else {
            if(show)
                ViewAnimator.startShowAnimation(detailIndicatorPanel);
            else
                ViewAnimator.startHideAnimation(detailIndicatorPanel);
        }
    }

    /**
     * The horizontal separator is tied to the same flag, so hiding the indicator column also hides
     * the separator.
     */
    public void setShowIndicatorDetail(boolean show){
        indicatorDetailShown = show;
        horizontalSeparatorShown = show;
        updateLayoutState();
    }

    /**
     * Besides swapping the icon for the spinner, this clears the title; showIconRunnable does not
     * restore it.
     */
    private final Runnable showLoadingRunnable = new Runnable(){
        @Override
        public void run(){
            icon.setVisibility(INVISIBLE);
            loadingIcon.setVisibility(VISIBLE);
            titleView.setText("");
        }
    };
    private final Runnable showIconRunnable = new Runnable(){
        @Override
        public void run(){
            icon.setVisibility(VISIBLE);
            loadingIcon.setVisibility(INVISIBLE);
        }
    };

    /**
     * Both pending runnables are removed before posting, so only the latest call takes effect 1000
     * ms later. For example, show(true) then show(false) within a second never shows the spinner.
     */
    public void setShowLoadingIcon(final boolean show){
        removeCallbacks(showIconRunnable);
        removeCallbacks(showLoadingRunnable);
        if(show)
            postDelayed(showLoadingRunnable, 1000);
        else
            postDelayed(showIconRunnable, 1000);
    }

    public void setShowTopIndicator(boolean show){
        indicatorTopOffsetPanel.setVisibility(show ? View.VISIBLE : View.GONE);
        indicatorTopOffsetPanel.setTag(show);
    }

    public void setTitleText(String text){
        titleView.setText(text);
    }

}
