/*
 * Maps a Throwable to ErrorDialogContents for the error dialog. API, ErrorResponse and HTTP errors
 * take their message from the exception and keep the caller's title.
 */
package jp.co.bellavex.elrirel.fragment.dialog.event.error

import app.image.ResourceProvider
import app.model.ErrorResponse
import jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception.ApiException
import jp.co.bellavex.elrirel.R
import retrofit2.HttpException

class ErrorMapper(private val resources: ResourceProvider) {

    fun toContents(throwable: Throwable, title: String?): ErrorDialogContents{

        // An HttpException is parsed through ErrorResponse.fromThrowable, whose null result leaves
        // detailedMessage null, the same as a missing detail.
        val detailedMessage: String? = when(throwable){
            is ApiException -> throwable.detailMessage
            is ErrorResponse -> throwable.messageWithCode
            is HttpException -> ErrorResponse.fromThrowable(throwable)?.messageWithCode
            // other errors show the generic message without a title
            else -> return ErrorDialogContents(message = resources.getStringResource(R.string.network_error_server_failed))
        }

        // For example, an HttpException for which fromThrowable returns null keeps the title but
        // falls through to the generic server-failure text.
        if (detailedMessage != null) return ErrorDialogContents(title, detailedMessage)

        else{
            val commonMessage = resources.getStringResource(R.string.network_error_server_failed)
            return ErrorDialogContents(title, commonMessage)
        }

    }
}
