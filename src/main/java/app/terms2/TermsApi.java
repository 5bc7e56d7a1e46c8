package app.terms2;

import f.b.n;

import app.terms3.TermsVersionInfo;
import retrofit2.z.f_2;

/**
 * Returns an Rx stream of the current terms version info.
 */
public interface TermsApi {

    @f_2("/agreement/status/terms_status.json")
    n<TermsVersionInfo> getTermsStatus();

}
