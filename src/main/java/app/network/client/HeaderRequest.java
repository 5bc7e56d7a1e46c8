/*
 * Rewrites one outgoing request: the supplied header map replaces all of its headers,
 * Authorization is dropped when the original carried the NoAuth marker, and the marker header is
 * removed.
 */
package app.network.client;

import okhttp3.Headers;
import okhttp3.Request;

import java.util.Map;

class HeaderRequest {

    private final Map<String, String> headers;
    private final Request request;

    HeaderRequest(final Map<String, String> headers, final Request request) {
        this.headers = headers;
        this.request = request;
    }

    // A request marked "NoAuth" in its @Brooklyn header is sent without Authorization
    private boolean requiresAuth() {
        for (final String profile : request.headers().values("@Brooklyn")) {
            if ("NoAuth".equals(profile)) {
                return false;
            }
        }
        return true;
    }

    Request buildRequest() {
        final Request.Builder requestBuilder = request.newBuilder();
        // headers() replaces every existing header; requiresAuth still sees the marker because it
        // reads the original request, not the builder.
        requestBuilder.headers(Headers.of(headers));

        if (!requiresAuth()) {
            requestBuilder.removeHeader("Authorization");
        }

        return requestBuilder
                .removeHeader("@Brooklyn")
                .build();
    }

}
