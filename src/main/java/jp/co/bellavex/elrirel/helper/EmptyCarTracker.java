/*
 * Keeps map markers for nearby empty cars in step with the server and animates them along their
 * routes. setLocation() starts a loop on the main thread: each run fetches cars around the set
 * location, removes markers of cars that vanished, batches the rest into directions requests and
 * hands each car its route legs. Each MarkerAnimator's remaining time then reschedules the next
 * fetch. Icons load through Glide before a marker is added, so markers appear asynchronously. The
 * loop stops when an answer has no cars, a fetch fails or release() is called, and the next
 * setLocation() restarts it.
 */
package jp.co.bellavex.elrirel.helper;

import android.animation.TypeEvaluator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.m4b.maps.GoogleMap;
import com.google.android.m4b.maps.model.BitmapDescriptor;
import com.google.android.m4b.maps.model.BitmapDescriptorFactory;
import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;
import com.google.android.m4b.maps.model.MarkerOptions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.maps.places.DirectionsResponse;
import app.maps.places.MapsApi;
import app.api.emptycar.EmptyCarApi;
import app.model.CarInfo;
import app.model.Coordinates;
import app.model.EmptyCarsInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.util.CompanyLogoLoader;
import jp.co.bellavex.elrirel.ui.ImageOptionsKt;
import jp.co.bellavex.elrirel.ui.MapUtils;
import android.text.TextUtils;

public class EmptyCarTracker {

    /**
     * Chooses which parts of an answer applyResponse() applies; the listener is told the state in
     * every mode.
     */
    private DisplayMode mode = DisplayMode.NORMAL;

    /**
     * Markers are added only while a map is set; release() sets it back to null, after which late
     * route or image callbacks add nothing.
     */
    public void setMap(GoogleMap map) {
        this.map = map;
    }

    /**
     * NORMAL applies both the car markers and the user-location step, EMPTY_CAR_ONLY only the
     * markers, ARRIVAL_TIME_ONLY only the user-location step.
     */
    public enum DisplayMode {
        NORMAL,
        EMPTY_CAR_ONLY,
        ARRIVAL_TIME_ONLY
    }

