package jp.co.bellavex.elrirel.activity.v4.order_result

import jp.co.bellavex.elrirel.fragment.dialog.common.DialogViewModel
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import taxi.core.analytics.AnalyticsTracker
import taxi.core.data.mapper.order.OrderResultMapper
import taxi.core.domain.settings.AppSettings
import taxi.core.domain.usecase.order.OrderResultUseCase

/**
 * Dependencies are resolved lazily through Koin, so nothing here is created until first accessed
 * after the activity exists.
 */
class OrderResultActivity : PreferenceActivity() {

    private val viewModel: OrderResultViewModel by viewModel()

    private val orderResultUseCase: OrderResultUseCase by inject()

    private val dialogViewModel: DialogViewModel by viewModel()

    private val appSettings: AppSettings by inject()

    private val orderResultMapper: OrderResultMapper by inject()

    private val analyticsTracker: AnalyticsTracker by inject()

}
