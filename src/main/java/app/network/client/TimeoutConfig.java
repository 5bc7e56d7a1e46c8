/*
 * Supplies connect, read and write timeouts, which OkHttpFactory applies as milliseconds.
 */
package app.network.client;

public interface TimeoutConfig {

    long getConnectTimeout();

    long getReadTimeout();

    long getWriteTimeout();

}
