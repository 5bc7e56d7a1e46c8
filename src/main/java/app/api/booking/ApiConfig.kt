/*
 * Declares an empty class with no members, state or behaviour.
 */
package app.api.booking

@Suppress("kotlin:S1118", "kotlin:S3330")
class ApiConfig
