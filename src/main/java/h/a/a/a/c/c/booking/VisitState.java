package h.a.a.a.c.c.booking;

public enum VisitState {

  /**
   * 訪問中
   */
  VISITING("VISITING"),
  /**
   * 待機中
   */
  WAITING("WAITING"),
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String label;

  VisitState(String label) {
    this.label = label;
  }

  /**
   * Safely create a value of {@link VisitState} from its string representation.
   */
  public static VisitState fromLabel(String label) {
    // Linear scan over a handful of constants; a null label goes to the unknown constant rather
    // than throwing.
    for (VisitState value : values()) {
      if (value.label.equals(label)) return value;
    }
    // Unrecognised server values map here instead of failing, so callers must handle it.
    return $UNKNOWN;
  }
}
