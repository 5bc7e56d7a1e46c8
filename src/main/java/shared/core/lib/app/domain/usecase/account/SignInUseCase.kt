package shared.core.lib.app.domain.usecase.account

import android.content.Context
import app.account.PrefsHelper
import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Completable
import jp.co.elrirel.brooklyn.repository.api.v4.graphql.exception.ApiException
import retrofit2.HttpException

/**
 * Signs in with email and password and stores the token the server answers as the user's
 * "api_token", where the app's API clients read it. An error answer of the server becomes an
 * ApiException carrying the server's message and error code.
 */
class SignInUseCase(private val context: Context, private val api: SignInApi) {

    operator fun invoke(email: String, password: String): Completable {
        return api.signIn(SignInRequest(email, password))
                .onErrorResumeNext { error -> io.reactivex.Single.error(toApiException(error)) }
                .flatMapCompletable { response ->
                    val token = response.apiToken
                            ?: return@flatMapCompletable Completable.error(ApiException("no API token in the answer"))
                    Completable.fromAction {
                        PrefsHelper.getUserPreferences(context)!!.edit().putString("api_token", token).commit()
                    }
                }
    }

    /**
     * The server's error body {Message, ErrorCode} of an HTTP error; other errors stay as they are.
     */
    private fun toApiException(error: Throwable): Throwable {
        val body = (error as? HttpException)?.response()?.errorBody()?.string() ?: return error
        val json = try {
            Gson().fromJson(body, JsonObject::class.java)
        } catch (e: RuntimeException) {
            null
        } ?: return error
        val message = json.get("Message")?.takeUnless { it.isJsonNull }?.asString
        val code = json.get("ErrorCode")?.takeUnless { it.isJsonNull }?.asString
        return ApiException(message, code)
    }
}
