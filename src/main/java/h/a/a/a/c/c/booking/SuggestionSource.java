package h.a.a.a.c.c.booking;

public enum SuggestionSource {

  /**
   * 事業所リスト
   */
  COMPANY_LIST("COMPANY_LIST"),
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  /**
   * Single real source plus the unknown fallback.
   */
  private final String label;

  SuggestionSource(String label) {
    this.label = label;
  }
}
