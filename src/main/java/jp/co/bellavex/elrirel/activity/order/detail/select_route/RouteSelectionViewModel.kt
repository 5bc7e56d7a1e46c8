/*
 * Keeps the state for picking one of up to three routes under a normal or toll road type.
 * setRoutes stores both route lists, and routesMediator republishes the list that matches
 * routeType as a map keyed 1 to 3. The per-route and has-route values are derived from that map.
 * selectedRouteIndex drives selectedRoute through updateSelectedRoute, which reads those derived
 * route values. saveState and restoreState carry the index, the chosen route and the toll flag
 * through a Bundle.
 */
package jp.co.bellavex.elrirel.activity.order.detail.select_route

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import lib.lifecycle.livedata.SingleLiveEvent
import jp.co.elrirel.brooklyn.domain.route.RouteSegment.RouteSegmentDetail
import jp.co.elrirel.brooklyn.domain.route.RouteType

class RouteSelectionViewModel : ViewModel() {

	private val reloadTrigger = SingleLiveEvent<Unit>()
	private val selectedRoad = MutableLiveData(false)

	private val normalRoutes = MutableLiveData<List<RouteSegmentDetail>>()
	private val tollRoutes = MutableLiveData<List<RouteSegmentDetail>>()
	private val routeType = MutableLiveData<RouteType>()

	/**
	 * Each of the three sources reruns refreshRoutesMap, which publishes nothing until all three
	 * hold values, so the map first emits when the last of them is set.
	 */
	private val routesMediator = MediatorLiveData<Map<Int, RouteSegmentDetail>>().apply {
		addSource(normalRoutes) {
			refreshRoutesMap(this)
		}
		addSource(tollRoutes) {
			refreshRoutesMap(this)
		}
		addSource(routeType) {
			refreshRoutesMap(this)
		}
	}

	/**
	 * Drops a map equal to the last one. This happens when setRoutes writes both lists and each
	 * write reruns refreshRoutesMap with the same result.
	 */
	private val routesByIndex =
		Transformations.distinctUntilChanged(routesMediator)

	private val selectedRouteIndex = MutableLiveData<Int>()
	/**
	 * Changes only when the index is set, not when the routes or the road type change;
	 * restoreState also writes it directly.
	 */
	private val selectedRoute: MediatorLiveData<RouteSegmentDetail> =
		MediatorLiveData<RouteSegmentDetail>().apply {
			addSource(selectedRouteIndex) {
				updateSelectedRoute(this, it)
			}
		}

	/**
	 * Each maps the route map to the route at one key, or null when the list had fewer routes. A
	 * one-route list gives route1 only, with hasRoute2 and hasRoute3 false.
	 */
	private val route1 = Transformations.map(routesByIndex) { extractRoute1(it) }
	private val route2 = Transformations.map(routesByIndex) { extractRoute2(it) }
	private val route3 = Transformations.map(routesByIndex) { extractRoute3(it) }
	private val hasRoute1 = Transformations.map(routesByIndex) { containsRoute1(it) }
	private val hasRoute2 = Transformations.map(routesByIndex) { containsRoute2(it) }
	private val hasRoute3 = Transformations.map(routesByIndex) { containsRoute3(it) }
	/**
	 * Each is true only for its own index, so an index outside 1 to 3 makes all three false.
	 */
	private val isRoute1Selected = Transformations.map(selectedRouteIndex) { isRouteIndex1(it) }
	private val isRoute2Selected = Transformations.map(selectedRouteIndex) { isRouteIndex2(it) }
	private val isRoute3Selected = Transformations.map(selectedRouteIndex) { isRouteIndex3(it) }

	private fun extractRoute1(map: Map<Int, RouteSegmentDetail>?) = map?.get(1)

	private fun extractRoute2(map: Map<Int, RouteSegmentDetail>?) = map?.get(2)

	private fun extractRoute3(map: Map<Int, RouteSegmentDetail>?) = map?.get(3)

	private fun isRouteIndex1(integer: Int?) = integer == 1

	private fun isRouteIndex2(integer: Int?) = integer == 2

	private fun isRouteIndex3(integer: Int?) = integer == 3

	private fun containsRoute1(map: Map<Int, RouteSegmentDetail>?) = map?.containsKey(1)

	private fun containsRoute2(map: Map<Int, RouteSegmentDetail>?) = map?.containsKey(2)

	private fun containsRoute3(map: Map<Int, RouteSegmentDetail>?) = map?.containsKey(3)

	// Publishes the routes of the current road type once both route lists and the type are known.
	private fun refreshRoutesMap(mediator: MediatorLiveData<Map<Int, RouteSegmentDetail>>) {
		val normal = normalRoutes.value
		val toll = tollRoutes.value
		val type = routeType.value
		if (normal != null && toll != null && type != null) {
			mediator.value = when (type) {
				RouteType.NORMAL -> buildRouteMap(normal)
				RouteType.TOLL -> buildRouteMap(toll)
			}
		}
	}

