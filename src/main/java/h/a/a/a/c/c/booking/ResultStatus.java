/*
 * Three result states plus $UNKNOWN, each holding a label equal to its name and returned by
 * getLabel.
 */
package h.a.a.a.c.c.booking;

/**
 * 処理ステータス
 */
public enum ResultStatus {
  ERROR("ERROR"),
  WAITING("WAITING"),
  SUCCESS("SUCCESS"),
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String label;

  ResultStatus(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }
}
