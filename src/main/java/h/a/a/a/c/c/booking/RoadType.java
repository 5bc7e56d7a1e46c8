package h.a.a.a.c.c.booking;

public enum RoadType {

  /**
   * 一般道
   */
  NORMAL_ROAD("NORMAL_ROAD"),
  /**
   * 高速道路
   */
  TOLL_ROAD("TOLL_ROAD"),
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  /**
   * Label stored only; no accessor.
   */
  private final String label;

  RoadType(String label) {
    this.label = label;
  }
}
