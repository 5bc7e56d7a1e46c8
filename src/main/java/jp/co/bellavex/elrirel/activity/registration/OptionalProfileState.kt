/*
 * An empty class with no members, typed as OptionalProfileViewModel's state property.
 */
package jp.co.bellavex.elrirel.activity.registration

class OptionalProfileState
