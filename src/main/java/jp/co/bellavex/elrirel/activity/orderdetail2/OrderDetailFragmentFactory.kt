/*
 * Lets the fragment manager build FetchCompaniesFragment, which takes constructor arguments, by
 * passing in the order argument and progress request this factory holds. Any other class name goes
 * to the default FragmentFactory, which needs a no-argument constructor.
 */
package jp.co.bellavex.elrirel.activity.orderdetail2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import jp.co.bellavex.elrirel.activity.order.detail.fetch_company.FetchCompaniesFragment
import jp.co.bellavex.elrirel.util.ProgressDialogRequest

class OrderDetailFragmentFactory constructor(
    private val orderDetailArgument: OrderDetailArgument,
    private val progressDialogRequest: ProgressDialogRequest
) : FragmentFactory() {

    override fun instantiate(
        classLoader: ClassLoader,
        className: String
    ): Fragment {
        // The fragment manager also calls this when it re-creates fragments on restore.
        return when (className) {
            FetchCompaniesFragment::class.java.name -> {
                FetchCompaniesFragment(
                    progressDialogRequest = progressDialogRequest,
                    orderDetailArgument = orderDetailArgument
                )
            }
            else -> super.instantiate(classLoader, className)
        }
    }
}
