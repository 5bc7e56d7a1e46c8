/*
 * Configures ApiClientBase for the empty car API. The base URL comes from BaseUrlProvider and the
 * client from ClientFactory. addHeaders adds the API key, the language, a JSON Accept header and,
 * when a token is stored, a bearer token.
 */
package jp.co.bellavex.elrirel.network.api.client;

import android.content.Context;
import android.content.SharedPreferences;

import app.account.GuestPreferences;
import app.account.PrefsHelper;
import app.network.client.ClientConfig;

import java.util.Map;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.http.ClientFactory;

/**
 * 空車APIクラス
 * 空車APIの共通設定を実装するクラス
 *
 */
public class EmptyCarApi extends ApiClientBase {

    private final BaseUrlProvider baseUrlProvider;

    private EmptyCarApi(Context context, ClientConfig clientConfig) {
        super(context, clientConfig);
        baseUrlProvider = new BaseUrlProvider(context);
    }

    /**
     * Create new instance of EmptyCarApi
     * @param context application context.
     * @return new instance of EmptyCarApi.
     */
    public static ApiClientBase create(Context context) {

        return new EmptyCarApi(context, ClientFactory.createClient());
    }

    @Override
    String getBaseUrl() {
        return baseUrlProvider.getBaseUrl();
    }

    @Override
    void addHeaders(Map<String, String> map) {
        // A logged-in user's preferences take precedence; when getUserPreferences returns null,
        // the token comes from GuestPreferences instead.
        SharedPreferences pref = PrefsHelper.getUserPreferences(context);
        String accessToken = null;
        if (pref != null) {
            accessToken = pref.getString("api_token", null);
        } else {
            GuestPreferences guestPrefs = GuestPreferences.create(context);
            accessToken = guestPrefs.getApiToken();
        }

        // Language carries the same resource value that ApiClientBase already sends as
        // Accept-Language.
        map.put("APIKey", context.getString(R.string.app_api_key));
        map.put("Language", context.getString(R.string.language));
        map.put("Accept", "application/json");
        // When neither source has a token, the request is sent without an Authorization header.
        if (accessToken != null) {
            map.put("Authorization", "Bearer " + accessToken);
        }

    }

}
