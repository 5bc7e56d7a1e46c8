/*
 * Six delay reasons plus $UNKNOWN, each storing a label equal to its constant name, which getLabel
 * returns unchanged.
 */
package h.a.a.a.c.c.booking;

public enum DelayReason {
  /**
   * 顧客都合
   */
  CUSTOMER_INDUCED("CUSTOMER_INDUCED"),
  /**
   * 事故発生のため
   */
  CREW_ACCIDENT("CREW_ACCIDENT"),
  /**
   * 顧客不在
   */
  ABSENT_PASSENGER("ABSENT_PASSENGER"),
  /**
   * 他顧客のため
   */
  ANOTHER_CUSTOMER("ANOTHER_CUSTOMER"),
  /**
   * 乗務員トラブル対応中のため
   */
  CREW_IN_TROUBLE("CREW_IN_TROUBLE"),
  /**
   * 所定時刻を超過したため
   */
  STIPULATED_TIME_EXCEEDED("STIPULATED_TIME_EXCEEDED"),

  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String label;

  DelayReason(String label) {
    this.label = label;
  }

  public String getLabel() {
    return label;
  }
}
