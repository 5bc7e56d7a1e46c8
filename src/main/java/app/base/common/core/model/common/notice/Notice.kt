package app.base.common.core.model.common.notice

import java.io.Serializable

/**
 * A notice shown instead of the order confirmation when an order is blocked.
 */
class Notice : Serializable
