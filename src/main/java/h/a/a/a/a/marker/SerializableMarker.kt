/*
 * EmptyMarker is the only implementation here and has no fields to write.
 */
package h.a.a.a.a.marker

import java.io.Serializable

/**
 * A serializable value that carries no data and only marks that something happened.
 */
interface SerializableMarker : Serializable {

    object EmptyMarker : SerializableMarker
}
