package h.a.a.a.c.c.booking;

/**
 * Stages of dispatch, including failure and cancellation.
 */
public enum DispatchStatus {

  /**
   * 配車検索中
   */
  FINDING("FINDING"),
  /**
   * 配車予約完了
   */
  RESERVED("RESERVED"),
  /**
   * 配車処理中
   */
  DISPATCHING("DISPATCHING"),
  /**
   * 配車失敗
   */
  DISPATCH_FAILED("DISPATCH_FAILED"),
  /**
   * 配車キャンセル
   */
  DISPATCH_CANCELED("DISPATCH_CANCELED"),
  /**
   * 配車完了
   */
  SUCCEEDED("SUCCEEDED"),
  /**
   * キャンセル処理中
   */
  CANCELING("CANCELING"),
  /**
   * キャンセル完了
   */
  CANCELED("CANCELED"),
  /**
   * Constant for unknown enum values
   */
  $UNKNOWN("$UNKNOWN");

  private final String label;

  DispatchStatus(String label) {
    this.label = label;
  }

  /**
   * Outgoing value; no parsing from a label is provided here.
   */
  public String getLabel() {
    return label;
  }
}
