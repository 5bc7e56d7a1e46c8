/*
 * Holds the drawer layout and navigation view of the main activity layout. It inflates that layout
 * through the library's inflateInternal with no parent and without attaching, and casts the result
 * to this type.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.R;

public abstract class MainActivityBinding extends ViewDataBinding {
    // views
    @NonNull
    public final androidx.drawerlayout.widget.DrawerLayout drawerLayout;
    @NonNull
    public final  com.google.android.material.navigation.NavigationView navigationView;


    protected MainActivityBinding(@Nullable Object data, @NonNull View root, int localFieldCount
        , @NonNull androidx.drawerlayout.widget.DrawerLayout drawerLayout, @NonNull com.google.android.material.navigation.NavigationView navigationView) {
        super(data, root, localFieldCount);
        this.drawerLayout = drawerLayout;
        this.navigationView = navigationView;
    }

    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form passes the library's default binding component, so callers that
        // set none still get one.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MainActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ((MainActivityBinding)inflateInternal(inflater, R.layout.activity_v4_main, null, false, bindingComponent));
    }

}
