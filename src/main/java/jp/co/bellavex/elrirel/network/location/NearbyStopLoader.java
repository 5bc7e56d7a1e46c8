/*
 * Turns a map position into an Address by reverse geocoding it, and delivers the result through a
 * callback. load starts the request and keeps its Disposable. cancel disposes it, so a result that
 * has not yet arrived is not delivered.
 */
package jp.co.bellavex.elrirel.network.location;

import com.google.android.m4b.maps.model.LatLng;

import app.model.Address;
import geocoding.GeocodingApi;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import jp.co.bellavex.elrirel.util.TripMapper;

/**
 * Loads the address for a given location.
 *
 */

public class NearbyStopLoader {

    private final GeocodingApi addressSource;
    private Disposable subscription;

    public NearbyStopLoader(GeocodingApi mIElriRelAddressApi) {
        this.addressSource = mIElriRelAddressApi;
    }

    public void load(final LatLng location, final LocationCallback callback) {

        // zip pairs the geocoding result with the original location so that the converter receives
        // both. The work runs on the io scheduler and the callback runs on the main thread.
        subscription = Single.zip(
                addressSource.reverseGeocode(location.latitude, location.longitude),
                Single.just(location),
                TripMapper.PlaceConverter::fromSearchResult)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onSuccess, callback::onError);
    }

    public void cancel() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    public interface LocationCallback {
        void onSuccess(Address address);
        void onError(Throwable throwable);
    }

}
