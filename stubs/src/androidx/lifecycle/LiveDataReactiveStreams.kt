// Stand-in for lifecycle-reactivestreams-ktx's toPublisher (not served): the LiveData's values, observed while the owner is active, as a Publisher.
package androidx.lifecycle

import org.reactivestreams.Publisher
import org.reactivestreams.Subscription

/**
 * Each subscriber gets its own observer on the main thread, added on subscribe and removed on
 * cancel; values go out as the LiveData delivers them, without counting requests.
 */
fun <T> LiveData<T>.toPublisher(lifecycle: LifecycleOwner): Publisher<T> = Publisher { subscriber ->
    val observer = Observer<T> { subscriber.onNext(it) }
    subscriber.onSubscribe(object : Subscription {
        // Requests are ignored here, so every value goes out at once; the library's publisher
        // sends only as many as requested.
        override fun request(n: Long) {}
        override fun cancel() = removeObserver(observer)
    })
    observe(lifecycle, observer)
}
