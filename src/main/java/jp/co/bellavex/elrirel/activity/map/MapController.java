/*
 * Runs a map screen as a small state machine over the integer states 1 to 4. It reacts to map
 * gestures, marker clicks and dialog results coming from the map fragment. onCreate must run
 * first, because it inflates the layout and fills the map, control panel and status bar fields
 * that most other methods dereference. A transition through StateTransitioner records the previous
 * state and reconfigures gestures, markers, panel icons and bar colour, while each gesture
 * callback only shows or hides panels and the center marker for the current state. A global layout
 * listener on the info panel waits for layout to settle, re-centers the marker, then reports to a
 * DirtyMarkerCallback that pads the map by the panel height.
 */
package jp.co.bellavex.elrirel.activity.map;

import timber.log.Timber;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.fragment.BaseFragment;
import jp.co.bellavex.elrirel.fragment.BookingFragment;
import jp.co.bellavex.elrirel.fragment.StatusBarFragment;
import jp.co.bellavex.elrirel.fragment.dialog.BaseDialogFragment;
import jp.co.bellavex.elrirel.fragment.dialog.MessageDialog;
import jp.co.bellavex.elrirel.fragment.map.MapFragment;
import jp.co.bellavex.elrirel.ui.MapUtils;
import jp.co.bellavex.elrirel.ui.StringUtils;
import jp.co.bellavex.elrirel.ui.ViewAnimator;
import jp.co.bellavex.elrirel.view.CenterMarkerView;
import app.model.Address;

/**
 * Listens both to map events and to dialog results; request codes 1 and 2, given to
 * setTargetFragment for the dialogs built here, are the ones onDialogResult handles.
 */
