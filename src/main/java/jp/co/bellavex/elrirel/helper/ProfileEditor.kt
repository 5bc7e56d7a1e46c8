package jp.co.bellavex.elrirel.helper

/**
 * The screens' name for the Smart Lock credential client (save and request of email/password
 * credentials); the client itself is GoogleCredentialHelper.
 */
typealias ProfileEditor = GoogleCredentialHelper
