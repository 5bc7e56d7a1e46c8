package h.a.a.a.c.c.booking;

public enum FareType {

  /**
   * メーター読取料金
   */
  METER_FARE("METER_FARE"),
  /**
   * 予定料金
   */
  PRE_FIXED_FARE("PRE_FIXED_FARE"),
  /**
   * 確定料金
   */
  FIXED_FARE("FIXED_FARE"),
  /**
   * 補正料金
   */
  CORRECTED_FARE("CORRECTED_FARE"),
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  /**
   * Label is kept but never exposed; only the constant name is usable.
   */
  private final String label;

  FareType(String label) {
    this.label = label;
  }
}
