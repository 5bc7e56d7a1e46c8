package jp.co.bellavex.elrirel.event

/**
 * The result of a credit card registration, posted sticky on the default EventBus: the error, or
 * none when the card was registered.
 */
class RegisterCreditCardEvent(val error: Throwable? = null)
