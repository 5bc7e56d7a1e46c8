/*
 * Declares an empty serializable class with no fields or behaviour.
 */
package app.fare

import java.io.Serializable

class Envelope : Serializable
