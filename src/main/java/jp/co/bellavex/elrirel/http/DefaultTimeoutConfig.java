/*
 * Gives one value, 20 * 1000 = 20000, for the write, read and connect timeouts of the ClientConfig
 * that ClientFactory builds.
 */
package jp.co.bellavex.elrirel.http;

import app.network.client.TimeoutConfig;

class DefaultTimeoutConfig implements TimeoutConfig {
    @Override
    public long getWriteTimeout() {
    return 20 * 1000;
}

    @Override
    public long getReadTimeout() {
        return 20 * 1000;
    }

    @Override
    public long getConnectTimeout() {
        return 20 * 1000;
    }
}
