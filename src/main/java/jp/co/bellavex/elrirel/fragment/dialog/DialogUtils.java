package jp.co.bellavex.elrirel.fragment.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

/**
 * Dialogs are looked up by their class name as the tag unless a custom tag is given.
 */
public class DialogUtils {

    /**
     * Dismisses the dialog of the given class if the fragment manager holds one under the
     * class-name tag.
     */
    public static void showAndDismiss(
            FragmentManager fragmentManager,
            Class<? extends BaseDialogFragment> fragmentType
    ) {
        DialogFragment fragment = findFragment(fragmentManager, fragmentType, false, null);

        if (fragment != null) {
            fragment.dismiss();
        }
    }

    public static void dismissByTag(FragmentManager fragmentManager, String tag) {
        // The cast throws ClassCastException when the tag belongs to a fragment that is not a
        // BaseDialogFragment.
        DialogFragment fragment = (BaseDialogFragment) fragmentManager.findFragmentByTag(tag);

        if (fragment != null) {
            fragment.dismiss();
        }
    }

    private static <T extends BaseDialogFragment> T popAndFind(
            FragmentManager fragmentManager,
            Class<T> fragmentType,
            String tag
    ) {
        return findFragment(fragmentManager, fragmentType, true, tag);
    }

    private static <T extends BaseDialogFragment> T findFragment(
            FragmentManager fragmentManager,
            Class<T> fragmentType,
            boolean popBackStack,
            String tag
    ) {
        if (popBackStack) {
            // Runs pending transactions first so a dialog added just before is found by tag.
            fragmentManager.executePendingTransactions();
        }

        // A null tag stands for the class-name tag. Returns null when nothing holds the tag; throws
        // if the tag holds another class.
        return fragmentType.cast(fragmentManager.findFragmentByTag(tag == null ? tagFor(fragmentType) : tag));
    }

    private static <T extends BaseDialogFragment> T findFragmentOf(
            FragmentManager fragmentManager,
            T fragment,
            String tag
    ) {
        // The unchecked cast is sound because getClass() of a T is always a subclass of T.
        return popAndFind(fragmentManager, (Class<T>) fragment.getClass(), tag);
    }

    private static String tagFor(Class<? extends BaseDialogFragment> fragmentType) {
        return fragmentType.getName();
    }

    /**
     * Returns the dialog of the given class, showing a new instance under the class-name tag
     * if none exists, and merges the given arguments into it.
     */
    public static <T extends BaseDialogFragment> T getOrCreate(
            FragmentManager fragmentManager,
            Class<T> fragmentType,
            Bundle newArgs
    ) {
        return getOrCreateWithTag(fragmentManager, fragmentType, newArgs, null);
    }

    public static <T extends BaseDialogFragment> T getOrCreateWithTag(
            FragmentManager fragmentManager,
            Class<T> fragmentType,
            Bundle newArgs,
            String tag
    ) {
        try {
            // Lookup uses the same tag the dialog is shown under, so a dialog shown under a
            // custom tag is found again.
            T fragment = popAndFind(fragmentManager, fragmentType, tag);

            if (fragment == null) {
                fragment = fragmentType.newInstance();
                fragment.show(fragmentManager, tag == null ? tagFor(fragmentType) : tag);
            }

            if (newArgs != null) {
                // New values overwrite existing keys; keys not in newArgs are kept.
                fragment.getArguments().putAll(newArgs);
                fragment.applyArguments();
            }

            return fragment;
        } catch (InstantiationException | IllegalAccessException e) {
            throw new IllegalArgumentException("Fragment must have default constructor", e);
        }
    }

    /**
     * Show the specified Fragment of the given class & type. If an existing Fragment of the given
     * class & type already exists, it will be returned instead of the specified Fragment.
     */
    public static <T extends BaseDialogFragment> T showFragment(
            FragmentManager fragmentManager,
            T fragment
    ) {
        return showFragmentWithTag(fragmentManager, fragment, null);
    }

    public static <T extends BaseDialogFragment> T showFragmentWithTag(
            FragmentManager fragmentManager,
            T fragment,
            String tag
    ) {
        // An existing dialog of the same class, or under the same custom tag, wins; the passed
        // instance is then discarded and only its arguments are merged.
        T existingFragment = findFragmentOf(fragmentManager, fragment, tag);

        if (existingFragment != null) {
            existingFragment.getArguments().putAll(fragment.getArguments());
            existingFragment.applyArguments();
            return existingFragment;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(fragment, tag == null ? tagFor(fragment.getClass()) : tag);
        // The commit is asynchronous, so an immediate findFragmentByTag may miss it until pending
        // transactions run.
        transaction.commit();
        return fragment;
    }

}
