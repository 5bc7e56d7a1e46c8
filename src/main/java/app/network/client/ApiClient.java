/*
 * Builds Retrofit service proxies bound to one base URL. Each create call assembles a fresh
 * Retrofit and OkHttpClient, sharing the injected connection pool and logging interceptor, with
 * the configured timeouts and Gson converter. Every request passes through AuthInterceptor, which
 * rewrites headers from the supplier and, on a 503 reply, posts an event to the session holder
 * before returning the reply unchanged.
 */
package app.network.client;

import com.google.gson.Gson;

import app.account.EventLiveDataHolder;
import app.model.HttpStatus;

import okhttp3.ConnectionPool;

import java.io.IOException;
import java.util.Map;

import kotlin.Unit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

public class ApiClient {

    /**
     * Queried on every request, so the headers sent reflect the moment of sending rather than
     * client creation.
     */
    public interface HeaderSupplier {
        public Map<String, String> get();
    }

    private final String baseUrl;
    private final HeaderSupplier headers;
    private final ConnectionPool connectionPool;
    private final HttpLoggingInterceptor cache;
    private final TimeoutConfig timeouts;
    private final Gson gson;
    private EventLiveDataHolder sessionHandler;

    public ApiClient(String baseUrl, HeaderSupplier headers, HttpLoggingInterceptor cache, ConnectionPool connectionPool, ClientConfig config, EventLiveDataHolder sessionHandler) {
        this.baseUrl = baseUrl;
        this.headers = headers;
        this.cache = cache;
        this.connectionPool = connectionPool;
        this.timeouts = config.getTimeouts();
        this.gson = config.getGson();
        this.sessionHandler = sessionHandler;
    }

    private OkHttpClient buildHttpClient() {
        return OkHttpFactory.createClient(
                connectionPool,
                cache,
                new AuthInterceptor(),
                timeouts
        );
    }

    private GsonConverterFactory buildConverterFactory() {
        // A null Gson from ClientConfig falls back to the converter's default Gson instance.
        return gson == null ? GsonConverterFactory.create() : GsonConverterFactory.create(gson);
    }

    private Retrofit buildRetrofit() {
        return new Retrofit
                .Builder()
                .baseUrl(baseUrl)
                .client(buildHttpClient())
                .addConverterFactory(buildConverterFactory())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    /**
     * Each call builds a new Retrofit and OkHttpClient; only the connection pool, logging
     * interceptor and config are shared between the services it returns.
     */
    public <T> T create(Class<T> clazz) {
        return buildRetrofit().create(clazz);
    }

    public class AuthInterceptor implements Interceptor {

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            // Replaces the outgoing headers with the supplier's map and strips the marker header
            // before the request continues down the chain.
            Request defaultRequest = new HeaderRequest(headers.get() , chain.request()).buildRequest();
            Response originalResponse = chain.proceed(defaultRequest);

            // A 503 posts Unit to the holder's events; no exception is raised and the caller still
            // receives the 503 response.
            if (originalResponse.code() == HttpStatus.SERVICE_UNAVAILABLE.getCode()) {
                Timber.d("service unavailable");
                sessionHandler.getEvents().postValue(Unit.INSTANCE);
            }

            return originalResponse;
        }
    }



}
