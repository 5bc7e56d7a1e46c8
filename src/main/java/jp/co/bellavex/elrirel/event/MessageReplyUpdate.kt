package jp.co.bellavex.elrirel.event

/** Posted on the EventBus when the driver answered a message of the shown order: the order result reloads. */
class MessageReplyUpdate
