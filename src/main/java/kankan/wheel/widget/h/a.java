/*
 * Base adapter that keeps DataSetObserver registrations in a list created on first registration. A
 * duplicate registration adds another entry, and remove takes out one entry.
 */
package kankan.wheel.widget.h;

import android.database.DataSetObserver;

import java.util.LinkedList;
import java.util.List;

/**
 * 共通のadapter実装。
 */
public abstract class a implements e_2 {

    /**
     * 登録されたデータセットのオブザーバー
     */
    private List<DataSetObserver> a;

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        if (this.a == null) {
            this.a = new LinkedList<>();
        }
        this.a.add(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        // If nothing was ever registered, the list is still null and this call does nothing.
        if (this.a != null) {
            this.a.remove(observer);
        }
    }
}
