/*
 * Retrofit endpoint that posts a VerifySmsRequest as the body; the Completable signals only
 * completion or an error.
 */
package app.api.sms;

import io.reactivex.Completable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface SmsVerifyApi {
    @POST ("v3/users/me/sms_verify")
    @Deprecated
    Completable verifySms(@Body VerifySmsRequest verifySmsRequest);
}
