package app.payment.request

import io.reactivex.Single
import payment.display.PaymentState

class ObservableSource {
     /**
      * Always throws, so there is no stream of payment states.
      */
     fun observe(): Single<PaymentState> = throw NullPointerException()
}
