package jp.co.bellavex.elrirel.activity.order.detail.map

import androidx.fragment.app.Fragment
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the OrderDetailViewModel of the fragment's activity through Koin (the screen's
 * fragments share it), passing through the qualifier and parameters as given.
 */
class DetailViewModelSupplier(private val fragment: Fragment, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)? = null) : () -> OrderDetailViewModel {
  override fun invoke(): OrderDetailViewModel = fragment.getSharedViewModel(qualifier, clazz = OrderDetailViewModel::class, parameters = parameters)
}
