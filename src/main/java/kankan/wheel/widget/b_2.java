package kankan.wheel.widget;

/**
 * ホイールの現在アイテムが変わった時のリスナー。
 */
public interface b_2 {

    /**
     * Called after the current item of the wheel has changed.
     *
     * @param wheel     the wheel whose current item changed
     * @param oldValue  the previous current item index
     * @param newValue  the new current item index
     * @param direction 1 when the new index is after the old one, -1 when it is before
     */
    void a(WheelView wheel, int oldValue, int newValue, int direction);
}
