package kankan.wheel.widget.h;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 共通のAdapter実装クラス。
 */
public abstract class b_2 extends a {
    protected Context d;
    protected LayoutInflater e;

    // アイテムのデフォルトのテキスト色とフォントサイズ。
    protected int b = 0xff101010;
    /**
     * This is passed to setTextSize(float), so it is in sp.
     */
    protected int c = 24;

    // アイテムレイアウトのデフォルトリソースを指定可能。
    // このリソースを指定した場合、テキストビューのリソースIDはこのリソース内に含まれている必要がある。

    // 空アイテムのリソースID。
    protected int h;

    // レイアウトにおける文字列を表示する場所となるリソースid。
    protected int g;

    // アイテムのレイアウトリソースID。
    protected int f;

    /**
     * デフォルトのリソースId = -1のコンストラクタ。
     */
    protected b_2(Context context) {
        // A resource of -1 makes item views plain TextViews built in code instead of inflated
        // layouts.
        this(context, -1);
    }

    /**
     * return the text corresponding to the given index in the wheel
     *
     * @param index the item index
     * @return the text or null if wrong index
     */
    protected abstract CharSequence e(int index);

    /**
     * テキストビューを書式設定する。
     *
     * @param view 書式設定を行うテキストビュー。
     */
    protected abstract boolean h(TextView view);

    /**
     * Loads a TextView from a view.
     *
     * @param view       the view to load from.
     * @param resourceId the ID of the view.
     * @return the item text view, or null if there is none.
     */
    private TextView f(View view, int resourceId) {
        // A resource ID of 0 means the view itself must be the TextView; otherwise this returns
        // null. A non-zero ID returns whatever findViewById gives, possibly null.
        try {
            // 親ビューと文字ボックスビューがCompound Viewではない場合。
            if (resourceId == 0 && view instanceof TextView) {
                // 親ビューそのものを使用する。
                return (TextView) view;
            }

            if (resourceId != 0) {
                // 子ビューの中から、指定IDのビューを探す。
                return (TextView) view.findViewById(resourceId);
            }

            return null;
        } catch (ClassCastException e) {
            // A view that is found but is not a TextView surfaces as IllegalStateException instead
            // of ClassCastException.
            throw new IllegalStateException("AbstractWheelAdapter requires the resource ID to be a TextView", e);
        }
    }

    /**
     * The resource rules are: -1 gives a new TextView, 0 gives null, and any other ID is inflated
     * without attaching, so the parent's layout params still apply.
     */
    private View g(int resourceId, ViewGroup parent) {
        if (resourceId == -1) {
            return new TextView(d);
        } else if (resourceId != 0) {
            return e.inflate(resourceId, parent, false);
        } else {
            return null;
        }
    }

    @Override
    public View b(View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // h picks the empty-item view using the same -1 / 0 / ID rules as g(int, ViewGroup).
            view = g(h, parent);
        }

        // Compound Viewを使用していない場合は、スタイルを自動設定する。
        if (h == -1 && view instanceof TextView) {
            d((TextView) view);
        } else {
            // ユーザー指定のアイテムレイアウトを使用している場合。
            h(f(view, g));
        }

        return view;
    }

    @Override
    public View c(int index, View convertView, ViewGroup parent) {
        // An out-of-range index returns null and leaves convertView untouched.
        if (index >= 0 && index < a()) {
            View view = convertView;
            if (view == null) {
                view = g(f, parent);
            }
            TextView textView = f(view, g);

            // テキストのセットとスタイルの変更。
            if (textView != null) {
                CharSequence text = e(index);
                if (text == null) {
                    // A null item text is shown as an empty line rather than leaving the recycled
                    // view's old text.
                    text = "";
                }
                textView.setText(text);
                // Only the built-in TextView layout gets the default style. Custom layouts are
                // styled by the subclass.
                if (f == -1) {
                    d(textView);
                } else {
                    // ユーザー指定のアイテムレイアウトを使用している場合。
                    h(textView);
                }
            }
            return view;
        }
        return null;
    }

    /**
     * ホイールの文字列の書式設定をする。
     */
    protected void d(TextView textView) {
        textView.setTextColor(b);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(c);
        // Items are kept to one centred line so every wheel row has the same height.
        textView.setLines(1);
        textView.setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
    }

    public void i(int itemResource) {
        this.f = itemResource;
    }

    /**
     * Constructor
     *
     * @param context      the current context
     * @param itemResource the resource ID for a layout file
     */
    protected b_2(Context context, int itemResource) {
        this(context, itemResource, 0);
    }

    /**
     * Constructor
     *
     * @param context          the current context
     * @param itemResource     the resource ID for a layout file
     * @param itemTextResource the resource ID for a text view in the
     *                         item layout
     */
    protected b_2(Context context, int itemResource, int itemTextResource) {
        this.d = context;
        this.f = itemResource;
        this.g = itemTextResource;

        e = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

}
