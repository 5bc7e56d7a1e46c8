/*
 * Booking priority values; getLabel returns the string given to each constant, which always
 * matches the constant's own name.
 */
package h.a.a.a.c.c.booking;

public enum BookingPriority {
  /**
   * 即時
   */
  PRIORITY_IMMEDIATE("PRIORITY_IMMEDIATE"),
  /**
   * 予約
   */
  PRIORITY_BOOKING("PRIORITY_BOOKING"),
  BOOKING("BOOKING"),
  IMMEDIATE("IMMEDIATE"),
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String label;

  BookingPriority(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }
}
