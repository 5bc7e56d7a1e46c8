package jp.co.bellavex.elrirel.activity.order.detail.map

import androidx.fragment.app.Fragment
import jp.co.bellavex.elrirel.viewmodel.SizeViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the SizeViewModel of the given fragment's activity through Koin (the
 * screen's fragments share it), with an optional qualifier and parameters.
 */
class SizeViewModelSupplier(private val fragment: Fragment, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)? = null) : () -> SizeViewModel {
  override fun invoke(): SizeViewModel = fragment.getSharedViewModel(qualifier, clazz = SizeViewModel::class, parameters = parameters)
}
