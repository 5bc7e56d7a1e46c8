package app.alert;

import java.io.Serializable;

/**
 * Marker for events that raise an alert; route states carry them as their target.
 */
public interface AlertEvent extends Serializable {
}
