package h.a.a.a.c.c.booking;

public enum Gender {

  /**
   * 女性
   */
  FEMALE("FEMALE"),
  /**
   * 男性
   */
  MALE("MALE"),
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  /**
   * Label kept without an accessor or lookup.
   */
  private final String label;

  Gender(String label) {
    this.label = label;
  }
}
