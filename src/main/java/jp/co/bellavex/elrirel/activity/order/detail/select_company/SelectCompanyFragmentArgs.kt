/*
 * Rebuilds the select-company screen's navigation arguments from a Bundle. It requires a non-null
 * SelectCompanyParameter under the "selectCompanyParameter" key and throws at once otherwise.
 */
package jp.co.bellavex.elrirel.activity.order.detail.select_company

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import jp.co.elrirel.brooklyn.domain.company.SelectCompanyParameter

data class SelectCompanyFragmentArgs(
        val selectCompanyParameter: SelectCompanyParameter
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectCompanyFragmentArgs {
            // The class loader is set first so the bundle can unmarshal the app's own parameter
            // class when it is read.
            bundle.classLoader = SelectCompanyFragmentArgs::class.java.classLoader
            val __selectCompanyParameter : SelectCompanyParameter?
            if (bundle.containsKey("selectCompanyParameter")) {
                // This tests the declared type, not the stored value, so a type that is neither
                // Parcelable nor Serializable is rejected before any cast.
                if (Parcelable::class.java.isAssignableFrom(SelectCompanyParameter::class.java) || Serializable::class.java.isAssignableFrom(SelectCompanyParameter::class.java)) {
                    __selectCompanyParameter = bundle.get("selectCompanyParameter") as SelectCompanyParameter?
                } else {
                    throw UnsupportedOperationException(SelectCompanyParameter::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds null is treated like a missing key: both end in
                // IllegalArgumentException.
                if (__selectCompanyParameter == null) {
                    throw IllegalArgumentException("Argument \"selectCompanyParameter\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectCompanyParameter\" is missing and does not have an android:defaultValue")
            }
            return SelectCompanyFragmentArgs(__selectCompanyParameter)
        }
    }
}
