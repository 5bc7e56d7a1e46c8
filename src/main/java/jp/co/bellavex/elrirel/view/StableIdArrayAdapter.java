/*
 * An ArrayAdapter that gives each distinct item, as told apart by equals and hashCode, a long id
 * from a counter and keeps these ids in a HashMap, so it can report stable ids. add, addAll,
 * remove and clear pass the change to ArrayAdapter and then update the map; equal items share one
 * id. Subclasses supply the row views and can use the inflater created here.
 */
package jp.co.bellavex.elrirel.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public abstract class StableIdArrayAdapter<T> extends ArrayAdapter<T>{

    private final HashMap<T, Long> idMap;
    final int notFoundId = -1;
    private long nextId;
    private List<T> items;
    private LayoutInflater inflater;

    public LayoutInflater getInflater() {
        return inflater;
    }

    public StableIdArrayAdapter(Context context, int resource,
                                List<T> objects) {
        super(context, resource, objects);
        idMap = new HashMap<T, Long>();
        inflater = LayoutInflater.from(context);
        // The counter is pre-incremented, so ids start at 1. An equal item met again is given a
        // fresh id: [a, b, a] ends with a = 3 and b = 2.
        for (T item : objects)
            idMap.put(item, ++nextId);
        items = objects;
    }

    public StableIdArrayAdapter(Context context) {
        this(context, 0, new ArrayList<T>());
    }

    public StableIdArrayAdapter(Context context, List<T> items) {
        this(context, 0, items);
    }

    @Override public boolean hasStableIds() {
        return true;
    }

    @Override
    public void add(T object) {
        super.add(object);
        // An equal item that is already known keeps its existing id, so its row stays matched.
        if (idMap.containsKey(object)) {
            return;
        }
        idMap.put(object, ++nextId);
    }

    @Override
    public void addAll(Collection<? extends T> collection) {
        super.addAll(collection);
        for (T object : collection) {
            if (idMap.containsKey(object)) {
                continue;
            }
            idMap.put(object, ++nextId);
        }
    }

    @Override
    public void clear() {
        super.clear();
        idMap.clear();
        // Resetting the counter makes ids start again at 1 after a clear.
        nextId = 0;
    }

    @Override
    public long getItemId(int position) {
        // Positions out of range or holding null give -1 instead of a map lookup.
        if (position < 0 || position >= idMap.size()) {
            return -1;
        }
        T item = getItem(position);
        if (item == null) {
            return -1;
        }
        return idMap.get(item);
    }

    @Override
    public void remove(T object) {
        super.remove(object);
        // The shared id stays while an equal copy is still in the list.
        if (!idMap.containsKey(object) || getPosition(object) >= 0) {
            return;
        }
        idMap.remove(object);
    }
}
