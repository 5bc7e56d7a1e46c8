/*
 * Wheel adapter backed by an array. The item count is the array length, and each item's text is
 * the element itself if it is a CharSequence, otherwise its toString().
 */
package kankan.wheel.widget.h;

import android.content.Context;
import android.widget.TextView;

/**
 * 配列で要素を実装したAdapterクラス。
 */
public class c_2<T> extends b_2 {

    // 項目の配列。
    private T[] i;

    /**
     * Constructor
     */
    public c_2(Context context, T[] items) {
        // Item resource -1 makes c() create each row as a plain TextView styled by the base
        // class's d().
        super(context);
        // 配列をセット。
        this.i = items;
    }

    @Override
    public int a() {
        return i.length;
    }

    @Override
    public CharSequence e(int index) {
        // Out-of-range indices give null, which c() turns into empty text. Elements themselves
        // must be non-null, since toString() is called on them directly.
        if (index >= 0 && index < i.length) {
            T item = i[index];
            if (item instanceof CharSequence) {
                return (CharSequence) item;
            }
            return item.toString();
        }
        return null;
    }

    @Override
    protected boolean h(TextView view) {
        throw new AbstractMethodError();
    }

}
