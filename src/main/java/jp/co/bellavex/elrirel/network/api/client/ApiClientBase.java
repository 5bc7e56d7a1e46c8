package jp.co.bellavex.elrirel.network.api.client;

import android.content.Context;

import app.account.EventLiveDataHolder;
import app.network.client.ApiClient;
import app.network.client.ClientConfig;

import i.k_2;

import java.util.HashMap;
import java.util.Map;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.useragent.UserAgentProvider;
import jp.co.bellavex.elrirel.useragent.UserAgentStore;

import k.a.e.a;

import kotlin.Lazy;

/**
 * APIクライアントの基本クラス
 *
 */
public abstract class ApiClientBase {

    /**
     * Static, so every API client shares this instance.
     */
    private static k_2 gson = new k_2();
    /**
     * Built once and shared by every client this class creates.
     */
    private static i.i0.a logging = createLoggingInterceptor();
    final Context context;
    final UserAgentProvider userAgentProvider;
    /**
     * Resolved only when getValue is called, which happens on the first createService.
     */
    private Lazy<EventLiveDataHolder> tokenLazy = a.e(EventLiveDataHolder.class);
    private final ClientConfig clientConfig;

    ApiClientBase(Context context, ClientConfig clientConfig) {
        this.context = context;
        this.clientConfig = clientConfig;
        // If the provider returns null, the User-agent header is left out.
        userAgentProvider = new UserAgentStore(context);
    }

    /**
     * Get base URL of the API.
     *
     * @return Base URl of the API.
     */
    abstract String getBaseUrl();

    abstract void addHeaders(Map<String, String> map);

    private static i.i0.a createLoggingInterceptor() {
        i.i0.a logging = new i.i0.a(new LogInterceptor());
        logging.d(i.i0.a.a_2.BODY);
        return logging;
    }

    private Map<String, String> buildHeaders() {
        HashMap<String, String> header = new HashMap<>();

        String userAgent = userAgentProvider.get();
        if (userAgent != null) {
            header.put("User-agent", userAgent);
        }
        // Comes from a string resource, so the value follows the app's current locale.
        header.put("Accept-Language", context.getString(R.string.language));

        // Subclass headers are added last, so they can replace User-agent or Accept-Language.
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
        // A new ApiClient is built on every call. Headers are passed as a method reference, so
        // their values are read when ApiClient calls it rather than being fixed here.
        ApiClient apiClient = new ApiClient(
                getBaseUrl(),
                this::buildHeaders,
                logging, gson, clientConfig,
                tokenLazy.getValue());
        return apiClient.create(service);
    }

    private static class LogInterceptor implements i.i0.a.b_2 {
        @Override
        public void a(String message) {
            // credential headers are not written to the log
            if (message.startsWith("Authorization:") || message.startsWith("APIKey:")) {
                // Keeps the header name and masks the value. Example: "Authorization: Bearer abc"
                // is logged as "Authorization: ****".
                l.a.a.g("ApiAccessor").a(message.substring(0, message.indexOf(':') + 1) + " ****");
                return;
            }
            l.a.a.g("ApiAccessor").a(message);
        }
    }
}
