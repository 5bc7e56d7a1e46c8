/*
 * Shows the car type picker and hands the picked type back to the order flow. onViewCreated binds
 * the layout, then loads the car types and the current selection from the navigation arguments
 * into the screen's view model, and then listens for its events. A selection is written into the
 * OrderParameterViewModel shared with the hosting activity, and the screen then pops itself off
 * the back stack. A tap on the explanation link opens the car type's wheelchair URL in a web view.
 * The same view model events are also passed to SelectCarTypeEventObserver for analytics.
 */
package jp.co.bellavex.elrirel.activity.v4.select_car_type

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.ui.setupWithNavController
import androidx.recyclerview.widget.RecyclerView
import app.booking.model.CarType
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.order.detail.ui.OrderParameterViewModel
import jp.co.bellavex.elrirel.databinding.FragmentSelectCarTypeBinding
import jp.co.bellavex.elrirel.helper.links.WebLinks
import jp.co.bellavex.elrirel.ui.ListDividerDecoration
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SelectCarTypeFragment : Fragment(R.layout.fragment_select_car_type) {
    private val args: SelectCarTypeFragmentArgs by navArgs()

    private val eventObserver: SelectCarTypeEventObserver by inject()
    private val viewModel: SelectCarTypeViewModel by viewModel()
    private val orderParameterViewModel: OrderParameterViewModel by sharedViewModel()

    private fun createDivider(context: Context): RecyclerView.ItemDecoration =
        ListDividerDecoration(
            color = ContextCompat.getColor(context, R.color.divider),
            leftInset = context.resources.getDimensionPixelSize(R.dimen.dimen_8dp),
            dividerHeight = context.resources.getDimensionPixelSize(R.dimen.divider_height),
            drawLast = false
        )

    private fun bindView(view: View) {
        // If the view carries no data binding, nothing below is set up: no adapter, divider or
        // toolbar.
        val binding = DataBindingUtil.bind<FragmentSelectCarTypeBinding>(view) ?: return

        binding.setViewModel(viewModel)
        binding.setCarTypes(args.selectCarTypeParameter.recommendCarType)
        // Lets LiveData used in the layout expressions update the views while the view lifecycle
        // is active.
        binding.lifecycleOwner = viewLifecycleOwner

        // ビューリソースの設定
        binding.carTypeList.adapter = CarTypeAdapter(viewModel)
        val context = binding.carTypeList.context
        binding.carTypeList.addItemDecoration(createDivider(context))
        binding.toolbar.let { toolbar ->
            toolbar.setupWithNavController(navController = findNavController())
            toolbar.setNavigationIcon(R.drawable.ico_clear)
        }
    }

    private fun setupCarTypes() {
        viewModel.updateCarTypes(
            carTypes = args.selectCarTypeParameter.carTypes,
            selectedCarType = args.selectCarTypeParameter.selectedCarType
        )
    }

    private fun handleCarTypeSelected(carType: CarType) {
        // 選択された車両種別を注文パラメータに保持します。
        orderParameterViewModel.setCarType(carType)

        // The car type is stored before popping, so the shared view model already holds the new
        // type when this screen leaves.
        findNavController().popBackStack()
    }

    // 車両種別の詳細の説明
    private fun openExplainLink(carType: CarType) {
        // A tap on a car type that has no wheelchair URL is ignored.
        val wheelChairLink = carType.wheelChairUrl ?: return
        val context = requireContext()
        startActivity(
            WebLinks(context = context).forUrl(wheelChairLink).getWebViewIntent()
        )
    }

    private fun observeViewModel() {
        viewModel.apply {
            carTypeSelectedEvent.observe(viewLifecycleOwner) { carType ->
                handleCarTypeSelected(carType = carType)
            }

            explainLinkEvent.observe(viewLifecycleOwner) { carType ->
                openExplainLink(carType = carType)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // UIの組み立て
        bindView(view = view)
        // 初期化処理
        setupCarTypes()
        // イベントのリッスン
        observeViewModel()

        // The fragment and the analytics observer both watch the same view model under the view
        // lifecycle, so each selection both navigates and is tracked.
        eventObserver.observe(viewLifecycleOwner, selectCarTypeViewModel = viewModel)
    }
}
