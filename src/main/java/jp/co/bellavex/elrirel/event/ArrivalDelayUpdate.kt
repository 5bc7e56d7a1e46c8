package jp.co.bellavex.elrirel.event

/** Posted on the EventBus when the car's arrival is delayed: the order result reloads. */
class ArrivalDelayUpdate
