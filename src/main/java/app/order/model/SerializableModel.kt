package app.order.model

import java.io.Serializable

/**
 * Base for models passed as Serializable; it declares no members.
 */
abstract class SerializableModel : Serializable
