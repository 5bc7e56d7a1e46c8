/*
 * Exception holding an optional error code next to its message.
 */
package jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception

class ApiException(message: String? = null, val code: String? = null) : Exception(message) {
    /**
     * Message "Failed" with code "E1" becomes "Failed", a newline, then "code: E1"; a null message
     * gives null.
     */
    val detailMessage = if (message == null) null else if(code != null) "$message\ncode: $code" else message

    override fun toString(): String {
        return "${super.toString()} code: $code"
    }
}
