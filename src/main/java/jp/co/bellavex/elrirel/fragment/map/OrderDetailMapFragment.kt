/*
 * Shows the order detail map: it asks for the map asynchronously at creation and overlays a custom
 * layout on the map's own view hierarchy.
 */
package jp.co.bellavex.elrirel.fragment.map

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.m4b.maps.SupportMapFragment
import jp.co.bellavex.elrirel.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class OrderDetailMapFragment : SupportMapFragment() {

    //region ViewModel
    private val viewModel: OrderDetailMapViewModel by viewModel()
    //endregion

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The request is made once per fragment creation, and the callback is given this fragment.
        getMapAsync(MapReadyCallback(this))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val rootView = super.onCreateView(layoutInflater, container, savedInstanceState) as ViewGroup
        // With a non-null root, inflate attaches the layout and returns that root, so the map view
        // is returned with the custom layout drawn over it.
        val customView = inflater.inflate(R.layout.fragment_v4_order_detail_map, rootView)
        return customView
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


}
