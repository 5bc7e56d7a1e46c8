/*
 * Shows a floating action button for a single favorite meeting point, with a text balloon naming
 * it that hides itself 3000 ms after it appears. load() hides both views and fetches the favorite
 * on an IO thread. The result comes back on the main thread to onFavoriteLoaded, which keeps the
 * views hidden or shows the balloon. A tap on the button hands the held favorite to the listener.
 * balloonShown is shared by showBalloon, hideBalloon and updateVisibility, so a later visibility
 * update restores the balloon only while its timed display lasts.
 */
package jp.co.bellavex.elrirel.fragment.map;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.spot.model.MeetingPoint;

import favoriteplace.FavoritePlaceApi;
import favoriteplace.FavoritePlaceResponse;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.network.api.client.EmptyCarApi;
import jp.co.bellavex.elrirel.ui.ViewAnimator;

class FavoriteShortcutBalloon {

    private final TextView balloon;
    private final FloatingActionButton fab;
    private final Context context;
    private final FavoriteShortcutListener listener;
    private final Handler handler = new Handler();
    private CompositeDisposable disposables;
    /**
     * Stays null until a fetch returns a favorite; a tap passes whatever is held here to the
     * listener as is.
     */
    private MeetingPoint favorite = null;
    /**
     * True from showBalloon until the delayed hideBalloon runs.
     */
    private boolean balloonShown;

    FavoriteShortcutBalloon(TextView balloon, FloatingActionButton favorite, Context context, FavoriteShortcutListener listener) {
        this.balloon = balloon;
        this.fab = favorite;
        this.context = context;
        this.listener = listener;
        // Both views start hidden, so nothing appears before a favorite is loaded.
        init();
    }

    private void hide() {
        updateVisibility(false);
    }

    private void onFabClicked(View v) {
        listener.onFavoriteSelected(favorite);
    }

    private void hideBalloon() {
        balloon.setVisibility(View.GONE);
        balloonShown = false;
    }

    private void onFavoriteLoaded(FavoritePlaceResponse response) {
        favorite = response.getFavoritePlace();
        // A response without a favorite place keeps both views hidden.
        if (favorite == null) {
            hide();
        } else {
            showBalloon();
        }
    }

    private void init() {
        hide();

        fab.setOnClickListener(v -> onFabClicked(v));
    }

    private void showBalloon() {
        // The listener decides whether the balloon and button become visible.
        if(listener.canShowShortcut()) {
            balloon.setVisibility(View.VISIBLE);
            fab.setVisibility(View.VISIBLE);
        }
        balloon.setText(context.getString(R.string.favorite_shortcut_balloon_text, favorite.getName()));
        ViewAnimator.animateAppearance(balloon, true);
        balloonShown = true;
        // After 3000 ms only the balloon goes away and balloonShown is cleared; the button keeps
        // its state.
        handler.postDelayed(() -> hideBalloon(), 3000);
    }

    void setShortcutEnabled(boolean enabled) {
        fab.setEnabled(enabled);
    }

    void animateViews(boolean visible, boolean transitionEnabled, long duration) {
        ViewAnimator.animateVisibility(balloon, visible, transitionEnabled, duration);
        ViewAnimator.animateVisibility(fab, visible, transitionEnabled, duration);
    }

    public boolean hasFavorite() {
        return favorite != null;
    }

    void load() {
        hide();
        disposables = new CompositeDisposable();
        Disposable disposable = EmptyCarApi.create(context).createService(FavoritePlaceApi.class).fetchShortcuts()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(new FavoritePlaceResponse())
                .subscribe(response -> onFavoriteLoaded(response));
        disposables.add(disposable);
    }

    public void updateVisibility(boolean visible) {
        // The balloon needs both a visible request and an active balloon, e.g.
        // updateVisibility(true) after the 3000 ms timer shows only the button.
        balloon.setVisibility(visible && (balloonShown) ? View.VISIBLE : View.GONE);
        fab.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    interface FavoriteShortcutListener {
        void onFavoriteSelected(MeetingPoint meetingPoint);
        boolean canShowShortcut();
    }

    void dispose() {
        // Null until load() has run at least once.
        if (disposables != null) {
            disposables.dispose();
        }
    }

    void setBottomMargin(int bottomMargin) {
        final FrameLayout.LayoutParams balloonLayoutParam = (FrameLayout.LayoutParams) balloon.getLayoutParams();
        // Both margins add the caller's offset to constants from MapFragment, e.g. an offset of
        // 100 gives the balloon MapFragment.balloonMargin + 100.
        balloonLayoutParam.bottomMargin = MapFragment.balloonMargin + bottomMargin;
        balloon.setLayoutParams(balloonLayoutParam);
        final FrameLayout.LayoutParams fabLayoutParam = (FrameLayout.LayoutParams) fab.getLayoutParams();
        fabLayoutParam.bottomMargin = bottomMargin + MapFragment.favoriteMargin;
        fab.setLayoutParams(fabLayoutParam);
    }

}
