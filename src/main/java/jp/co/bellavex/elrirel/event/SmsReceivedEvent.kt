package jp.co.bellavex.elrirel.event

/**
 * An SMS read by the SMS Retriever, posted sticky on the EventBus.
 */
class SmsReceivedEvent(
    val message: String
)
