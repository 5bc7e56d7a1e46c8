/*
 * Rebuilds the car type screen's single navigation argument from a Bundle. fromBundle requires the
 * selectCarTypeParameter key to be present with a non-null value. It rejects a parameter type that
 * is neither Parcelable nor Serializable.
 */
package jp.co.bellavex.elrirel.activity.v4.select_car_type

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable
import jp.co.elrirel.brooklyn.domain.cartype.SelectCarTypeParameter

data class SelectCarTypeFragmentArgs(
    val selectCarTypeParameter: SelectCarTypeParameter
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectCarTypeFragmentArgs {
            // Sets the class loader so the stored parameter object can be unparceled or
            // deserialized with the app's classes.
            bundle.classLoader = SelectCarTypeFragmentArgs::class.java.classLoader
            val __selectCarTypeParameter : SelectCarTypeParameter?
            if (bundle.containsKey("selectCarTypeParameter")) {
                if (Parcelable::class.java.isAssignableFrom(SelectCarTypeParameter::class.java) ||
                        Serializable::class.java.isAssignableFrom(SelectCarTypeParameter::class.java)) {
                    __selectCarTypeParameter = bundle.get("selectCarTypeParameter") as SelectCarTypeParameter?
                } else {
                    throw UnsupportedOperationException(SelectCarTypeParameter::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A key that is present but holds a null value fails here, rather than surfacing
                // later as a null argument.
                if (__selectCarTypeParameter == null) {
                    throw IllegalArgumentException("Argument \"selectCarTypeParameter\" is marked as non-null but was passed a null value.")
                }
            } else {
                // The argument has no default, so a missing key is an error.
                throw IllegalArgumentException("Required argument \"selectCarTypeParameter\" is missing and does not have an android:defaultValue")
            }
            return SelectCarTypeFragmentArgs(__selectCarTypeParameter)
        }
    }
}
