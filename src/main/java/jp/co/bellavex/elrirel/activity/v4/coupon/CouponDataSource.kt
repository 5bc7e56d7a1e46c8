/*
 * The first page asks with no cursor, and each later page with the cursor getKey takes from the
 * last coupon loaded. Every load posts its state to networkState and the server's total to
 * totalCount. Values are posted rather than set because loads run off the main thread. A success
 * clears retry, while a failure stores a retry that reruns the same load with the same parameters
 * and callback.
 */
package jp.co.bellavex.elrirel.activity.v4.coupon

import androidx.lifecycle.MutableLiveData
import androidx.paging.DataSource
import androidx.paging.ItemKeyedDataSource
import app.auth.api.AuthEndpoints
import app.loading.LoadState
import app.location.Coupon
import timber.log.Timber

/**
 * Pages the user's coupons from the server, each page after the last coupon's cursor. It runs on
 * the paging fetch thread, so it waits for each answer. initialState follows the first page,
 * networkState every page; a failed page is kept in retry.
 */
class CouponDataSource(private val api: AuthEndpoints) : ItemKeyedDataSource<String, Coupon>() {

    val initialState = MutableLiveData<LoadState>()
    val networkState = MutableLiveData<LoadState>()
    val totalCount = MutableLiveData<Int>()

    /**
     * Written on the load thread and read by whoever calls it.
     */
    @Volatile
    var retry: (() -> Unit)? = null

    override fun loadInitial(params: LoadInitialParams<String>, callback: LoadInitialCallback<Coupon>) {
        initialState.postValue(LoadState.LOADING)
        // initialState is decided only after the page has been handed to the callback.
        val loaded = load(null, params.requestedLoadSize, { retry = { loadInitial(params, callback) } }) {
            callback.onResult(it)
        }
        initialState.postValue(if (loaded) LoadState.LOADED else LoadState.FAILED)
    }

    override fun loadAfter(params: LoadParams<String>, callback: LoadCallback<Coupon>) {
        load(params.key, params.requestedLoadSize, { retry = { loadAfter(params, callback) } }) {
            callback.onResult(it)
        }
    }

    override fun loadBefore(params: LoadParams<String>, callback: LoadCallback<Coupon>) {
        // The list only grows at its end.
    }

    override fun getKey(item: Coupon): String = item.cursor

    private fun load(cursor: String?, limit: Int, onFailure: () -> Unit, onResult: (List<Coupon>) -> Unit): Boolean {
        networkState.postValue(LoadState.LOADING)
        return try {
            // blockingGet rethrows the Single's error, wrapping checked ones such as IOException
            // in a RuntimeException, so network failures land in this catch.
            val page = api.coupons(cursor, limit).blockingGet()
            retry = null
            totalCount.postValue(page.totalCount)
            onResult(page.coupons.map { it.toCoupon() })
            networkState.postValue(LoadState.LOADED)
            true
        } catch (e: RuntimeException) {
            Timber.w(e)
            // retry is stored before FAILED is posted, so an observer reacting to FAILED finds it
            // set.
            onFailure()
            networkState.postValue(LoadState.FAILED)
            false
        }
    }

    class Factory(private val api: AuthEndpoints) : DataSource.Factory<String, Coupon>() {
        val source = MutableLiveData<CouponDataSource>()

        /**
         * Paging asks for a new source after each invalidation. Posting each one lets observers
         * reach the current source's states and retry.
         */
        override fun create(): DataSource<String, Coupon> =
            CouponDataSource(api).also { source.postValue(it) }
    }
}
