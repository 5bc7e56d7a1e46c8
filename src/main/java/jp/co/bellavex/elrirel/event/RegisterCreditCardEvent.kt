package jp.co.bellavex.elrirel.event

/**
 * The result of a credit card registration, posted sticky on the default EventBus.
 */
class RegisterCreditCardEvent
