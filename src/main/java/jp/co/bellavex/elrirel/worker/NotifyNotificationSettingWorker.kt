/*
 * RxWorker that runs the notification-setting use case's notify once, mapping completion to
 * Result.success and any error to Result.failure, so WorkManager marks it failed instead of
 * retrying.
 */
package jp.co.bellavex.elrirel.worker

import android.app.Application
import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import io.reactivex.Single
import jp.co.elrirel.brooklyn.domain.usecase.NotifyNotificationSettingUseCase
import org.koin.android.ext.android.inject

class NotifyNotificationSettingWorker(
    context: Context,
    workerParams: WorkerParameters
) : RxWorker(context, workerParams) {
    companion object {}

    /**
     * The cast runs when the worker is built, and Koin resolves the use case lazily on first
     * access.
     */
    private val notifyNotificationSettingUseCase: NotifyNotificationSettingUseCase by
    (context as Application).inject()

    override fun createWork(): Single<Result> {
        return notifyNotificationSettingUseCase
            .notify()
            .andThen(Single.just(Result.success()))
            .onErrorReturnItem(Result.failure())
    }
}
