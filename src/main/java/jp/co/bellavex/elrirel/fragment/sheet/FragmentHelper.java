/*
 * Finds or shows BaseSheet fragments in a FragmentManager, using the class name as the default
 * fragment tag. getOrCreateWith reuses a sheet already registered under that tag. Otherwise it
 * instantiates the sheet by reflection and shows it, then merges any given bundle into the sheet's
 * arguments and calls refresh.
 */
package jp.co.bellavex.elrirel.fragment.sheet;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;

public class FragmentHelper {

    public static <T extends BaseSheet> T find(FragmentManager manager, Class<T> clazz) {
        // clazz.cast passes null through when no fragment has that tag, and throws
        // ClassCastException if the tag holds a fragment of another type.
        Object instance = manager.findFragmentByTag(tagOf(clazz));
        return clazz.cast(instance);
    }

    private static String tagOf(Class<? extends BaseSheet> clazz) {
        return clazz.getName();
    }

    public static <T extends BaseSheet> T getOrCreate(FragmentManager manager, Class<T> clazz) {
        return getOrCreateWith(manager, clazz, null, null);
    }

    public static <T extends BaseSheet> T getOrCreateWith(FragmentManager manager, Class<T> clazz, Bundle bundle, String tag) {
        try {
            BaseSheet fragment = find(manager, clazz);

            if (fragment == null) {
                // Needs an accessible no-argument constructor; both reflection failures are
                // rethrown as IllegalArgumentException.
                fragment = clazz.newInstance();
                fragment.show(manager, tag == null ? tagOf(clazz) : tag);
            }

            // A null bundle skips the merge and refresh, which is the path getOrCreate takes.
            if (bundle != null) {
                fragment.getArguments().putAll(bundle);
                fragment.refresh();
            }

            return (T) fragment;

        } catch (java.lang.InstantiationException ex) {
            throw new IllegalArgumentException("Fragment must have default constructor", ex);

        } catch (IllegalAccessException ex) {
            throw new IllegalArgumentException("Fragment must have default constructor", ex);
        }
    }
}
