/*
 * Shows a pickup address and a drop-off address in two DetailActionView rows, and lets the user
 * expand each row's detail text or open a search screen to pick a new place. Each row keeps its
 * current Address as its view tag, along with extra tags for the last search request code and
 * result source. bindAddress writes these tags, and refreshIndicator redraws icons and indicator
 * colors from them. Search results arrive in onActivityResult, are bound to the matching row and
 * are forwarded to the host Callbacks on the next onResume. Searches and result delivery depend on
 * the host activity implementing Callbacks.
 */
package jp.co.bellavex.elrirel.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.m4b.maps.model.LatLng;

import app.model.Address;
import app.place.PlaceSource;
import app.api.flatrate.FlatRateQuote;
import geocoding.GeocodingApi;

import io.karte.android.visualtracking.b.c_2;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.favorite.FavoriteAddActivity;
import jp.co.bellavex.elrirel.activity.map.BookingActivity;
import jp.co.bellavex.elrirel.activity.mapsearch.SearchActivity;
import jp.co.bellavex.elrirel.model.RetentionBuilding;
import jp.co.bellavex.elrirel.model.RetentionBuildingInfo;
import jp.co.bellavex.elrirel.ui.MapUtils;
import jp.co.bellavex.elrirel.ui.StringUtils;
import jp.co.bellavex.elrirel.useragent.client.api.EmptyCarApi;
import jp.co.bellavex.elrirel.useragent.geocoder.ReverseGeocoder;
import jp.co.bellavex.elrirel.view.DetailActionView;

public class AddressFragment extends BaseFragment {

    /**
     * Host activity, cast in onAttach. It is null when the host does not implement Callbacks and
     * after onDetach, which is why the deferred work checks it before use.
     */
    private Callbacks callbacks;

    private DetailActionView pickupView;
    private DetailActionView dropOffView;
    private TextView fareView;

    /**
     * Two reverse geocoders that share one API instance; they are built in onAttach and cancelled
     * in onDestroy.
     */
    private ReverseGeocoder pickupDisposable;
    private ReverseGeocoder dropOffDisposable;

    /**
     * Bound to the looper of the thread that constructs the fragment. It delays the
     * details-visibility report and defers result delivery out of onResume.
     */
    private final Handler handler = new Handler(Looper.myLooper());

    /**
     * Buildings returned by the search screen for each row. They start as empty objects on a fresh
     * create and are restored from, and written to, saved state.
     */
    private RetentionBuilding dropOffRetentionBuilding;
    private RetentionBuilding pickupRetentionBuilding;

    /**
     * Handles taps on a whole row. With data and detail toggling enabled, a tap flips the expanded
     * state; otherwise it opens search. Mode 1 targets pickup and mode 2 drop-off. When the host
     * reports search mode 3 these become 3 and 4, which onActivityResult maps as 3 to pickup and 4
     * to drop-off.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // visual tracking hook
            c_2.a("android.view.View$OnClickListener#onClick", new Object[]{view});
            int id = view.getId();
            if (id == R.id.pickup_address || id == R.id.drop_off_address) {
                boolean hasData = (view.getTag() != null);
                DetailActionView detailView = (DetailActionView) view;
                if (detailView.isDetailToggleEnabled() && hasData) {
                    boolean show = !detailView.isDetailTextShown();
                    showDetails(detailView, show);
                } else {
                    boolean isPickup = (view.getId() == R.id.pickup_address);
                    int selectMode = (isPickup
                            ? 1
                            : 2);
                    if (callbacks.getSearchMode() == 3) {
                        selectMode = (isPickup
                                ? 3
                                : 4);
                    }
                    startSearchActivity(selectMode);
                }
            }
        }
    };

    /**
     * Makes the same decision as the row click listener, for the row's action button; returning
     * true marks the click as handled.
     */
    private DetailActionView.OnActionClickListener actionListener = new DetailActionView.OnActionClickListener() {

        @Override
        public boolean onActionClick(DetailActionView detailView) {
            boolean hasData = (detailView.getTag() != null);
            if (detailView.isDetailToggleEnabled() && hasData) {
                boolean show = !detailView.isDetailTextShown();
                showDetails(detailView, show);
            } else {
                boolean isPickup = (detailView.getId() == R.id.pickup_address);
                int selectMode = (isPickup
                        ? 1
                        : 2);
                if (callbacks.getSearchMode() == 3) {
                    selectMode = (isPickup
                            ? 3
                            : 4);
                }
                startSearchActivity(selectMode);
            }

            return true;
        }
    };

