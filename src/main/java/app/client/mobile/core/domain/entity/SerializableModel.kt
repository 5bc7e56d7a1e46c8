/*
 * Abstract base that makes every subclass java.io.Serializable.
 */
package app.client.mobile.core.domain.entity

import java.io.Serializable

abstract class SerializableModel : Serializable
