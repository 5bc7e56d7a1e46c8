package h.a.a.a.c.c.booking;

public enum RouteType {

  /**
   * 勾配あり
   */
  SLOPE("SLOPE"),
  /**
   * 自己搬送
   */
  SELF_TRANSFER("SELF_TRANSFER"),
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String label;

  RouteType(String label) {
    this.label = label;
  }

  /**
   * Safely create a value of {@link RouteType} from its string representation.
   */
  public static RouteType fromLabel(String label) {
    // A null label never matches and falls through to the unknown constant.
    for (RouteType value : values()) {
      if (value.label.equals(label)) return value;
    }
    // Unknown labels land here, so a newly added server value degrades quietly.
    return $UNKNOWN;
  }
}
