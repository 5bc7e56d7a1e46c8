/*
 * Stores the EmptyMarker passed to its constructor and creates its own CompositeDisposable; no
 * method of the class uses either.
 */
package jp.co.bellavex.elrirel.helper;

import io.reactivex.disposables.CompositeDisposable;

import app.api.marker.EmptyMarker;

public final class StateCoordinator {

    private final EmptyMarker repository;
    private CompositeDisposable cache = new CompositeDisposable();

    public StateCoordinator(EmptyMarker repository) {
        this.repository = repository;
    }
}
