package jp.co.bellavex.elrirel.http;

import app.network.client.ClientConfig;

/**
 * Factory class for the base HTTP client configuration.
 */

public class ClientFactory {

    /**
     * Creates a new instance of ClientConfig.
     * @return ClientConfig object with the predefined timeout settings.
     */
    public static ClientConfig createClient() {
        // Every call builds a new config. All three timeouts come from DefaultTimeoutConfig.
        return new ClientConfig.Builder()
                .setTimeouts(new DefaultTimeoutConfig())
                .build();
    }

}
