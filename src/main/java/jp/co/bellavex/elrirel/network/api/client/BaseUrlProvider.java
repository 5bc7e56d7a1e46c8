package jp.co.bellavex.elrirel.network.api.client;

import android.content.Context;

/**
 * Provides the base API endpoint for the application.
 *
 */
public class BaseUrlProvider {

    private final Context context;

    public BaseUrlProvider(Context context) {
        this.context = context;
    }

    /**
     * Returns the same URL for every context.
     */
    public String getBaseUrl() {
        return "https://api.ride-service.example";
    }

}