    /**
     * The row's detail_action tag holds an Integer action type. Types 1 and 2 go to the host with
     * pin 1 for the pickup row or 2 for drop-off. Type 3 opens the favourite screen in mode 1 with
     * the row's Address. Any other type, or a missing tag, is ignored.
     */
    private DetailActionView.OnDetailActionClickListener detailActionListener =
            new DetailActionView.OnDetailActionClickListener() {
        @Override
        public boolean onDetailActionClick(DetailActionView view) {
            Object tag = view.getTag(R.id.detail_action);
            if (tag == null) {
                return true;
            }

            int type = (Integer) tag;
            if (type == 1 ||
                    type == 2) {
                if (callbacks == null) {
                    return true;
                }

                int pin = (view.getId() == R.id.pickup_address ? 1
                        : 2);
                callbacks.onDetailAction(type, pin);
            } else if (type == 3) {
                Intent intent = new Intent(getContext(), FavoriteAddActivity.class);
                Address address = (Address) view.getTag();
                intent.putExtra("favorite", address);
                intent.putExtra("mode", 1);
                startActivity(intent);
            }

            return true;
        }
    };

    /**
     * Tells the host whether either row is still expanded. It is always posted after
     * removeCallbacks, so a burst of toggles within 300 ms yields a single report with the final
     * state.
     */
    private Runnable hideDetailsRunnable = new Runnable() {
        @Override
        public void run() {
            if (callbacks == null) {
                return;
            }

            callbacks.setDetailsVisible(pickupView.isDetailsShown() ||
                    dropOffView.isDetailsShown());
        }
    };

    /**
     * Redraws a row's action icon, the indicator colors and, for the drop-off row, its icon state,
     * all from the Address tag.
     */
    private void refreshIndicator(DetailActionView detailView) {
        boolean hasData = (detailView.getTag() != null);

        // A row with no data or with toggling disabled is collapsed, and the report is re-posted
        // so the host's details flag stays in step when a row loses its address.
        if (!detailView.isDetailToggleEnabled() || !hasData) {
            detailView.setShowDetails(false);
            handler.removeCallbacks(hideDetailsRunnable);
            handler.postDelayed(hideDetailsRunnable, 300);
        }

        // Uses the search icon when there is no data or toggling is off; with data and toggling
        // on, it shows a down arrow while expanded and an up arrow while collapsed.
        int actionIcon = R.drawable.search_dark;
        if (hasData) {
            if (detailView.isDetailToggleEnabled()) {
                actionIcon = (detailView.isDetailTextShown() ? R.drawable.ic_arrow_down_on_light :
                        R.drawable.ic_arrow_up_on_light);
            }

            // Indicator colors change in only two cases: a drop-off row with data turns both rows
            // gray300, and any row without data sets both to nac. A pickup row with data leaves
            // the colors as they were.
            if (detailView == dropOffView) {
                // pickup
                pickupView.setIndicatorColorResource(R.color.gray300);
                // dropoff
                dropOffView.setIndicatorColorResource(R.color.gray300);
            }
        } else {
            // pickup
            pickupView.setIndicatorColorResource(R.color.nac);
            // dropoff
            dropOffView.setIndicatorColorResource(R.color.nac);
        }
        detailView.setActionImageResource(actionIcon);

        // Only the drop-off row's icon is enabled or disabled by whether it holds an address.
        if (detailView == dropOffView) {
            updateIconState(dropOffView, hasData);
        }
    }

    /**
     * Reports the pickup row's current Address to the host as mode 1 together with its source,
     * then asks the host to save it.
     */
    private void deliverSearchResult(PlaceSource locationResultType) {
        if (callbacks == null) {
            return;
        }

        callbacks.onSearchResult(1,
                (Address) pickupView.getTag(),
                locationResultType);
        callbacks.saveAddress((Address) pickupView.getTag());
    }

    /**
     * Opens the search screen with request code 11, which onActivityResult filters on. The map is
     * centred on the pickup address when one is set, and otherwise on the host's default location,
     * even when the drop-off row launched the search. The flat-rate extra is added only when the
     * host supplies one.
     */
    private void startSearchActivity(int searchRequestType) {
        callbacks.prepareSearch();

        Intent intent = new Intent(getContext(), SearchActivity.class);
        intent.putExtra("search_request_type", searchRequestType);

        LatLng latLng;
        Address address = (Address) pickupView.getTag();
        if (address != null) {
            latLng = new LatLng(address.getLatitude(), address.getLongitude());
        } else {
            latLng = this.callbacks.getDefaultLocation();
        }
        intent.putExtra("map_location", latLng);
        FlatRateQuote flatAreasModel = this.callbacks.getFlatRateParameter();

        if(flatAreasModel != null){
            intent.putExtra("flat_rate_parameter", flatAreasModel);
        }
        startActivityForResult(intent, 11);
    }

