/*
 * Declares a Serializable type with no fields or behaviour.
 */
package app.model

import java.io.Serializable

class EmptyResponse : Serializable {

}
