/*
 * Tests the search view model taken from Koin after a rider signs in. A place found through
 * autocomplete is loaded by id and recorded in the searched-place history, beside the saved
 * favourite. An id the server does not know sets the error and leaves the history empty.
 * waitForLoad polls until either place or error holds a value.
 */
package jp.co.bellavex.elrirel.activity.mapsearch

import app.maps.places.MapsApi
import app.place.search.SearchedPlaceSource
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubs.server.ServerRule
import stubs.server.runUntil
import stubs.server.signInAsNewRider

/** The search's place lookup and its history, as SearchActivity uses them, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class SearchViewModelTest {

    private val app = RuntimeEnvironment.getApplication()

    @get:Rule
    val serverRule = ServerRule()
    private val server get() = serverRule.server

    private fun signIn(): String = signInAsNewRider(app, server)

    private fun SearchViewModel.waitForLoad() {
        runUntil(10_000) { place.value != null || error.value != null }
    }

    @Test
    fun aPlaceFoundByNameIsLoadedAndListedInTheHistoryBesideTheFavourite() {
        val token = signIn()
        server.saveFavorite(token, 35.681236, 139.767125, "会社", true)
        // single() fails unless autocomplete returns exactly one prediction for the query.
        // blockingGet waits for the answer.
        val prediction = get(MapsApi::class.java).autocomplete("35.68,139.76", 5000, "東京タワー")
            .blockingGet().predictions.single()
        val viewModel = get(SearchViewModel::class.java)

        viewModel.getDetailPlace(prediction.placeId, prediction.mainTermValue)
        viewModel.waitForLoad()

        // The loaded latitude is compared within 1e-6.
        assertEquals(35.658581, viewModel.place.value!!.latitude, 1e-6)
        // observeSearchedPlaces returns history and favourites together, and blockingGet takes its
        // first value.
        val searched = get(SearchedPlaceSource::class.java).observeSearchedPlaces().blockingGet()
        assertEquals(listOf("東京タワー"), searched.places.map { it.name })
        assertEquals(listOf("会社"), searched.favoritePlaces.map { it.name })
    }

    @Test
    fun aPlaceTheServerDoesNotKnowEndsInAnErrorAndStaysOutOfTheHistory() {
        signIn()
        val viewModel = get(SearchViewModel::class.java)

        viewModel.getDetailPlace("nowhere", "どこか")
        viewModel.waitForLoad()

        // Both values are checked because waitForLoad stops as soon as either one is set.
        assertNull(viewModel.place.value)
        assertNotNull(viewModel.error.value)
        assertEquals(emptyList<Any>(), get(SearchedPlaceSource::class.java).observeSearchedPlaces().blockingGet().places)
    }
}
