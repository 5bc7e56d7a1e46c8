package jp.co.bellavex.elrirel.network.location;

import com.google.android.m4b.maps.model.LatLng;

import app.model.Address;
import geocoding.GeocodingApi;

import f.b.n;
import f.b.t.b_2;

import jp.co.bellavex.elrirel.util.TripMapper;

/**
 * Loads the address for a given location.
 *
 */

public class NearbyStopLoader {

    private final GeocodingApi addressSource;
    private b_2 subscription;

    public NearbyStopLoader(GeocodingApi mIElriRelAddressApi) {
        this.addressSource = mIElriRelAddressApi;
    }

    /**
     * Each call overwrites the stored subscription, so cancel() reaches only the most recent load.
     */
    public void load(final LatLng location, final LocationCallback callback) {

        // The reverse-geocoding request takes latitude first, then longitude.
        subscription = n.F(
                addressSource.reverseGeocode(location.latitude, location.longitude),
                n.p(location),
                TripMapper.INSTANCE::toAddress)
                .y(f.b.a0.a.b())
                .r(f.b.s.c.a.a())
                .w(callback::onSuccess, callback::onError);
    }

    public void cancel() {
        // Does nothing when load has never been called.
        if (subscription != null && !subscription.e()) {
            subscription.f();
        }
    }

    public interface LocationCallback {
        void onSuccess(Address address);
        void onError(Throwable throwable);
    }

}
