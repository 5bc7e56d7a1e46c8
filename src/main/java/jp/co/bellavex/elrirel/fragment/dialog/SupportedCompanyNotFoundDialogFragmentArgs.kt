/*
 * Rebuilds the dialog's required pattern argument from a navigation Bundle. A missing key or a
 * null value is rejected with IllegalArgumentException.
 */
package jp.co.bellavex.elrirel.fragment.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

data class SupportedCompanyNotFoundDialogFragmentArgs(
    val pattern: SupportedCompanyNotFoundPattern
) : NavArgs {
    companion object {
        @Suppress("unchecked_cast")
        @JvmStatic
        fun fromBundle(bundle: Bundle): SupportedCompanyNotFoundDialogFragmentArgs {
            // Set so that classes of this app can be resolved when the Bundle unpacks its
            // contents.
            bundle.classLoader = SupportedCompanyNotFoundDialogFragmentArgs::class.java.classLoader
            val __pattern : SupportedCompanyNotFoundPattern?
            if (bundle.containsKey("pattern")) {
                // The pattern type is an enum and therefore Serializable, so this check passes and
                // the exception branch is not reached for it.
                if (Parcelable::class.java.isAssignableFrom(SupportedCompanyNotFoundPattern::class.java) ||
                    Serializable::class.java.isAssignableFrom(SupportedCompanyNotFoundPattern::class.java)) {
                    // A value of another type stored under the key fails this cast with
                    // ClassCastException.
                    __pattern = bundle.get("pattern") as SupportedCompanyNotFoundPattern?
                } else {
                    throw UnsupportedOperationException(SupportedCompanyNotFoundPattern::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__pattern == null) {
                    throw IllegalArgumentException("Argument \"pattern\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"pattern\" is missing and does not have an android:defaultValue")
            }
            return SupportedCompanyNotFoundDialogFragmentArgs(__pattern)
        }
    }
}
