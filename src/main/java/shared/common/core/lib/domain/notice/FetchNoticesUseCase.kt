/*
 * Lets callers run NoticesApi.notices() as useCase(); the Single is passed through untouched.
 */
package shared.common.core.lib.domain.notice

import io.reactivex.Single
import shared.common.core.lib.data.model.notice.Notice

/** Fetches the news list from the server, newest first. */
class FetchNoticesUseCase(private val api: NoticesApi) {
    operator fun invoke(): Single<List<Notice>> = api.notices()
}