    /**
     * One MarkerAnimator per marker, so a car with an overlay has two entries sharing its radio
     * number; removeStaleCars() and updateCar() iterate it under a lock on the list itself.
     */
    private final List<MarkerAnimator> trackedCars = Collections.synchronizedList(new ArrayList<>());
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Used only to turn an icon or overlay name into a URL through carImageUrl().
     */
    private final CompanyLogoLoader locationProvider;
    private final MapsApi service;
    private final Context context;
    private final TypeEvaluator<LatLng> positionEvaluator;
    /**
     * One refresh stops every marker animation, fetches empty cars around locationSource on an IO
     * thread and applies the answer on the main thread. It does nothing while no location is set,
     * as after release(). The Disposable joins subscriptions so release() can cancel a fetch still
     * in flight.
     */
    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (locationSource == null) {
                return;
            }
            for (final MarkerAnimator animator : trackedCars) {
                animator.cancelAnimation();
            }
            final String lat = String.valueOf(locationSource.getLatitude());
            final String lng = String.valueOf(locationSource.getLongitude());
            final Disposable sub = jp.co.bellavex.elrirel.network.api.client.EmptyCarApi
                    .create(context).
                    createService(EmptyCarApi.class)
                    .fetchEmptyCars(lat, lng)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(emptyCarsInfo -> applyResponse(emptyCarsInfo), EmptyCarTracker.this::onError);
            subscriptions.add(sub);
        }
    };
    /**
     * Pixel bounds passed to the image options for car icons and for overlay icons respectively.
     */
    private final int markerMaxLength;
    private final int overlayMaxLength;
    private final CompositeDisposable subscriptions;
    private boolean refreshing;
    private GoogleMap map;
    private Coordinates locationSource;
    /**
     * Largest remaining animation time scheduled since updateCars() reset it to zero; a refresh is
     * reposted only for a later time.
     */
    private long lastRefreshTime;
    /**
     * Receives the availability rating and whether any company may show empty cars, after each
     * successful fetch.
     */
    private TrackerStateListener listener;

    public EmptyCarTracker(Context context, MapsApi service) {
        this.context = context;
        this.service = service;
        // Straight linear blend of each coordinate: fraction 0.5 between (35.0, 139.0) and (35.2,
        // 139.4) gives (35.1, 139.2).
        this.positionEvaluator = new TypeEvaluator<LatLng>() {
            @Override
            public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
                return new LatLng(
                        startValue.latitude + fraction * (endValue.latitude - startValue.latitude),
                        startValue.longitude + fraction * (endValue.longitude - startValue.longitude));
            }
        };
        markerMaxLength = context.getResources().getDimensionPixelSize(R.dimen.empty_car_marker_max_length);
        overlayMaxLength = context.getResources().getDimensionPixelSize(R.dimen.empty_car_overlay_max_length);
        subscriptions = new CompositeDisposable();
        locationProvider = new CompanyLogoLoader(context);
    }

    /**
     * Runs on the main thread with each fetch result. Car markers need a map, but the listener is
     * called even when nothing else runs.
     */
    private void applyResponse(EmptyCarsInfo emptyCarsInfo) {
        if (map != null && (mode == DisplayMode.NORMAL || mode == DisplayMode.EMPTY_CAR_ONLY)) {
            updateCars(emptyCarsInfo.getEmptyCars());
        }
        if (mode == DisplayMode.NORMAL || mode == DisplayMode.ARRIVAL_TIME_ONLY) {
            updateUserLocation(emptyCarsInfo.getEmptyCars());
        }
        if (listener != null) {
            listener.onStateChanged(emptyCarsInfo.getAvailabilityRating(), emptyCarsInfo.isExistsCompanyCanShowEmptyCar());
        }
    }

    /**
     * Splits one directions answer among the cars batched into it. The request ran through every
     * car's steps in order, so a car with n steps owns n - 1 legs, and one more leg joins each
     * car's last step to the next car's first.
     */
    private class HighwayResponseCallback {

        private final List<CarInfo> cars;
        private final List<CarInfo.Step> steps;

        HighwayResponseCallback(List<CarInfo> cars, List<CarInfo.Step> steps) {
            this.cars = cars;
            this.steps = steps;
        }

        public void onRouteResponse(DirectionsResponse directionsResponse) {
            // A failed or unusable answer still updates each car, just without legs.
            if (directionsResponse == null || !directionsResponse.isOk()) {
                refreshAllCars(cars);
                return;
            }
            final List<DirectionsResponse.Route> routes = directionsResponse.getRoutes();
            List<DirectionsResponse.Leg> legs = routes.get(0).getLegs();
            if (legs == null || legs.isEmpty()) {
                refreshAllCars(cars);
                return;
            }
            try {
                // Example: cars with 3 and 2 steps give 4 legs. The first car takes legs 0 and 1,
                // leg 2 joins the two cars and is skipped, and the second car takes leg 3.
                int offset = 0;
                for (CarInfo car : cars) {
                    int next = offset + car.getSteps().size() - 1;
                    List<DirectionsResponse.Leg> subList = legs.subList(offset, next);
                    updateCar(car, subList);
                    offset = next + 1;
                }
            } catch (IllegalArgumentException e) {
                // A car with no steps makes next smaller than offset, which subList rejects with
                // this exception; it is logged and the remaining cars in the batch are left as
                // they were.
                Timber.e(e);
            }
        }
    }

    private void reportEmptyCarSteps() {
        Timber.e(new IllegalStateException("EmptyCarTracker carSteps.size() <= 0"));
    }

    private void updateCarSteps(MarkerAnimator animator, List<CarInfo.Step> steps, List<DirectionsResponse.Leg> legs) {
        animator.updateRoute(steps, legs);
    }

    /**
     * Schedules the next fetch for when the largest remaining animation time ends. With remaining
     * times of 3000, 5000 and 4000 ms in turn, it posts at 3000, reposts at 5000 and ignores 4000;
     * each delay counts from its own repost.
     */
    private void scheduleRefresh(MarkerAnimator animator) {
        long pendingTime = animator.getRemainingTime();
        if (pendingTime > lastRefreshTime) {
            handler.removeCallbacks(refreshRunnable);
            handler.postDelayed(refreshRunnable, pendingTime);
            lastRefreshTime = pendingTime;
        }
    }

    /**
     * Animators whose route name matches a radio number in the new answer stay and reschedule the
     * refresh; all others lose their marker and leave the list.
     */
    private void removeStaleCars(List<CarInfo> latestCars) {
        Iterator<MarkerAnimator> iterator = trackedCars.iterator();
        synchronized (trackedCars) {
            while (iterator.hasNext()) {
                MarkerAnimator animator = iterator.next();
                boolean found = false;
                for (CarInfo car : latestCars) {
                    String routeName = animator.getRouteName();
                    if (routeName.equals(car.getRadioNumber())) {
                        scheduleRefresh(animator);
                        found = true;
                        break;
                    }
                }
                if (!found) {
                    animator.removeMarker();
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Loads the marker icon, and the overlay icon if any, chosen by the car's image names.
     **/
    private void addCarMarkers(CarInfo car, List<DirectionsResponse.Leg> legs) {
        // With special name S the car icon loads from "taxi" + S, otherwise from the car image
        // URL. With overlay name O a second marker also loads from "pin_" + O.
        if (!TextUtils.isEmpty(car.getOverlayImageName()) && !TextUtils.isEmpty(car.getSpecialImageName())) {
            loadIconWithFallback(car, "taxi" + car.getSpecialImageName(), legs);
            loadOverlayIcon(car, "pin_" + car.getOverlayImageName(), legs);
        } else if (TextUtils.isEmpty(car.getOverlayImageName()) && !TextUtils.isEmpty(car.getSpecialImageName())) {
            loadIconWithFallback(car, "taxi" + car.getSpecialImageName(), legs);
        } else if (!TextUtils.isEmpty(car.getOverlayImageName()) && TextUtils.isEmpty(car.getSpecialImageName())) {
            loadPinIcon(car, car.getCarImageUrl(), legs);
            loadOverlayIcon(car, "pin_" + car.getOverlayImageName(), legs);
        } else {
            loadPinIcon(car, car.getCarImageUrl(), legs);
        }
    }

    /**
     * Places the marker at the car's first step and starts its animation along the steps and legs.
     * Overlay markers sit at z-index 10000 above car icons and are not rotated, while car icons
     * turn to the step's direction. A car without steps, or a tracker with no map, adds nothing.
     */
    private synchronized void addMarker(final CarInfo car, final BitmapDescriptor icon, final boolean overlay, List<DirectionsResponse.Leg> legs) {
        if (map == null || car.getSteps() == null || car.getSteps().isEmpty()) {
            return;
        }
        CarInfo.Step step = car.getSteps().get(0);
        final LatLng position = new LatLng(step.getGlobalLat(), step.getGlobalLng());

        final MarkerOptions options = new MarkerOptions();
        options.title(car.getRadioNumber());
        options.position(position);
        options.icon(icon);
        options.flat(true);
        options.anchor(0.5f, 0.5f);
        if (overlay) {
            options.snippet("is_overlay");
            options.zIndex(10000);
        } else {
            options.rotation(step.getDirectionDegrees());
        }

        final Marker marker = map.addMarker(options);
        final MarkerAnimator animator = new MarkerAnimator(marker, car, positionEvaluator);
        animator.updateRoute(car.getSteps(), legs);
        trackedCars.add(animator);
        scheduleRefresh(animator);
    }

    private void loadTaxiIcon(final CarInfo car, List<DirectionsResponse.Leg> legs) {
        Glide.with(context).asBitmap().apply(ImageOptionsKt.createOptions(markerMaxLength)).load(R.drawable.taxi_nguro).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                final BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(resource);
                addMarker(car, icon, false, legs);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    /**
     * Loads the URL as given, unlike the two loaders that pass a name through carImageUrl().
     */
    private void loadPinIcon(final CarInfo car, String url, List<DirectionsResponse.Leg> legs) {
        Glide.with(context).asBitmap().apply(ImageOptionsKt.createOptions(markerMaxLength)).load(url).into(new CustomTarget<Bitmap>() {
            // Glide begins a failed request again each time the screen starts; the fallback marker is added once.
            private boolean failed;

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                Timber.d("onLoadFailed");
                if (failed) return;
                failed = true;
                loadTaxiIcon(car, legs);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                final BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(resource);
                addMarker(car, icon, false, legs);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    /**
     * Overlay icons have no fallback: if the load fails, the car gets no overlay marker.
     */
    private void loadOverlayIcon(final CarInfo car, String carImageUrl, List<DirectionsResponse.Leg> legs) {
        Glide.with(context).asBitmap().apply(ImageOptionsKt.createOptions(overlayMaxLength)).load(locationProvider.carImageUrl(carImageUrl)).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                final BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(resource);
                addMarker(car, icon, true, legs);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    private void loadIconWithFallback(final CarInfo car, String carImageUrl, List<DirectionsResponse.Leg> legs) {
        Glide.with(context).asBitmap().apply(ImageOptionsKt.createOptions(markerMaxLength)).load(locationProvider.carImageUrl(carImageUrl)).into(new CustomTarget<Bitmap>() {
            // As in loadPinIcon: a failed request begun again adds no second fallback marker.
            private boolean failed;

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                if (failed) return;
                failed = true;
                loadTaxiIcon(car, legs);
            }

            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                final BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(resource);
                addMarker(car, icon, false, legs);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {

            }
        });
    }

    /**
     * Updates every animator for this car, icon and overlay alike, with the new steps and legs. A
     * car with no animator yet gets new markers, which appear once their icons load.
     */
    private synchronized void updateCar(CarInfo car, List<DirectionsResponse.Leg> legs) {
        if (map == null) {
            return;
        }
        boolean found = false;
        synchronized (trackedCars) {
            for (MarkerAnimator animator : trackedCars) {
                final String routeName = animator.getRouteName();
                if (!routeName.equals(car.getRadioNumber())) {
                    continue;
                }
                found = true;
                updateCarSteps(animator, car.getSteps(), legs);
            }
        }
        if (!found) {
            addCarMarkers(car, legs);
        }
    }

    /**
     * Used when no usable directions exist: each car gets its new steps with null legs.
     */
    private void refreshAllCars(List<CarInfo> cars) {
        for (CarInfo car : cars) {
            updateCar(car, null);
        }
    }

    /**
     * With no cars this also ends the fetch loop, as updateCars() does.
     */
    private synchronized void updateUserLocation(List<CarInfo> cars) {
        if (cars == null || cars.isEmpty()) {
            refreshing = false;
            return;
        }
        Location location = new Location("gps");
        location.setLatitude(locationSource.getLatitude());
        location.setLongitude(locationSource.getLongitude());
    }

    /**
     * Cars are fetched around this location (the rider's); the first one starts the refresh loop.
     */
    public void setLocation(Coordinates location) {
        this.locationSource = location;
        // Later calls only move the location the running loop reads. A loop stopped by an empty
        // answer, an error or release() is started again here.
        if (!refreshing) {
            refreshing = true;
            handler.post(refreshRunnable);
        }
    }

    /**
     * Stops the loop, drops any queued refresh, disposes fetches in flight and removes every
     * marker. Directions requests are not in subscriptions, but their callbacks then find map null
     * and add nothing.
     */
    public void release() {
        refreshing = false;
        handler.removeCallbacks(refreshRunnable);
        subscriptions.clear();
        clearCars();
        this.map = null;
        this.locationSource = null;
    }

    /**
     * Checks the coordinate as it will be sent, after formatting. Any value at or below zero
     * counts, so a negative latitude or longitude is rejected too; the raw doubles are logged
     * beside the strings.
     */
    private boolean isZeroCoordinate(String lat, String lng, CarInfo.Step carStep) {
        if (Double.parseDouble(lat) <= 0.0 || Double.parseDouble(lng) <= 0.0) {
            Timber.w("CallDirection is Zero PreciseString = (%s, %s) originalDouble = (%f, %f)",
                lat, lng,
                carStep.getGlobalLat(), carStep.getGlobalLng());
            return true;
        }
        return false;
    }

    private synchronized void clearCars() {
        for (MarkerAnimator animator : trackedCars) {
            animator.removeMarker();
        }
        trackedCars.clear();
    }

    /**
     * Batches the cars so that one directions request carries at most 25 steps, counting origin,
     * destination and waypoints. Example: cars with 10, 10 and 8 steps give one request for the
     * first two (20 steps, since adding the third would make 28) and one for the last. A batch is
     * split only once it holds more than one step, so a single car with over 25 steps still goes
     * alone.
     */
    private synchronized void updateCars(List<CarInfo> cars) {
        if (cars == null || cars.isEmpty()) {
            refreshing = false;
            // No car is left in the answer, so none stays on the map.
            clearCars();
            return;
        }
        // Each answer starts a fresh choice of refresh delay, measured from the animators that are
        // kept.
        lastRefreshTime = 0;
        removeStaleCars(cars);
        final int ROUTE_STEP_SIZE_MAX = 25;
        int stepSize;
        List<CarInfo.Step> carSteps = new ArrayList<>(ROUTE_STEP_SIZE_MAX);
        List<CarInfo> requestCars = new ArrayList<>();
        for (CarInfo car : cars) {
            stepSize = car.getSteps().size();
            if (carSteps.size() > 1 && (carSteps.size() + stepSize) > ROUTE_STEP_SIZE_MAX) {
                requestRoutes(requestCars, carSteps);

                carSteps = new ArrayList<>(ROUTE_STEP_SIZE_MAX);
                requestCars = new ArrayList<>();
            }
            carSteps.addAll(car.getSteps());
            requestCars.add(car);
        }

        // A lone car with a single step needs no route, so it is updated without legs.
        if (requestCars.size() > 0 && carSteps.size() > 0) {
            if (requestCars.size() == 1 && carSteps.size() == 1) {
                updateCar(requestCars.get(0), null);
            } else {
                requestRoutes(requestCars, carSteps);
            }
        }
    }

    /**
     * The first step becomes the origin, the last the destination, and the rest, in order, the
     * waypoints joined by "|"; carSteps loses its ends along the way. A coordinate at or below
     * zero sends the whole batch back to updates without legs. The Disposable of the directions
     * call is not kept, which the annotation permits.
     */
    @SuppressLint("CheckResult")
    private void requestRoutes(List<CarInfo> requestCars, List<CarInfo.Step> carSteps) {
        // Fewer than two steps cannot form a route; this is logged and the batch gets no update.
        if (carSteps.isEmpty()) {
            reportEmptyCarSteps();
            return;
        }
        CarInfo.Step carStep = carSteps.remove(0);
        String lat = MapUtils.toPlainString2(carStep.getGlobalLat());
        String lng = MapUtils.toPlainString2(carStep.getGlobalLng());
        final String origin = lat + "," + lng;
        if (isZeroCoordinate(lat, lng, carStep)) {
            refreshAllCars(requestCars);
            return;
        }

        if (carSteps.isEmpty()) {
            reportEmptyCarSteps();
            return;
        }
        carStep = carSteps.remove(carSteps.size() - 1);
        lat = MapUtils.toPlainString2(carStep.getGlobalLat());
        lng = MapUtils.toPlainString2(carStep.getGlobalLng());
        final String destination = lat + "," + lng;
        if (isZeroCoordinate(lat, lng, carStep)) {
            refreshAllCars(requestCars);
            return;
        }

        StringBuilder waypoints = new StringBuilder();
        for (CarInfo.Step step : carSteps) {
            if (waypoints.length() > 0) {
                waypoints.append("|");
            }
            lat = MapUtils.toPlainString2(step.getGlobalLat());
            lng = MapUtils.toPlainString2(step.getGlobalLng());
            if (isZeroCoordinate(lat, lng, step)) {
                refreshAllCars(requestCars);
                return;
            }
            waypoints.append(lat).append(",").append(lng);
        }
        HighwayResponseCallback callback = new HighwayResponseCallback(requestCars, carSteps);
        service.directions(origin, destination, "highways", waypoints.toString())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback::onRouteResponse, error -> onRouteError(requestCars, error));
    }

    /**
     * A route failure is handled like an unusable answer: cars move to their new steps without
     * legs.
     */
    private void onRouteError(List requestCars, Throwable error) {
        refreshAllCars(requestCars);
    }

    /**
     * A failed fetch ends the loop and empties the map until setLocation() starts it again.
     */
    private void onError(Throwable throwable) {
        refreshing = false;
        clearCars();
    }

    public interface TrackerStateListener {
        void onStateChanged(int rank, boolean showEmptyCar);
    }
}
