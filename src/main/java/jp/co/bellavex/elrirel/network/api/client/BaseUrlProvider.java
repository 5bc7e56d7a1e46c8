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
     * Returns the same URL for every context: the system property "elrirel.baseUrl" if set (e.g. the
     * local stand-in server in stubs/), else the ride service's own host.
     */
    public String getBaseUrl() {
        return System.getProperty("elrirel.baseUrl", "https://api.ride-service.example");
    }

}
