package kankan.wheel.widget.h;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

/**
 * 数値のテキスト版実装。
 */
public class d_2 extends b_2 {

    // Values
    protected int i;
    protected int j;
    protected int k;

    // format
    protected String l;

    private Typeface m;

    /**
     * Constructor
     *
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     */
    public d_2(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    /**
     * Gets items count
     *
     * @return the count of wheel items
     */
    @Override
    public int a() {
        // Integer division drops any partial step. For example, min 0, max 59 and step 5 give 59/5
        // + 1 = 12 items (0 to 55). A step of 0 throws ArithmeticException.
        return (j - i) / k + 1;
    }

    /**
     * Gets a value item by index
     *
     * @param index the item index
     * @return ホイールの対象となる文字列
     */
    @Override
    public CharSequence e(int index) {
        if (index >= 0 && index < a()) {

            // Index 11 with min 0 and step 5 gives 55.
            int value = i + (index * k);

            // The value is the only format argument. For example, "%02d" turns 5 into "05".
            return l != null ? String.format(l, value) : Integer.toString(value);
        }
        return null;
    }

    /**
     * テキストビューをこの画面用に設定する。
     *
     * @param view 設定対象のテキストビュー。
     * @return 常にfalseを返す。
     */
    @Override
    protected boolean h(TextView view) {
        if (view == null) {
            return false;
        }

        // The asset typeface is applied to every item text view. The result is always false.
        view.setTypeface(m);

        return false;
    }

    public int j() {
        return j;
    }

    public int k() {
        return i;
    }

    /**
     * Only the field changes; no observer is notified here.
     */
    public void l(int maxValue) {
        this.j = maxValue;
    }

    public void m(int minValue) {
        this.i = minValue;
    }

    /**
     * Constructor
     *
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param format   the format string
     */
    public d_2(Context context, int minValue, int maxValue, String format) {
        this(context, minValue, maxValue, 1, format);
    }

    /**
     * Constructor
     *
     * @param context the current context
     * @param minValue the wheel min value
     * @param maxValue the wheel max value
     * @param step     the wheel step
     * @param format   the format string
     */
    public d_2(Context context, int minValue, int maxValue, int step, String format) {
        // This passes item resource -1, so items are code-built TextViews styled by d.
        super(context);

        this.i = minValue;
        this.j = maxValue;
        this.k = step;
        this.l = format;
        // The font is loaded from assets on every construction. createFromAsset throws if the file
        // is missing.
        this.m = Typeface.createFromAsset(context.getAssets(), "BebasNeue Regular.otf");
    }
}
