/*
 * Assembles the OkHttpClient for ApiClient from a shared connection pool, the auth and logging
 * interceptors, and millisecond timeouts.
 */
package app.network.client;

import okhttp3.ConnectionPool;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

class OkHttpFactory {

    public static OkHttpClient createClient(
            ConnectionPool connectionPool,
            HttpLoggingInterceptor cache,
            ApiClient.AuthInterceptor authInterceptor,
            TimeoutConfig timeouts
    ) {

        // Auth is added before logging, so the logger sees the rewritten headers; a timeout of
        // 15000 becomes 15 seconds, and 0 means no timeout in OkHttp.
        return new OkHttpClient.Builder()
                .connectionPool(connectionPool)
                .addInterceptor(authInterceptor)
                .addInterceptor(cache)
		        .connectTimeout(timeouts.getConnectTimeout(), TimeUnit.MILLISECONDS)
		        .readTimeout(timeouts.getReadTimeout(), TimeUnit.MILLISECONDS)
		        .writeTimeout(timeouts.getWriteTimeout(), TimeUnit.MILLISECONDS)
                .build();
    }

}
