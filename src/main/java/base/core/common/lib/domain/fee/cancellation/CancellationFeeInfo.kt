package base.core.common.lib.domain.fee.cancellation

/** The cancellation fees (yen) the dispatch wait tells of: an order's once its car is sent, a booking's. */
class CancellationFeeInfo(val fee: Int, val reservationFee: Int)
