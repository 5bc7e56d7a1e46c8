package jp.co.bellavex.elrirel.helper;

import reactive.base.subscriptions.SubscriptionGroup;

import app.api.marker.EmptyMarker;

/**
 * Holds a repository and a subscription group; neither is used beyond construction.
 */
public final class StateCoordinator {

    private final EmptyMarker repository;
    private SubscriptionGroup cache = new SubscriptionGroup();

    public StateCoordinator(EmptyMarker repository) {
        this.repository = repository;
    }
}
