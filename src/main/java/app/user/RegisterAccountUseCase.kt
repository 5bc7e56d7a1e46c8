/*
 * Registration is one chain: the register call, then apiErrorOf rewriting a failure, then
 * storeApiToken writing the token on success. Because the error mapping sits before
 * flatMapCompletable, an error from storing the token reaches the caller unchanged. Both helpers
 * are internal, visible within the module.
 */
package app.user

import android.content.Context
import app.account.PrefsHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Single
import jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception.ApiException
import retrofit2.HttpException

/**
 * Opens the account and stores the token the server answers as the user's "api_token", where
 * the app's API clients read it; from then on the user is signed in. An error answer of the
 * server becomes an ApiException carrying the server's message and error code.
 */
class RegisterAccountUseCase(private val context: Context, private val api: RegisterApi) {

    /**
     * The request is sent only on subscription, and completion means the token has been committed.
     */
    operator fun invoke(request: RegisterRequest): Completable {
        return api.register(request)
                .onErrorResumeNext { error -> Single.error(apiErrorOf(error)) }
                .flatMapCompletable { response -> storeApiToken(context, response.apiToken) }
    }
}

/**
 * Stores a token the server answered as the user's "api_token"; an answer without one fails.
 */
internal fun storeApiToken(context: Context, token: String?): Completable {
    // A null token fails before anything is written, so a token stored earlier stays as it was.
    token ?: return Completable.error(ApiException("no API token in the answer"))
    return Completable.fromAction {
        // If getUserPreferences gives null, the !! throws inside fromAction and the Completable
        // fails with that exception.
        PrefsHelper.getUserPreferences(context)!!.edit().putString("api_token", token).commit()
    }
}

/**
 * The server's error body {Message, ErrorCode} of an HTTP error as an ApiException; other errors
 * stay as they are.
 */
internal fun apiErrorOf(error: Throwable): Throwable {
    // Non-HTTP errors and HTTP errors without an error body come back unchanged; string() reads
    // the body up, so it cannot be read again afterwards.
    val body = (error as? HttpException)?.response()?.errorBody()?.string() ?: return error
    // A body that is not a JSON object makes Gson throw a RuntimeException, and an empty body
    // makes fromJson return null; either way the original error is kept.
    val json = try {
        Gson().fromJson(body, JsonObject::class.java)
    } catch (e: RuntimeException) {
        null
    } ?: return error
    // A missing or JSON-null field gives null, so {"Message":"x"} becomes ApiException("x", null).
    val message = json.get("Message")?.takeUnless { it.isJsonNull }?.asString
    val code = json.get("ErrorCode")?.takeUnless { it.isJsonNull }?.asString
    return ApiException(message, code)
}