	// Keys are the 1-based route indices of the first three routes.
	private fun buildRouteMap(list: List<RouteSegmentDetail>) =
		buildMap {
			// A five-route list keeps keys 1 to 3 and drops the rest, and an empty list gives an
			// empty map.
			list.getOrNull(0)?.let { put(1, it) }
			list.getOrNull(1)?.let { put(2, it) }
			list.getOrNull(2)?.let { put(3, it) }
		}

	private fun routeTypeOf(useToll: Boolean): RouteType = if (useToll) RouteType.TOLL else RouteType.NORMAL

	/**
	 * Leaves the selection unchanged when the index is outside 1 to 3 or the matching derived
	 * route has no value yet. In that case a route restored from state is kept.
	 */
	private fun updateSelectedRoute(
		mediator: MediatorLiveData<RouteSegmentDetail>,
		integer: Int?
	) {
		val segmentDetail = when (integer) {
			1 -> route1.value
			2 -> route2.value
			3 -> route3.value
			else -> null
		}
		if (segmentDetail != null) {
			mediator.value = segmentDetail
		}
	}

	val reloadEvent: LiveData<Unit> = reloadTrigger

	val selectedRouteIndex2: LiveData<Int>
		get() = selectedRouteIndex

	/**
	 * Exposed as mutable, but writes through it change only this flag and never reach routeType.
	 */
	val selectedRoad2: MutableLiveData<Boolean>
		get() = selectedRoad

	val route12: LiveData<RouteSegmentDetail?>
		get() = route1

	val route22: LiveData<RouteSegmentDetail?>
		get() = route2

	val route32: LiveData<RouteSegmentDetail?>
		get() = route3

	val isRoute1Selected2: LiveData<Boolean>
		get() = isRoute1Selected

	val isRoute2Selected2: LiveData<Boolean>
		get() = isRoute2Selected

	val isRoute3Selected2: LiveData<Boolean>
		get() = isRoute3Selected

	val hasRoute12: LiveData<Boolean?>
		get() = hasRoute1

	val hasRoute22: LiveData<Boolean?>
		get() = hasRoute2

	val hasRoute32: LiveData<Boolean?>
		get() = hasRoute3

	val routesByIndex2: LiveData<Map<Int, RouteSegmentDetail>>
		get() = routesByIndex

	val selectedRouteLiveData: LiveData<RouteSegmentDetail>
		get() = selectedRoute

	/**
	 * Sets the flag and road type first, then the saved route, then the index. Setting the index
	 * reruns updateSelectedRoute, which replaces the restored route if a route is known at that
	 * index. When keys are absent, the index defaults to 1 and the flag to false.
	 */
	fun restoreState(state: Bundle) {
		state.getBoolean("key_selected_road", false).let { useToll ->
			selectedRoad.value = useToll
			routeType.value = routeTypeOf(useToll)
		}
		(state.getSerializable("key_selected_route") as? RouteSegmentDetail)?.let {
			selectedRoute.value = it
		}
		selectedRouteIndex.value = state.getInt("key_selected_route_index", 1)
	}

	fun saveState(outState: Bundle) {
		// Falls back to index 1 and a normal road when nothing has been set; the saved route may
		// be null.
		outState.putInt("key_selected_route_index", selectedRouteIndex.value ?: 1)
		outState.putSerializable("key_selected_route", selectedRouteLiveData.value)
		outState.putBoolean("key_selected_road", selectedRoad.value ?: false)
	}

	fun triggerReload() {
		// Each call emits Unit on reloadEvent, and the view model does nothing else with it.
		reloadTrigger.value = Unit
	}

	fun selectRouteIndex(i: Int) {
		selectedRouteIndex.value = i
	}

	/**
	 * Defaults to the normal road and route 1 only when nothing is chosen yet, so later calls keep
	 * the chosen road type and index.
	 */
	fun setRoutes(
		normalRoute: List<RouteSegmentDetail>,
		tollRoute: List<RouteSegmentDetail>
	) {
		// Both lists are written before the type default, so refreshRoutesMap already sees them
		// when routeType arrives.
		this.normalRoutes.value = normalRoute
		this.tollRoutes.value = tollRoute
		if (routeType.value == null) {
			selectedRoad.value = false
			routeType.value = routeTypeOf(false)
		}
		if (selectedRouteIndex.value == null) {
			selectedRouteIndex.value = 1
		}
	}

	fun selectRoadType(useToll: Boolean) {
		// The type is set before the index, so route1 already reflects the new road when
		// updateSelectedRoute reads it. Setting 1 re-emits even if route 1 was already selected.
		routeType.value = routeTypeOf(useToll)
		selectedRouteIndex.value = 1
	}

	companion object {
	}
}
