/*
 * Declares an empty serializable class, used as the type of a discount's optional amount.
 */
package app.fare

import java.io.Serializable

class Payload : Serializable
