package h.a.a.a.c.c.booking;

public enum ReceiptLineType {

  /**
   * 明細項目
   */
  ITEM("ITEM"),
  /**
   * 合計
   */
  TOTAL("TOTAL"),
  /**
   * 小計
   */
  SUBTOTAL("SUBTOTAL"),
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  /**
   * Stored but no accessor or lookup is defined here.
   */
  private final String label;

  ReceiptLineType(String label) {
    this.label = label;
  }

}
