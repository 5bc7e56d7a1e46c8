/*
 * An empty class with no members, typed as RegistrationViewModel's status property.
 */
package jp.co.bellavex.elrirel.activity.registration

class RegistrationStatus
