package jp.co.bellavex.elrirel.activity.order.detail.map

import androidx.fragment.app.Fragment
import jp.co.bellavex.elrirel.activity.order.detail.overlay.OverlayViewModel
import org.koin.androidx.viewmodel.ext.android.getSharedViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.qualifier.Qualifier

/**
 * Resolves the OverlayViewModel of the given fragment's activity through Koin (the
 * screen's fragments share it), with an optional qualifier and lazily built parameters.
 */
class OverlayViewModelSupplier(private val fragment: Fragment, private val qualifier: Qualifier?, private val parameters: (() -> DefinitionParameters)? = null) : () -> OverlayViewModel {
  override fun invoke(): OverlayViewModel = fragment.getSharedViewModel(qualifier, clazz = OverlayViewModel::class, parameters = parameters)
}
