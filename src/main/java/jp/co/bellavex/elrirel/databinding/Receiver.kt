package jp.co.bellavex.elrirel.databinding

/**
 * Interface to pass data from binding adapter.
 *
 * @param T Type of data to pass.
 */
interface Receiver<T> {
    /**
     * Receive data from binding adapter.
     *
     * @param value Data to pass.
     */
    fun receive(value: T)
}
