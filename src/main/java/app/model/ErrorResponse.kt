/*
 * Wraps an API error as an Exception, with a parser that pulls the message and code out of a
 * failed HTTP call's body.
 */
package app.model

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.HttpException

/**
 * An error answer of the API: the server's message and error code (e.g. E0114).
 */
class ErrorResponse(message: String?, val errorCode: String?) : Exception(message) {

    /**
     * Null whenever the message is null; otherwise the code, if any, goes on its own line.
     */
    val messageWithCode: String?
        get() = if (message == null) null else if (errorCode != null) "$message\ncode: $errorCode" else message

    companion object {
        /**
         * Reads the error body of a failed HTTP call ({"Message": ..., "ErrorCode": ...}); null when
         * the body is missing or is not such an object.
         */
        fun fromThrowable(throwable: HttpException): ErrorResponse? {
            // string() consumes the response body, so this parse works only once per response.
            val body = throwable.response()?.errorBody()?.string() ?: return null
            // Text that cannot be parsed, a JSON array or a bare value all end in null rather than
            // an exception.
            val json = runCatching { JsonParser.parseString(body) }.getOrNull()
                ?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
            // The capitalised Message key is tried first. For example,
            // {"message":"Bad","ErrorCode":"E0114"} gives messageWithCode "Bad\ncode: E0114".
            return ErrorResponse(json.text("Message") ?: json.text("message"), json.text("ErrorCode"))
        }

        /**
         * A missing key, a JSON null, an object or an array all give null.
         */
        private fun JsonObject.text(name: String): String? =
            get(name)?.takeIf { it.isJsonPrimitive }?.asString
    }
}
