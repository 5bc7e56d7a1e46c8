package app.payment.request

import f.b.n
import payment.display.PaymentState

class ObservableSource {
     /**
      * Always throws, so there is no stream of payment states.
      */
     fun observe(): n<PaymentState> = throw NullPointerException()
}
