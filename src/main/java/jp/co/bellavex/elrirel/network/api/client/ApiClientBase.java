/*
 * Builds API service instances for subclasses, which supply a base URL and extra headers.
 * createService makes a new ApiClient on each call and hands it the base URL, buildHeaders as a
 * header source, the connection pool, the logging interceptor, the client config and the token
 * holder. The pool and the logging interceptor are static, so every instance of every subclass
 * shares them. buildHeaders sets User-agent and Accept-Language first and then lets the subclass
 * add its own entries.
 */
package jp.co.bellavex.elrirel.network.api.client;

import android.content.Context;

import app.account.EventLiveDataHolder;
import app.network.client.ApiClient;
import app.network.client.ClientConfig;

import okhttp3.ConnectionPool;
import okhttp3.logging.HttpLoggingInterceptor;

import java.util.HashMap;
import java.util.Map;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.useragent.UserAgentProvider;
import jp.co.bellavex.elrirel.useragent.UserAgentStore;

import org.koin.java.KoinJavaComponent;

import kotlin.Lazy;

import timber.log.Timber;

/**
 * APIクライアントの基本クラス
 *
 */
public abstract class ApiClientBase {

    private static ConnectionPool gson = new ConnectionPool();
    private static HttpLoggingInterceptor logging = createLoggingInterceptor();
    final Context context;
    final UserAgentProvider userAgentProvider;
    /**
     * Resolved from Koin only when createService first calls getValue.
     */
    private Lazy<EventLiveDataHolder> tokenLazy = KoinJavaComponent.inject(EventLiveDataHolder.class);
    private final ClientConfig clientConfig;

    ApiClientBase(Context context, ClientConfig clientConfig) {
        this.context = context;
        this.clientConfig = clientConfig;
        userAgentProvider = new UserAgentStore(context);
    }

    /**
     * Get base URL of the API.
     *
     * @return Base URl of the API.
     */
    abstract String getBaseUrl();

    abstract void addHeaders(Map<String, String> map);

    private static HttpLoggingInterceptor createLoggingInterceptor() {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor(new LogInterceptor());
        // The BODY level passes both headers and bodies to LogInterceptor.
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);
        return logging;
    }

    private Map<String, String> buildHeaders() {
        HashMap<String, String> header = new HashMap<>();

        String userAgent = userAgentProvider.get();
        if (userAgent != null) {
            header.put("User-agent", userAgent);
        }
        header.put("Accept-Language", context.getString(R.string.language));

        // Subclass headers go in last, so a subclass that reuses one of the keys above replaces
        // that value.
        addHeaders(header);

        return header;

    }

    /**
     * Creates an instance of service interface using the specified class type.
     *
     * @param service Service Interface class.
     * @param <T>     Type of Service interface.
     * @return an API service interface.
     */
    public final <T> T createService(Class<T> service) {
        ApiClient apiClient = new ApiClient(
                getBaseUrl(),
                this::buildHeaders,
                logging, gson, clientConfig,
                tokenLazy.getValue());
        return apiClient.create(service);
    }

    /**
     * Masks credential lines before Timber writes them; for example, "Authorization: Bearer abc"
     * becomes "Authorization: ****" because only the text up to and including the first colon is
     * kept.
     */
    private static class LogInterceptor implements HttpLoggingInterceptor.Logger {
        @Override
        public void log(String message) {
            // credential headers are not written to the log
            if (message.startsWith("Authorization:") || message.startsWith("APIKey:")) {
                Timber.tag("ApiAccessor").d(message.substring(0, message.indexOf(':') + 1) + " ****");
                return;
            }
            Timber.tag("ApiAccessor").d(message);
        }
    }
}
