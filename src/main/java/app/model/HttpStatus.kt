/*
 * Names HTTP status code 503 as SERVICE_UNAVAILABLE, with the number held in code.
 */
package app.model

@Suppress("kotlin:S103")
enum class HttpStatus(val code: Int) {

    SERVICE_UNAVAILABLE(503)
}