public class MapController implements MapFragment.MapEventListener,
        BaseDialogFragment.OnDialogResultListener {
    private final FragmentActivity activity;
    private final int layoutResId;
    /**
     * Every transition this class starts (map ready, dialog result, back press) goes through this
     * setter; createStateSetter supplies a StateTransitioner that does the reconfiguration.
     */
    private final StateSetter stateSetter;
    private final MapDataSource dataSource;
    /**
     * Starts at 1, may be replaced from the saved bundle in onCreate, and most gesture handlers
     * treat 1 and 3 alike.
     */
    private int state = 1;
    /**
     * Written only by StateTransitioner just before each change; handleBackPress reads it to
     * decide where state 2 returns to.
     */
    private int previousState;
    private MapFragment mapFragment;
    private BookingFragment controlPanelFragment;
    private View controlInfoPanel;
    private StatusBarFragment markerStateFragment;

    private final PanelVisibility panelVisibility;
    private final StateRules stateRules;
    private final DirtyMarkerCallback dirtyMarkerCallback;
    /**
     * Pixel padding applied on the right of an edit text while its warning icon is shown; read
     * once in onCreate.
     */
    private int warningIconPaddingRight;

    public interface StateSetter {
        void setState(int state);
    }

    /**
     * Holds the stored location plus per-index marker names and details; setCurrentLocation
     * receives the map center once it moves outside the near-marker radius.
     */
    public interface MapDataSource {

        int getTitleResId();

        int getMessageResId();

        boolean isAutoCenter();

        int isTrafficVisible();

        int getMarkerCount();

        int getZoomLevel();

        void setCurrentLocation(LatLng currentLocation);

        Address getCurrentLocation();

        String getMarkerName(int index);

        String getMarkerDetail(int index);
    }

    /**
     * While this reports false, the global layout listener schedules no re-center.
     */
    public interface PanelVisibility {

        boolean isVisible();

    }

    /**
     * Decides whether the re-center pass repositions the marker or only reports completion.
     */
    public interface StateRules {

        boolean isInitialState();
    }

    /**
     * Called at the end of a re-center pass, including the case where the marker was not
     * repositioned.
     */
    public interface DirtyMarkerCallback {

        void onFinished();
    }

    /**
     * Uses the built-in state rules and dirty-marker callback, both of which read this instance's
     * live state and fragments when called.
     */
    public MapController(FragmentActivity activity,
                         int layoutResId, MapDataSource dataSource,
                         StateSetter stateSetter,
                         PanelVisibility panelVisibility) {

        this.activity = activity;
        this.layoutResId = layoutResId;
        this.dataSource = dataSource;
        this.stateSetter = stateSetter;
        this.panelVisibility = panelVisibility;

        stateRules = createStateRules();
        dirtyMarkerCallback = createDirtyMarkerCallback();
    }

    /**
     * Lets a caller supply both strategies instead of the built-in ones; they are stored as given.
     */
    public MapController(FragmentActivity activity,
                         int layoutResId, MapDataSource dataSource,
                         StateSetter stateSetter,
                         PanelVisibility panelVisibility,
                         StateRules stateRules,
                         DirtyMarkerCallback dirtyMarkerCallback) {

        this.activity = activity;
        this.layoutResId = layoutResId;
        this.dataSource = dataSource;
        this.stateSetter = stateSetter;
        this.panelVisibility = panelVisibility;

        this.stateRules = stateRules;
        this.dirtyMarkerCallback = dirtyMarkerCallback;
    }

    /**
     * Looks up by the class simple name, the same tag createFragment uses; when nothing is
     * attached, casting null yields null.
     */
    @SuppressWarnings("unchecked")
    private <T extends BaseFragment> T findFragment(Class<T> clazz) {
        return (T) clazz.cast(activity.getSupportFragmentManager().findFragmentByTag(clazz.getSimpleName()));
    }

    /**
     * A missing camera position or target counts as not near; 2.0F is passed straight to
     * MapUtils.isWithinDistance, which defines its unit.
     */
    private boolean isNearMarker(LatLng cameraPosition,
                                 Address targetPosition) {
        if (cameraPosition == null || targetPosition == null) {
            return false;
        }

        LatLng latLng =
                new LatLng(targetPosition.getLatitude(),
                        targetPosition.getLongitude());

        return MapUtils.isWithinDistance(cameraPosition, latLng, 2.0F);
    }

    public View getControlInfoPanel() {
        return controlInfoPanel;
    }

    /**
     * Reads state on each call, so the answer follows later transitions; states 1 and 3 count as
     * initial.
     */
    public StateRules createStateRules() {
        return new StateRules() {
            @Override
            public boolean isInitialState() {
                return state == 1 ||
                        state == 3;
            }
        };
    }

    public MapFragment getMapFragment() {
        return mapFragment;
    }

    /**
     * Moves to the stored location, or to the device location when none is stored, then re-applies
     * the current state through the setter so the ready map gets that state's settings.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        if (dataSource.getCurrentLocation() != null) {
            mapFragment.moveToPoint(dataSource.getCurrentLocation());
        } else {
            mapFragment.moveToCurrentLocation(false);
        }
        stateSetter.setState(state);
    }

    /**
     * Ignored in state 4; a center still within the near-marker radius of the stored location does
     * not replace it, so the stored address changes only once the center leaves that radius.
     */
    @Override
    public void onMapCenterChanged(LatLng p0) {
        if (state == 4) {
            return;
        }

        final Address currentAddressPoint = dataSource.getCurrentLocation();
        if (isNearMarker(p0, currentAddressPoint)) {
            return;
        }

        dataSource.setCurrentLocation(p0);
    }

    /**
     * When a move ends, states 1 and 3 fade the panels in over 300 ms and state 2 keeps them
     * hidden; any other state returns before the marker is touched.
     */
    @Override
    public void onMapMoveUp() {
        switch (state) {
            case 1:
            case 3:
                setPanelVisibleDelayed(true,
                        300L);
                break;
            case 2:
                break;
            default:
                return;
        }

        if (mapFragment.isMarkerEnabled()) {
            mapFragment.setMarkerVisible(dataSource.isAutoCenter());
        }
    }

    /**
     * Only state 4 hides the center marker and balloon before markers are fitted.
     */
    @Override
    public void onBeforeFitMarkers() {
        if (state == 4) {
            mapFragment.setMarkerVisible(false);
            mapFragment.showBalloon(false, false, 0);
        }
    }

    /**
     * State 4 shows the marker and hides the balloon, states 1 and 3 hide the panels at once, and
     * state 2 always leaves the marker hidden.
     */
    @Override
    public void onMapMove() {
        switch (state) {
            case 4:
                mapFragment.setMarkerVisible(true);
                mapFragment.showBalloon(false, false, 0);
                break;
            case 1:
            case 3:
                setPanelsVisible(false);
                break;
            case 2:
                if (mapFragment.isMarkerEnabled()) {
                    mapFragment.setMarkerVisible(dataSource.isAutoCenter());
                }
                mapFragment.setMarkerVisible(false);
                break;
        }
    }

    /**
     * States 1 and 3 fade the panels out over 500 ms; state 2 shows the action button only when
     * auto-center is on.
     */
    @Override
    public void onMapTouch() {
        switch (state) {
            case 1:
            case 3:
                setPanelVisibleDelayed(false,
                        500L);
                mapFragment.setMarkerVisible(false);
                break;
            case 2:
                mapFragment.setMarkerVisible(false);
                mapFragment.setActionButtonVisible(dataSource.isAutoCenter());
                break;
        }
    }

    /**
     * State 2 passes true for discludeControlPanel, so map controls and the info panel hide while
     * the control panel fragment keeps its current look.
     */
    @Override
    public void onMapMultiTouch() {
        switch (state) {
            case 1:
            case 3:
                setPanelsVisible(false);
                break;
            case 2:
                animatePanels(false, 0,
                        true);
                break;
        }
    }

    /**
     * Only state 4 reacts; resId is used as the marker index into the data source, and a marker
     * with an empty name opens no dialog. Request code 1 leads onDialogResult to state 3.
     */
    @Override
    public void onMarkerClicked(int resId, Marker marker) {
        if (state != 4) {
            return;
        }

        Bundle extras = new Bundle();
        extras.putInt("extra_pin_marker_res_id",
                resId);

        final String markerName = dataSource.getMarkerName(resId);
        if (StringUtils.isEmpty(markerName)) {
            return;
        }

        final String title = activity.getString(R.string.dialog_title_adjust,
                markerName);

        new MessageDialog.AlertDialogBuilder()
                .setTitle(title)
                .setMessage(dataSource.getMarkerDetail(resId))
                .setPositiveText(
                        activity.getString(R.string.dialog_adjust))
                .setNegativeText(
                        activity.getString(R.string.dialog_cancel))
                .show(activity.getSupportFragmentManager())
                .setTargetFragment(null,
                        1);
    }

    /**
     * States 1 and 3 restore the panels unless a drag is in progress; state 4 restores them
     * unconditionally; state 2 only updates the marker.
     */
    @Override
    public void onDimmerClicked() {
        switch (state) {
            case 1:
            case 3:
                if (mapFragment.isDragging()) {
                    break;
                }
                setPanelsVisible(true);
                mapFragment.setMarkerVisible(dataSource.isAutoCenter());
                break;
            case 2:
                if (mapFragment.isDragging()) {
                    break;
                }
                if (mapFragment.isMarkerEnabled()) {
                    mapFragment.setMarkerVisible(dataSource.isAutoCenter());
                }
                break;
            case 4:
                setPanelsVisible(true);
                break;
        }
    }

    public StateSetter createStateSetter() {
        return new StateTransitioner();
    }

    /**
     * Records previousState, then rewrites gesture flags, marker, control panel icon and status
     * bar colour for the new state; mapFragment, controlPanelFragment and markerStateFragment must
     * already be set by onCreate.
     */
    private class StateTransitioner
            implements StateSetter {

        @Override
        public void setState(int state) {
            // Captured before the overwrite so handleBackPress in state 2 knows whether to go back
            // to 3.
            previousState = MapController.this.state;
            MapController.this.state = state;
            switch (state) {
                case 1:
                case 3:
                    mapFragment.setScrollEnabled(true);
                    mapFragment.setZoomEnabled(true);
                    mapFragment.setMarkerVisible(true);
                    mapFragment.setTouchMode(0);
                    mapFragment.setRotateEnabled(true);
                    // The action button shows only while a network is connected or connecting; the
                    // isAutoCenter call after it decides the final marker visibility.
                    mapFragment.setActionButtonVisible(isNetworkAvailable());
                    mapFragment.setMarkerVisible(dataSource.isAutoCenter());

                    mapFragment.setTrafficMode(dataSource.isTrafficVisible());
                    mapFragment.setMarkerCount(dataSource.getMarkerCount());
                    mapFragment.setZoomLevel(dataSource.getZoomLevel());

                    // If the camera is already near the stored address, only the center marker is
                    // redrawn; otherwise the camera moves there at zoom 15. With no stored address
                    // nothing moves.
                    Address addr = dataSource.getCurrentLocation();
                    if (addr != null) {
                        if (!isNearMarker(mapFragment.getCenterLatLng(), addr)) {
                            mapFragment.moveToPointZoom(addr,
                                    15.0F);
                        } else {
                            mapFragment.refreshCenterMarker();
                        }
                    }

                    controlPanelFragment.setNavigationIcon(R.drawable.ico_arrow_left);
                    controlPanelFragment.onUpdate();

                    markerStateFragment.setBarColor(
                            StatusBarFragment.BarColor.DEFAULT);

                    setPanelsVisible(true);

                    break;
                case 2:
                    mapFragment.setScrollEnabled(true);
                    mapFragment.setZoomEnabled(true);
                    mapFragment.setMarkerVisible(false);
                    mapFragment.showBalloon(false, false, 0);
                    mapFragment.setRotateEnabled(true);

                    mapFragment.setActionButtonVisible(false);
                    mapFragment.setMarkerVisible(false);

                    // Near the stored location only the picking marker is refreshed; otherwise the
                    // camera animates to it.
                    if (isNearMarker(mapFragment.getCenterLatLng(),
                            dataSource.getCurrentLocation())) {
                        mapFragment.refreshPickingMarker();
                    } else {
                        mapFragment.animateToPoint(dataSource.getCurrentLocation(),
                                true);
                    }

                    controlPanelFragment.setNavigationIcon(R.drawable.ico_clear);
                    controlPanelFragment.setInputEnabled(false);

                    markerStateFragment.setBarColor(
                            StatusBarFragment.BarColor.SEMI_TRANSCEND);

                    // Hides map controls and the info panel at once but skips the control panel
                    // fade.
                    animatePanels(false, 0,
                            true);
                    break;
                case 4:
                    // Scrolling and rotation are locked while zoom stays available; touch mode 1
                    // here contrasts with 0 in states 1 and 3.
                    mapFragment.setScrollEnabled(false);
                    mapFragment.setZoomEnabled(true);
                    mapFragment.setRotateEnabled(false);

                    mapFragment.setMarkerVisible(false);
                    mapFragment.showBalloon(false, false, 0);
                    mapFragment.setTouchMode(1);

                    controlPanelFragment.setNavigationIcon(R.drawable.ico_clear);

                    controlPanelFragment.onUpdate();

                    // Landmark pins use the data source zoom level and the stored location.
                    mapFragment.showLandmarkPins(
                            dataSource.getZoomLevel(),
                            dataSource.getCurrentLocation());

                    markerStateFragment.setBarColor(
                            StatusBarFragment.BarColor.DEFAULT);

                    setPanelsVisible(true);
                    break;
            }
        }
    }

    /**
     * Removes any earlier registration first, so the same listener is never added twice.
     */
    public void registerLayoutListener() {
        Timber.d("dirtyMarkerReCenter");
        unregisterLayoutListener();

        final ViewTreeObserver vto =
                controlInfoPanel.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(globalLayoutListener);
    }

    private void unregisterLayoutListener() {
        final ViewTreeObserver vto =
                controlInfoPanel.getViewTreeObserver();
        // A dead observer cannot be changed, so removal is skipped rather than throwing.
        if (!vto.isAlive()) {
            return;
        }

        vto.removeOnGlobalLayoutListener(globalLayoutListener);
    }

    /**
     * Each layout pass cancels both pending runnables and, only when the control panel view is
     * shown and PanelVisibility agrees, posts a re-center 300 ms later; bursts of layouts inside
     * that window collapse into a single run.
     */
    private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener
            = new ViewTreeObserver
            .OnGlobalLayoutListener() {

        // Runs once the panel layout has settled and re-centers the marker.
        private Runnable recenterRunnable = new Runnable() {
            // Stops if the map fragment or its activity is gone, otherwise unregisters so
            // re-centering happens once per registerLayoutListener; outside initial states it only
            // reports completion, and with no fragment view it reports nothing.
            @Override
            public void run() {
                if (mapFragment == null ||
                        !MapUtils.isActivityAlive(mapFragment.getActivity())) {
                    return;
                }

                unregisterLayoutListener();

                if (!stateRules.isInitialState()) {
                    dirtyMarkerCallback.onFinished();
                    return;
                }

                final View view = mapFragment.getView();
                if (view == null) {
                    return;
                }

                final CenterMarkerView markerView =
                        mapFragment.getMarkerView();
                // Repositioning waits for the marker view's next layout change before retrying the
                // camera move.
                showMarkerAfterLayout(markerView);
                dirtyMarkerCallback.onFinished();
            }
        };

        // Moves the camera again to the stored location, or to the device location when none is
        // stored, so the center marker lines up after layout.
        private Runnable markerRetryRunnable = new Runnable() {
            @Override
            public void run() {
                Address addr = dataSource.getCurrentLocation();
                if (addr == null) {
                    mapFragment.moveToCurrentLocation(true);
                } else {
                    mapFragment.moveToPoint(addr);
                }
            }
        };

        // The listener removes itself on the first layout change, drops any pending retry and
        // posts a fresh one 500 ms later.
        private void showMarkerAfterLayout(CenterMarkerView view) {
            final View.OnLayoutChangeListener listener =
                    new View.OnLayoutChangeListener() {
                        @Override
                        public void onLayoutChange(View v,
                                                   int left,
                                                   int top,
                                                   int right,
                                                   int bottom,
                                                   int oldLeft,
                                                   int oldTop,
                                                   int oldRight,
                                                   int oldBottom) {
                            v.removeOnLayoutChangeListener(this);
                            controlInfoPanel.removeCallbacks(
                                    markerRetryRunnable);
                            controlInfoPanel.postDelayed(
                                    markerRetryRunnable,
                                    500L);
                        }
                    };

            view.addOnLayoutChangeListener(listener);
        }

        @Override
        public void onGlobalLayout() {
            if (!MapUtils.isActivityAlive(activity)) {
                return;
            }

            // Cancelling both runnables here means only the latest layout pass can trigger a
            // re-center or retry.
            controlInfoPanel.removeCallbacks(markerRetryRunnable);

            controlInfoPanel.removeCallbacks(recenterRunnable);

            Timber.d("onGlobalLayout isDirtyMarkerReady(): "
                    + panelVisibility.isVisible());
            View fragmentView = controlPanelFragment.getView();
            if (fragmentView == null || !fragmentView.isShown()) {
                return;
            }

            if (!panelVisibility.isVisible()) {
                return;
            }

            controlInfoPanel.postDelayed(recenterRunnable, 300L);
        }
    };

    /**
     * State 1 pads the map by the info panel height; state 4 does the same and then fits markers
     * 100 ms later; other states do nothing. For example, a 240 px panel gives an extra padding of
     * 240.
     */
    public DirtyMarkerCallback createDirtyMarkerCallback() {
        return new DirtyMarkerCallback() {
            @Override
            public void onFinished() {
                Timber.d("onDirtyMarkerFinished");

                switch (state) {
                    case 1:
                        mapFragment.setExtraPadding(
                                controlInfoPanel.getHeight());
                        break;
                    case 4:
                        mapFragment.setExtraPadding(
                                controlInfoPanel.getHeight());
                        controlInfoPanel.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mapFragment.fitMarkers();
                            }
                        }, 100L);
                        break;
                }
            }
        };
    }

    public int getState() {
        return state;
    }

    public BookingFragment getControlPanelFragment() {
        return controlPanelFragment;
    }

    /**
     * Only result code -3 acts: request code 1 comes from the marker dialog and moves to state 3,
     * while 2 comes from the state 4 back dialog, resets the pins and returns to state 1.
     */
    @Override
    public void onDialogResult(int requestCode, int resultCode,
                                 Intent data) {
        if (resultCode == -3) {

            if (requestCode == 1) {
                stateSetter.setState(3);
            } else if (requestCode == 2) {
                mapFragment.resetPins(false,
                        true);
                stateSetter.setState(1);
            }
        }
    }

    /**
     * Returns false when there is no active network, true while it is connected or connecting.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager =
                (ConnectivityManager) activity.getSystemService(
                        Context.CONNECTIVITY_SERVICE
                );
        NetworkInfo activeNetworkInfo = connectivityManager
                .getActiveNetworkInfo();
        return activeNetworkInfo != null
                && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * State 1 finishes the activity, 2 returns to 3 if that came before it and otherwise to 1, 3
     * moves to 4, and 4 asks for confirmation with request code 2.
     */
    public void handleBackPress() {
        switch (state) {
            case 1:
                activity.finish();
                break;
            case 2:
                if (previousState == 3) {
                    stateSetter.setState(3);
                } else {
                    stateSetter.setState(1);
                }
                break;
            case 3:
                stateSetter.setState(4);
                break;
            case 4:
                new MessageDialog.AlertDialogBuilder()
                        .setTitle(activity.getString(dataSource.getTitleResId()))
                        .setMessage(activity.getString(dataSource.getMessageResId()))
                        .setNegativeText(
                                activity.getString(R.string.dialog_no))
                        .setPositiveText(
                                activity.getString(R.string.dialog_yes))
                        .show(activity.getSupportFragmentManager())
                        .setTargetFragment(null, 2);
                break;
        }
    }

    /**
     * Fills the fragment and view fields that callbacks and transitions use; a saved state is put
     * back into the field only and gets applied later through onMapReady.
     */
    public void onCreate(Bundle savedInstanceState) {
        activity.setContentView(layoutResId);

        mapFragment = (MapFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.map);
        controlPanelFragment = getOrCreateFragment(BookingFragment.class);
        markerStateFragment = getOrCreateFragment(StatusBarFragment.class);

        controlInfoPanel = activity.findViewById(R.id.control_info_panel);

        warningIconPaddingRight = activity.getResources().getDimensionPixelSize(R.dimen
                .detail_view_warning_icon_padding_right);

        if (savedInstanceState != null) {
            state = savedInstanceState.getInt("state");
        }

    }

    /**
     * Returns the attached fragment tagged with the class simple name, creating and committing one
     * if it is absent.
     */
    public <T extends BaseFragment> T getOrCreateFragment(Class<T> clazz) {
        return showFragment(clazz, null);
    }

    protected <T extends BaseFragment> T showFragment(
            Class<T> clazz,
            Bundle args) {
        BaseFragment fragment = findFragment(clazz);

        if (fragment == null) {
            fragment = createFragment(clazz);
        }

        // Arguments are merged and pushed to the fragment only when given; getOrCreateFragment
        // passes none.
        if (args != null) {
            fragment.getArguments().putAll(args);
            fragment.updateIfAttached();
        }

        return (T) fragment;
    }

    /**
     * Needs an accessible no-argument constructor; any failure while creating or committing is
     * rethrown as IllegalArgumentException.
     */
    @SuppressWarnings("unchecked")
    private <T extends BaseFragment> T createFragment(Class<T> clazz) {
        try {
            final BaseFragment fragment = clazz.newInstance();

            final FragmentTransaction transaction =
                    activity.getSupportFragmentManager()
                            .beginTransaction();
            transaction.add(fragment, clazz.getSimpleName());
            // commitNow makes the fragment findable by its tag as soon as this returns.
            transaction.commitNow();

            return (T) fragment;
        } catch (Exception e) {
            throw new IllegalArgumentException(
                    "Fragment must have default constructor", e);
        }
    }

    private void setPanelVisibleDelayed(
            boolean visible,
            long duration) {
        animatePanels(visible, duration, false);
    }

    /**
     * Showing sets both panels VISIBLE before the animations so they can fade in; hiding leaves
     * the final visibility to the animators. A duration of 0 switches without delay.
     */
    private void animatePanels(boolean visible,
                               long duration,
                               boolean discludeControlPanel) {
        if (visible) {
            if (controlPanelFragment.getView() != null) {
                controlPanelFragment.getView()
                        .setVisibility(View.VISIBLE);
            }
            controlInfoPanel.setVisibility(View.VISIBLE);
        }

        if (!discludeControlPanel) {
            controlPanelFragment.fadeView(visible,
                    duration);
        }

        mapFragment.animateTopControls(visible, true,
                duration);

        mapFragment.animateBottomControls(visible, true,
                duration);
        ViewAnimator.animateVisibility(controlInfoPanel, visible,
                duration);
    }

    public void setControlPanelFragment(BookingFragment controlPanelFragment) {
        this.controlPanelFragment = controlPanelFragment;
    }

    public void resetControlPanel() {
        controlPanelFragment.setInputEnabled(false);
        controlPanelFragment.setExpanded(false);
        controlPanelFragment.onUpdate();
    }

    /**
     * The warning icon shows only when activated and isShow are both true, with
     * warningIconPaddingRight as the right padding; the returned value is activated as passed in.
     */
    public boolean updateWarningIcon(EditText editText, boolean activated, boolean isShow) {

        editText.setActivated(activated);

        boolean isShownWarningIcon = activated && isShow;

        Drawable warningIcon = androidx.core.content.ContextCompat.getDrawable(activity, R.drawable.icon_warning);
        editText.setCompoundDrawablesWithIntrinsicBounds(null,
                null, isShownWarningIcon ? warningIcon : null, null);

        editText.setPadding(
                editText.getPaddingLeft(),
                editText.getPaddingTop(),
                isShownWarningIcon ? warningIconPaddingRight :
                        editText.getPaddingLeft(),
                editText.getPaddingBottom());

        return activated;
    }

    /**
     * Writes the same key that onCreate reads back.
     */
    public void saveState(Bundle outState) {
        outState.putInt("state", state);
    }

    public void setPanelsVisible(boolean visible) {
        animatePanels(visible, 0L, false);
    }

    /**
     * Changes only the field, without the transitioner's reconfiguration or a previousState
     * update.
     */
    public void setState(int state) {
        this.state = state;
    }

    /**
     * Touches on a disabled map are ignored in every state.
     */
    @Override
    public void onDisabledMapTouch() {

    }
}
