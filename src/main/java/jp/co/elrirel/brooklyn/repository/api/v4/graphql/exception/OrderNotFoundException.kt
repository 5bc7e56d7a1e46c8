/*
 * Exception with no message, told apart only by its class when caught.
 */
package jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception

class OrderNotFoundException : Exception()