    private void bindAddress(DetailActionView detailView, Address address, int requestCode,
                             PlaceSource locationResultType) {
        if (address != null) {
            if (locationResultType == PlaceSource.HISTORY) {
                detailView.setTitleText(address.getAddress());
            } else {
                detailView.setTitleText(StringUtils.isBlank(address.getName()) ? MapUtils.formatTitle(address) :
                        address.getName());
            }

            String detail1 = StringUtils.isBlank(address.getBuilding()) ? "" : address.getBuilding();
            detailView.setDetail1Text(detail1);
            String detail2 = StringUtils.isBlank(address.getMeetingSpot()) ? "" : address.getMeetingSpot();
            detailView.setDetail2Text(detail2);

            String detail3 = "";
            RetentionBuildingInfo building = RetentionBuildingInfo.Companion.find(getContext(), address.getVisit());
            if (building != null) {
                detail3 = getString(R.string.arrival_request, getString(building.getNameResId()));
            }
            detailView.setDetail3Text(detail3);

            detailView.setTag(address);

            detailView.setShowLoadingIcon(false);

            // Every non-null bind also calls the host's saveAddress, including restores and
            // programmatic sets.
            callbacks.saveAddress(address);
        } else {
            detailView.setTitleText("");
            detailView.setDetail1Text("");
            detailView.setDetail2Text("");
            detailView.setDetail3Text("");

            detailView.setTag(null);
        }

        // Stored even for a null address. A stored RESULT_CANCELED later makes onResume report the
        // source as UNKNOWN.
        detailView.setTag(R.id.search_request_code, requestCode);
        detailView.setTag(R.id.search_result_type, locationResultType);
        refreshIndicator(detailView);
    }

    private void updateIconState(DetailActionView dropOffView, boolean hasData) {
        dropOffView.setIconEnabled(hasData);
    }

    /**
     * Expands or collapses one row. Expanding a row collapses the other through a single recursive
     * call with show false, which stops there because false never recurses. The collapse icon
     * matches refreshIndicator: search without data or toggling, up arrow otherwise.
     */
    public void showDetails(DetailActionView detailView, boolean show) {
        int actionIcon = show ? R.drawable.ic_arrow_down_on_light :
                (detailView.getTag() == null ||
                 !detailView.isDetailToggleEnabled() ? R.drawable.search_dark :
                        R.drawable.ic_arrow_up_on_light);
        detailView.setShowDetails(show);
        detailView.setActionImageResource(actionIcon);

        if (show) {
            showDetails((detailView == pickupView ? dropOffView : pickupView), false);
        }

        handler.removeCallbacks(hideDetailsRunnable);
        handler.postDelayed(hideDetailsRunnable, 300);
    }

    /**
     * Collapses each row only if it is currently expanded, so rows already closed post no extra
     * report.
     */
    public void hideAllDetails() {
        if (pickupView.isDetailsShown()) {
            showDetails(pickupView, false);
        }
        if (dropOffView.isDetailsShown()) {
            showDetails(dropOffView, false);
        }
    }

    /**
     * Copies the edited detail lines back into the tagged Address in place before returning it, so
     * the caller gets the same object the row holds. Returns null when the row is empty.
     */
    public Address getDropOffAddress() {
        Address address = (Address) dropOffView.getTag();
        if (address != null) {
            address.setBuilding(dropOffView.getDetail1Text().toString());
            address.setMeetingSpot(dropOffView.getDetail2Text().toString());
        }
        return address;
    }

    public RetentionBuilding getDropOffRetentionBuilding() {
        return dropOffRetentionBuilding;
    }

    /**
     * Does the same write-back as getDropOffAddress, for the pickup row.
     */
    public Address getPickupAddress() {
        Address address = (Address) pickupView.getTag();
        if (address != null) {
            address.setBuilding(pickupView.getDetail1Text().toString());
            address.setMeetingSpot(pickupView.getDetail2Text().toString());
        }
        return address;
    }

    public RetentionBuilding getPickupRetentionBuilding() {
        return pickupRetentionBuilding;
    }

