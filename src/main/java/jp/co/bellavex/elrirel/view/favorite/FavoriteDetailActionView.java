/*
 * Composite favorite-detail view that inflates its own layout, then reads styled attributes in
 * init to set the icon, action button, title and four address fields. Fields show or hide through
 * a bit mask, a locale check and the panel flags. The AddressDetails getters read the live field
 * text. Tapping the address-adjust view hides the keyboard and then calls the registered
 * OnDetailActionListener. Loading state changes take effect only after a one-second delay, and a
 * newer request cancels any pending one.
 */
package jp.co.bellavex.elrirel.view.favorite;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.spot.model.MeetingPoint.AddressDetails;

import jp.co.bellavex.elrirel.AttrIdGroups;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.util.ArrivalRequestStatus;
import jp.co.bellavex.elrirel.ui.MapUtils;
import jp.co.bellavex.elrirel.ui.StringUtils;
import jp.co.bellavex.elrirel.ui.ViewAnimator;

/**
 * 実行ボタン付きのお気に入り画面用ビュー。
 */
public class FavoriteDetailActionView extends RelativeLayout implements AddressDetails {

    /**
     * Posted by setShowLoadingIcon after a 1000 ms delay. It swaps the icon for the spinner and
     * blanks the title. hideLoadingRunnable does not restore the title, so it stays empty until
     * setTitleText is called.
     */
    private final Runnable showLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            icon.setVisibility(INVISIBLE);
            loadingIcon.setVisibility(VISIBLE);
            titleView.setText("");
        }
    };

    /**
     * Reverses only the icon and spinner visibility. The title text is left as it is.
     */
    private final Runnable hideLoadingRunnable = new Runnable() {
        @Override
        public void run() {
            icon.setVisibility(VISIBLE);
            loadingIcon.setVisibility(INVISIBLE);
        }
    };

    /**
     * 詳細欄におけるイベントリスナー
     */
    public interface OnDetailActionListener {
        /**
         * 住所の微調整ビューを押下した時に呼ばれる。
         *
         * @param detailView 押下された詳細ビュー
         */
        boolean onDetailAction(FavoriteDetailActionView detailView);
    }

    private ImageView icon;
    private ProgressBar loadingIcon;
    private ImageButton actionButton;
    private TextView titleView;
    private EditText displayNameView;
    private EditText buildingNameView;
    private EditText meetingSpotView;
    private EditText arrivalRequestView;
    private ViewGroup detailIndicatorPanel;
    private ViewGroup detailTextPanel;
    private View horizontalSeparator;
    private TextView addressAdjustView;
    private View shortcutDescriptionView;
    private Switch shortcutSwitch;

    /**
     * May be null. It is only called from onAddressAdjustClick, which checks for null first.
     */
    private OnDetailActionListener detailActionListener;
    /**
     * These three flags are combined in updatePanelVisibility. When attrs is null they keep the
     * Java defaults, all false, which differ from the attribute defaults used in init.
     */
    private boolean useTextPanel;
    private boolean separatorVisible;
    private boolean showDetails;

    public FavoriteDetailActionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FavoriteDetailActionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * Must run after inflate in init. Before that, every lookup returns null.
     */
    private void findViews() {
        icon = findViewById(R.id.icon);
        loadingIcon = findViewById(R.id.detail_loading_icon);
        actionButton = findViewById(R.id.action_btn);
        titleView = findViewById(R.id.detail_title);
        displayNameView = findViewById(R.id.display_name_edit_text);
        buildingNameView = findViewById(R.id.building_name_edit_text);
        meetingSpotView = findViewById(R.id.meeting_spot_edit_text);
        arrivalRequestView = findViewById(R.id.arrival_request_edit_text);
        detailIndicatorPanel = findViewById(R.id.detail_indicator_panel);
        detailTextPanel = findViewById(R.id.detail_text_panel);
        horizontalSeparator = findViewById(R.id.horizontal_separator);
        addressAdjustView = findViewById(R.id.address_adjust_text_view);
        shortcutDescriptionView = findViewById(R.id.shortcut_description_view);
        shortcutSwitch = findViewById(R.id.set_shortcut_switch);
    }

    private void hideKeyboard() {
        // Uses this view's window token, so the keyboard is hidden for the window that holds this
        // view.
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * A blank text or hint leaves whatever the layout already set. If maxFieldLength is above 0,
     * the field's whole filter array is replaced by one length filter. For example, 20 stops input
     * at 20 characters. A value of 0 or less keeps the existing filters.
     */
    private void setupField(EditText editText, String text, String hint,
                            boolean invisible, int maxFieldLength) {
        if (!StringUtils.isBlankString(text)) {
            editText.setText(text);
        }
        if (!StringUtils.isBlankString(hint)) {
            editText.setHint(hint);
        }
        editText.setVisibility(invisible ? GONE : VISIBLE);
        if (maxFieldLength > 0) {
            InputFilter.LengthFilter displayNameFilter = new InputFilter.LengthFilter(maxFieldLength);
            editText.setFilters(new InputFilter[]{displayNameFilter});
        }
    }

    private void init(Context context, AttributeSet attrs) {
        inflate(context, R.layout.view_favorite_detail_action_view, this);

        setClipToPadding(false);
        setClipChildren(false);

        findViews();

        // Wired before the attrs null check, so the click works even for views built without
        // attributes.
        addressAdjustView.setOnClickListener(this::onAddressAdjustClick);

        loadingIcon.setVisibility(INVISIBLE);

        // With null attrs the view keeps the layout's own texts and visibilities.
        // updatePanelVisibility is not called.
        if (attrs == null) {
            return;
        }

        // The numeric indices below are positions within the AttrIdGroups.FavoriteDetailActionView
        // array.
        final TypedArray a = context.obtainStyledAttributes(attrs, AttrIdGroups.FavoriteDetailActionView, 0, 0);

        // アイコン画像の設定。
        Drawable iconDrawable = a.getDrawable(15);
        icon.setImageDrawable(iconDrawable);

        Drawable actionBtnDrawable = a.getDrawable(0);
        actionButton.setImageDrawable(actionBtnDrawable);

        titleView.setText(a.getString(22));
        titleView.setHint(a.getString(21));

        // Each bit hides one field: 0x1 display name, 0x2 building, 0x4 meeting spot, 0x8 arrival
        // request. For example, 5 (0x1|0x4) hides the display name and meeting spot.
        int hideMask = a.getInt(14, 0);

        // When this is false, the building and meeting-spot fields are hidden whatever the mask
        // says.
        boolean isJapan = MapUtils.isJapanese();

        // 各詳細項目のテキスト、ヒント文字列、非表示フラグ値、最大文字数を設定。
        // 表示名には初期テキストを指定しない。
        setupField(displayNameView, null, a.getString(1),
                (hideMask & 0x1) == 0x1, a.getInt(2, 0));
        setupField(buildingNameView,
                a.getString(5), a.getString(3),
                (hideMask & 0x2) == 0x2 || !isJapan, a.getInt(4, 0));
        setupField(meetingSpotView,
                a.getString(8), a.getString(6),
                (hideMask & 0x4) == 0x4 || !isJapan, a.getInt(7, 0));
        setupField(arrivalRequestView,
                a.getString(11), a.getString(9),
                (hideMask & 0x8) == 0x8, a.getInt(10, 0));

        useTextPanel = a.getBoolean(19, true);
        showDetails = a.getBoolean(18, false);
        separatorVisible = a.getBoolean(20, false);
        // Must follow the three flag reads above, since it derives panel visibility from them.
        updatePanelVisibility();

        boolean showHeaderButton = a.getBoolean(16, true);
        actionButton.setVisibility(showHeaderButton ? VISIBLE : GONE);

        // Frees the TypedArray. No attribute reads may follow this call.
        a.recycle();
    }

    /**
     * The keyboard is hidden before the listener runs. The boolean the listener returns is
     * ignored.
     */
    private void onAddressAdjustClick(View view) {
        hideKeyboard();
        if (detailActionListener != null) {
            detailActionListener.onDetailAction(FavoriteDetailActionView.this);
        }
    }

    /**
     * With showDetails false, useTextPanel true shows only the indicator panel and false shows
     * only the text panel. With showDetails true, both are shown.
     */
    private void updatePanelVisibility() {
        boolean indicatorPanelVisible = useTextPanel || showDetails;
        boolean textPanelVisible = !useTextPanel || showDetails;

        detailIndicatorPanel.setVisibility(indicatorPanelVisible ? VISIBLE : GONE);
        detailTextPanel.setVisibility(textPanelVisible ? VISIBLE : GONE);
        horizontalSeparator.setVisibility(separatorVisible ? VISIBLE : GONE);
    }

    @Override
    public boolean isShortcut() {
        return shortcutSwitch.isChecked();
    }

    /**
     * The arrival request field is not cleared.
     */
    public void clearInputs() {
        displayNameView.setText("");
        buildingNameView.setText("");
        meetingSpotView.setText("");
    }

    /**
     * Returns the EditText's live text object. Call toString for a fixed snapshot, as getVisit
     * does.
     */
    public CharSequence getArrivalRequest() {
        return arrivalRequestView.getText();
    }

    public EditText getArrivalRequestEditText() {
        return arrivalRequestView;
    }

    @Override
    public String getBuildingName() {
        return buildingNameView.getText().toString();
    }

    public EditText getBuildingNameView() {
        return buildingNameView;
    }

    @Override
    public String getDisplayName() {
        return displayNameView.getText().toString();
    }

    public EditText getDisplayNameView() {
        return displayNameView;
    }

    @Override
    public String getMeetingSpot() {
        return meetingSpotView.getText().toString();
    }

    public EditText getMeetingSpotView() {
        return meetingSpotView;
    }

    public String getTitleText() {
        return titleView.getText().toString();
    }

    /**
     * This returns the enum constant name matching the arrival request text, or "" when
     * findByDisplayName finds no match.
     */
    @Override
    public String getVisit() {
        // String -> String変換
        ArrivalRequestStatus arrivalRequestStatus = ArrivalRequestStatus.Companion.findByDisplayName(getContext(),
                getArrivalRequest().toString());
        if (arrivalRequestStatus != null) {
            return arrivalRequestStatus.name();
        } else {
            return "";
        }
    }

    /**
     * True if MapUtils.isViewAnimating reports either detail panel as animating.
     */
    public boolean hasVisiblePanel() {
        return MapUtils.isViewAnimating(detailTextPanel)
                || MapUtils.isViewAnimating(detailIndicatorPanel);
    }

    /**
     * Toggles the two views in opposite directions. This overrides the action-button visibility
     * that init set from the attributes.
     */
    public void setAddressAdjustMode(boolean enabled) {
        addressAdjustView.setVisibility(enabled ? GONE : VISIBLE);
        actionButton.setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setArrivalRequest(CharSequence arrivalRequest) {
        arrivalRequestView.setText(arrivalRequest);
    }

    public void setBuildingName(CharSequence buildingName) {
        buildingNameView.setText(buildingName);
    }

    /**
     * Affects only the four text fields. The shortcut switch and the address-adjust view keep
     * their state.
     */
    public void setDetailInputEnabled(boolean enabled) {
        displayNameView.setEnabled(enabled);
        buildingNameView.setEnabled(enabled);
        meetingSpotView.setEnabled(enabled);
        arrivalRequestView.setEnabled(enabled);
    }

    public void setDisplayName(CharSequence displayName) {
        displayNameView.setText(displayName);
    }

    public void setIsShortcut(boolean isShortcut) {
        shortcutSwitch.setChecked(isShortcut);
    }

    public void setMeetingSpot(CharSequence meetingSpot) {
        meetingSpotView.setText(meetingSpot);
    }

    public void setOnArrivalRequestClickListener(View.OnClickListener clickListener) {
        arrivalRequestView.setOnClickListener(clickListener);
    }

    public void setOnDetailActionClickListener(OnDetailActionListener listener) {
        detailActionListener = listener;
    }

    public void setOnShortcutDescriptionClickListener(View.OnClickListener listener) {
        shortcutDescriptionView.setOnClickListener(listener);
    }

    /**
     * Stores the flag and animates only the panel chosen by useTextPanel. It does not call
     * updatePanelVisibility, so the other panel and the separator are left as they are.
     */
    public void setShowDetails(boolean show) {
        showDetails = show;

        if (useTextPanel) {
            if (show)
                ViewAnimator.startShowAnimation(detailTextPanel);
            else
                ViewAnimator.startHideAnimation(detailTextPanel);
        } else {
            if (show)
                ViewAnimator.startShowAnimation(detailIndicatorPanel);
            else
                ViewAnimator.startHideAnimation(detailIndicatorPanel);
        }
    }

    /**
     * Both pending runnables are removed first, so only the latest call takes effect. For example,
     * calling true and then false within a second means the spinner is never shown.
     */
    public void setShowLoadingIcon(boolean isLoading) {
        removeCallbacks(hideLoadingRunnable);
        removeCallbacks(showLoadingRunnable);

        if (isLoading) {
            postDelayed(showLoadingRunnable, 1000);
        } else {
            postDelayed(hideLoadingRunnable, 1000);
        }
    }

    public void setTitleText(String title) {
        titleView.setText(title);
    }
}
