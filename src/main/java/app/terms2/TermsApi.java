/*
 * Retrofit endpoint that fetches the terms status JSON and emits it once as a TermsVersionInfo.
 */
package app.terms2;

import io.reactivex.Single;

import app.terms3.TermsVersionInfo;
import retrofit2.http.GET;

public interface TermsApi {

    @GET("/agreement/status/terms_status.json")
    Single<TermsVersionInfo> getTermsStatus();

}