    public DetailActionView getPickupView() {
        return pickupView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles only successful results for request code 11. A result without an address is
        // dropped and leaves both rows unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 11) {
            Address address = (Address) data.getSerializableExtra("address_info");
            if (address == null) {
                return;
            }

            PlaceSource locationResultType = (PlaceSource)
                    data.getSerializableExtra("result_type");

            // A missing search_request_type defaults to 1, so such results land on the pickup row.
            int searchRequestType = data.getIntExtra("search_request_type",
                    1);

            DetailActionView actionView;
            if (searchRequestType == 1 ||
                    searchRequestType == 3) {
                actionView = pickupView;
            } else {
                actionView = dropOffView;
            }
            bindAddress(actionView, address, requestCode, locationResultType);

            // 利用場所を取得し、弊社アプリ用建物名を設定
            if (getActivity() instanceof BookingActivity && (
                    searchRequestType == 1
                )) {
                // Reached only for mode 1 on a BookingActivity host, so a pickup chosen in mode 3
                // leaves the hint unchanged. building may be null when the visit value matches
                // none.
                RetentionBuildingInfo building = RetentionBuildingInfo.Companion
                        .find(getContext(), address.getVisit());
                ((BookingActivity) getActivity()).updateBuildingNameHint(building);
            }


            // The stored building is replaced even when the extra is absent, in which case it
            // becomes null.
            RetentionBuilding retentionBuilding = (RetentionBuilding) data
                    .getSerializableExtra("retention_building");

            // Modes 1 and 3 store the building for pickup; every other mode stores it for drop off.
            if (searchRequestType == 1 ||
                    searchRequestType == 3) {
                pickupRetentionBuilding = retentionBuilding;
            } else {
                dropOffRetentionBuilding = retentionBuilding;
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement Callbacks leaves the field null rather than failing here.
        if (context instanceof Callbacks) {
            callbacks = (Callbacks) context;
        } else {
            callbacks = null;
        }

        GeocodingApi api = EmptyCarApi.getInstance(context).create(GeocodingApi.class);
        pickupDisposable = new ReverseGeocoder(api);
        dropOffDisposable = new ReverseGeocoder(api);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_address, container, false);

        fareView = (TextView) layout.findViewById(R.id.calculated_fare);

        pickupView = (DetailActionView) layout.findViewById(R.id.pickup_address);
        dropOffView = (DetailActionView) layout.findViewById(R.id.drop_off_address);

        pickupView.setOnClickListener(clickListener);
        pickupView.setOnActionClickListener(actionListener);
        pickupView.setOnDetailActionClickListener(detailActionListener);
        pickupView.setShowBottomIndicator(true);

        dropOffView.setOnClickListener(clickListener);
        dropOffView.setOnActionClickListener(actionListener);
        dropOffView.setOnDetailActionClickListener(detailActionListener);
        dropOffView.setShowTopIndicator(true);

        Address pickup = null;
        Address dropOff = null;

        // Addresses are restored only for rows that held one when the state was saved. Absent keys
        // read as null, which bindAddress turns into a cleared row. Building fields become null if
        // their keys are missing, while a fresh create gives each row an empty RetentionBuilding.
        if (savedInstanceState != null) {
            pickup = (Address) savedInstanceState.getSerializable("state_pickup");
            dropOff = (Address) savedInstanceState.getSerializable("state_drop_off");
            pickupRetentionBuilding = (RetentionBuilding) savedInstanceState.getSerializable("state_pickup_retention_building");
            dropOffRetentionBuilding = (RetentionBuilding) savedInstanceState.getSerializable("state_dropoff_retention_building");

        } else {
            pickupRetentionBuilding = new RetentionBuilding();
            dropOffRetentionBuilding = new RetentionBuilding();
        }

        // Binding with RESULT_CANCELED and UNKNOWN means the next onResume reports these addresses
        // with source UNKNOWN.
        bindAddress(pickupView, pickup, Activity.RESULT_CANCELED, PlaceSource.UNKNOWN);
        bindAddress(dropOffView, dropOff, Activity.RESULT_CANCELED, PlaceSource.UNKNOWN);

        return layout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        pickupDisposable.cancel();
        dropOffDisposable.cancel();
    }

    @Override
    public void onDetach() {
        super.onDetach();

        callbacks = null;
    }

