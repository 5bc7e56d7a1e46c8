/*
 * Country codes, each mapped by getCode to a lowercase two-letter string; DO_ maps to "do" and
 * $UNKNOWN keeps its own name.
 */
package h.a.a.a.c.c.booking;

public enum CountryCode {

  CA("ca"),
  AU("au"),
  YA("ya"),
  DO_("do"),
  DP("dp"),
  DQ("dq"),
  LI("li"),
  LP("lp"),
  YM("ym"),
  AP("ap"),
  GP("gp"),
  AL("al"),
  WE("we"),
  OR("or"),
  MQ("mq"),
  KQ("kq"),
  BI("bi"),
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String code;

  CountryCode(String code) {
    this.code = code;
  }

  public String getCode() {
    return code;
  }
}
