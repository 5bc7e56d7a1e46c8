/*
 * Either the object Latest or Required with a version string. Being Serializable, a state can be
 * put into an intent or a bundle.
 */
package jp.co.elrirel.brooklyn.domain.update

import java.io.Serializable

/**
 * Whether this build of the app is still one the service takes: the latest, or older than the
 * version the service requires.
 */
sealed class AppUpdateState : Serializable {
    object Latest : AppUpdateState()

    class Required(val requiredVersion: String) : AppUpdateState()
}