    /**
     * Forwards each row's address to the host after a resume. onActivityResult is delivered before
     * onResume, so a search result bound with request code 11 and, say, a HISTORY source is
     * reported as HISTORY once. The code is then reset to RESULT_CANCELED, so later resumes report
     * UNKNOWN.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (callbacks == null) {
            return;
        }

        if (pickupView.getTag() != null) {
            int requestCode = (pickupView.getTag(R.id.search_request_code) == null ?
                    Activity.RESULT_CANCELED :
                    (int) pickupView.getTag(R.id.search_request_code));
            PlaceSource locationResultType = (pickupView.getTag(R.id.search_result_type) == null ||
                    requestCode == Activity.RESULT_CANCELED ?
                    PlaceSource.UNKNOWN :
                    (PlaceSource) pickupView.getTag(R.id.search_result_type));

            // reset
            pickupView.setTag(R.id.search_request_code, Activity.RESULT_CANCELED);
            pickupView.setTag(R.id.search_result_type, PlaceSource.UNKNOWN);

            // Posting defers the host calls until after onResume returns. deliverSearchResult
            // rechecks callbacks because the fragment may detach first.
            handler.post(() -> {
                deliverSearchResult(locationResultType);
            });
        }

        if (dropOffView.getTag() != null) {
            int requestCode = (dropOffView.getTag(R.id.search_request_code) == null ?
                    Activity.RESULT_CANCELED :
                    (int) dropOffView.getTag(R.id.search_request_code));
            PlaceSource locationResultType = (dropOffView.getTag(R.id.search_result_type) == null ||
                    requestCode == Activity.RESULT_CANCELED ?
                    PlaceSource.UNKNOWN :
                    (PlaceSource) dropOffView.getTag(R.id.search_result_type));

            // reset
            dropOffView.setTag(R.id.search_request_code, Activity.RESULT_CANCELED);

            // Only the request code was reset for this row; the stored source stays but is ignored
            // once the code reads RESULT_CANCELED. The tag is read when the runnable runs rather
            // than at post time, so any change made in between is what gets reported as mode 2.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callbacks == null) {
                        return;
                    }

                    callbacks.onSearchResult(2,
                            (Address) dropOffView.getTag(),
                            locationResultType);
                    callbacks.saveAddress((Address) dropOffView.getTag());
                }
            });
        }
    }

    /**
     * Writes the edited detail text into each tagged Address before saving, so a typed building
     * and meeting spot survive recreation. Empty rows are not saved and restore as empty.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Address address = (Address) pickupView.getTag();
        if (address != null) {
            address.setBuilding(pickupView.getDetail1Text().toString());
            address.setMeetingSpot(pickupView.getDetail2Text().toString());

            outState.putSerializable("state_pickup", address);
        }

        address = (Address) dropOffView.getTag();
        if (address != null) {
            address.setBuilding(dropOffView.getDetail1Text().toString());
            address.setMeetingSpot(dropOffView.getDetail2Text().toString());

            outState.putSerializable("state_drop_off", address);
        }

        outState.putSerializable("state_pickup_retention_building", pickupRetentionBuilding);
        outState.putSerializable("state_dropoff_retention_building", dropOffRetentionBuilding);
    }

    /**
     * The LatLng tag is kept separately from the Address tag and is cleared for null. The address
     * is bound with RESULT_CANCELED, so it is reported with source UNKNOWN on the next resume.
     */
    public void setDropOffAddress(Address address) {
        dropOffView.setTag(R.id.dropoff_latlng_tag, ((address == null) ? null :
                new LatLng(address.getLatitude(), address.getLongitude())));
        bindAddress(dropOffView, address, Activity.RESULT_CANCELED, PlaceSource.UNKNOWN);
    }

    public void setDropOffRetentionBuilding(RetentionBuilding dropOffRetentionBuilding) {
        this.dropOffRetentionBuilding = dropOffRetentionBuilding;
    }

    /**
     * Does the same as setDropOffAddress, for the pickup row and its own LatLng tag.
     */
    public void setPickupAddress(Address address) {
        pickupView.setTag(R.id.pickup_latlng_tag, ((address == null) ? null :
                new LatLng(address.getLatitude(), address.getLongitude())));
        bindAddress(pickupView, address, Activity.RESULT_CANCELED, PlaceSource.UNKNOWN);
    }

    public void setPickupRetentionBuilding(RetentionBuilding pickupRetentionBuilding) {
        this.pickupRetentionBuilding = pickupRetentionBuilding;
    }

    /**
     * Implemented by the host activity. Mode and pin arguments use 1 for pickup and 2 for
     * drop-off, and a getSearchMode result of 3 switches search launches to modes 3 and 4.
     */
    public interface Callbacks {
        void onDetailAction(int type, int mode);

        void onSearchResult(int mode, Address address, PlaceSource locationResultType);
        void prepareSearch();
        void setDetailsVisible(boolean isVisible);
        void saveAddress(Address address);
        int getSearchMode();
        LatLng getDefaultLocation();
        FlatRateQuote getFlatRateParameter();
    }
}
