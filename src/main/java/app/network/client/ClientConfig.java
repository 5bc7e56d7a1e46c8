/*
 * Holds the timeouts and Gson an ApiClient is built from; Builder copies its fields at build time,
 * and a Gson left null makes ApiClient use a default converter.
 */
package app.network.client;

import com.google.gson.Gson;

public class ClientConfig {

    private TimeoutConfig timeouts;
    private Gson gson;


    public Gson getGson() {
        return this.gson;
    }

    TimeoutConfig getTimeouts() {
        return this.timeouts;
    }

    private ClientConfig(Builder builder) {
        this.timeouts = builder.timeouts;
        this.gson = builder.gson;
    }

    public static class Builder {

        private TimeoutConfig timeouts;
        private Gson gson;

        public ClientConfig build() {
            return new ClientConfig(this);
        }

        public Builder setTimeouts(TimeoutConfig timeouts) {
            this.timeouts = timeouts;

            return this;
        }
    }

}
