/*
 * Passes map events straight on to a MapController, except two that it filters or extends using
 * the controller's state. Dimmer taps in states 1, 3 and 4 also hide all details in the provided
 * address fragment. Center changes reach the controller only in states 1, 2 and 3.
 */
package jp.co.bellavex.elrirel.activity.map;

import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;

import common.kit.core.base.inject.provider.AddressProvider;

import jp.co.bellavex.elrirel.fragment.AddressFragment;
import jp.co.bellavex.elrirel.fragment.map.MapFragment;

class MapEventForwarder implements MapFragment.MapEventListener {

    private MapController controller;

    private AddressProvider<AddressFragment> addressProvider;

    public MapEventForwarder(MapController controller,
                             AddressProvider<AddressFragment> addressProvider) {
        this.controller = controller;
        this.addressProvider = addressProvider;
    }

    @Override
    public void onMarkerClicked(int resId, Marker marker) {
        controller.onMarkerClicked(resId, marker);
    }

    @Override
    public void onMapMultiTouch() {
        controller.onMapMultiTouch();
    }

    /**
     * The controller runs first; its dimmer handling changes no state, so the check below sees the
     * same state.
     */
    @Override
    public void onDimmerClicked() {
        controller.onDimmerClicked();
        switch (controller.getState()) {
            case 1:
            case 3:
            case 4:
                addressProvider.get().hideAllDetails();
                break;
        }
    }

    @Override
    public void onMapMove() {
        controller.onMapMove();
    }

    /**
     * State 4 drops center changes here, which the controller would also ignore.
     */
    @Override
    public void onMapCenterChanged(LatLng centerPoint) {

        switch (controller.getState()) {
            case 1:
            case 2:
            case 3:
                controller.onMapCenterChanged(centerPoint);
                break;
        }
    }

    @Override
    public void onBeforeFitMarkers() {
        controller.onBeforeFitMarkers();
    }

    @Override
    public void onMapMoveUp() {
        controller.onMapMoveUp();
    }

    @Override
    public void onMapReady(GoogleMap map) {
        controller.onMapReady(map);
    }

    @Override
    public void onMapTouch() {
        controller.onMapTouch();
    }

    @Override
    public void onDisabledMapTouch() {
        controller.onDisabledMapTouch();
    }
}
