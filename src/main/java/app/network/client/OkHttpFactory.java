package app.network.client;

import i.k_2;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

class OkHttpFactory {

    /**
     * All three timeouts are in milliseconds; a TimeoutConfig returning seconds would give
     * near-instant timeouts.
     */
    public static OkHttpClient createClient(
            k_2 connectionPool,
            i.i0.a cache,
            ApiClient.AuthInterceptor authInterceptor,
            TimeoutConfig timeouts
    ) {

        return new OkHttpClient.Builder()
                .d(connectionPool)
                .a(authInterceptor)
                .a(cache)
		        .c(timeouts.getConnectTimeout(), TimeUnit.MILLISECONDS)
		        .J(timeouts.getReadTimeout(), TimeUnit.MILLISECONDS)
		        .I(timeouts.getWriteTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

}
