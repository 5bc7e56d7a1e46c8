/*
 * Registers the order result screen's two services as singles, its view model, a new car tracker
 * per lookup, and the factory that turns a car location into a map marker.
 */
package jp.co.bellavex.elrirel.di

import app.order.model.V4CarLocation
import app.order.result.OrderResultApi
import app.tracking.api.MovingCarTracker
import app.util2.CompassDirection
import com.google.android.m4b.maps.model.BitmapDescriptorFactory
import com.google.android.m4b.maps.model.LatLng
import com.google.android.m4b.maps.model.MarkerOptions
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.helper.CarMarkerFactory
import jp.co.bellavex.elrirel.activity.orderdetail.OrderDetailViewModel
import jp.co.bellavex.elrirel.network.api.client.EmptyCarApi
import mivefen.MovingApi
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

/**
 * What the order result screen (activity.orderdetail.OrderResultActivity) asks Koin for: the order, its
 * cancel and rating on the server, and the car's position.
 */
val orderResultModule = module {
    single { EmptyCarApi.create(androidContext()).createService(OrderResultApi::class.java) }
    single { EmptyCarApi.create(androidContext()).createService(MovingApi::class.java) }
    // A different class from the order module's OrderDetailViewModel of the same simple name;
    // definitions are keyed by class, so the two do not clash.
    viewModel { OrderDetailViewModel(get(), get(), get(), get()) }
    // The order result's map: the sent car's position and its marker.
    factory { MovingCarTracker(get()) }
    single<CarMarkerFactory> {
        object : CarMarkerFactory {
            /**
             * Puts the marker at the car's latitude and longitude, turns it by the degrees
             * CompassDirection gives for its direction, and titles it with its radio number.
             */
            override fun createMarkerOptions(carLocation: V4CarLocation): MarkerOptions = MarkerOptions()
                .position(LatLng(carLocation.latitude, carLocation.longitude))
                .rotation(CompassDirection.toDegrees(carLocation.direction).toFloat())
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.taxi_nguro))
                .title(carLocation.radioNumber)
        }
    }
}
