package base.core.common.lib.app.util.timer

/** How long the wait shows "car found" before it moves on to the order's result. */
class FadeOptions(val durationMillis: Long)
