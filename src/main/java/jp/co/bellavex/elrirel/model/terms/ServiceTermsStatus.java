/*
 * Keeps the terms-of-service state in the default preferences, wrapped under PREF_NAME, as an
 * accepted terms version and an accepted flag. getVersion and hasNotAccepted read these values.
 * setVersion writes both in one edit, so recording a version also marks the terms as accepted.
 */
package jp.co.bellavex.elrirel.model.terms;

import android.content.Context;
import android.content.SharedPreferences;

import app.account.PrefixedSharedPreferences;
import app.account.PrefsHelper;

/**
 * 利用規約受け入れステータス情報管理オブジェクト
 *
 */
public class ServiceTermsStatus {

    private static final String PREF_NAME = "service_terms";
    private static final String EXTRA_TERMS_VERSION = "terms_version";
    private static final String EXTRA_ACCEPTED_TERMS = "accepted_service_term";

    private final PrefixedSharedPreferences prefs;

    protected ServiceTermsStatus(PrefixedSharedPreferences prefs) {
        this.prefs = prefs;
    }

    public static ServiceTermsStatus create(Context context) {
        SharedPreferences pref = PrefsHelper.getDefaultPreferences(context);
        PrefixedSharedPreferences prefs = PrefixedSharedPreferences.wrap(pref, PREF_NAME);
        return new ServiceTermsStatus(prefs);
    }

    /**
     * 利用規約のバージョンを取得する
     * @return バージョン情報
     */
    public int getVersion() {
        // -1 means no version was ever stored, and isFirstLaunch relies on that.
        return prefs.getInt(EXTRA_TERMS_VERSION, -1);
    }

    /**
     * 利用規約のバージョンが古いかチェックする
     * @param serviceTerms 新しい利用規約バージョン
     * @return 古いバージョンの場合はtrue
     */
    public boolean isOlderThan(int serviceTerms) {
        int version = this.getVersion();
        // Example: with nothing stored the version is -1, so isOlderThan(1) is true; after
        // setVersion(2), isOlderThan(2) is false and isOlderThan(3) is true.
        return version < serviceTerms;
    }

    /**
     * 初めて起動する場合はtrue
     */
    public boolean isFirstLaunch() {
        return hasNotAccepted() && this.getVersion() == -1;
    }

    /**
     * 利用規約を受け入れいれていない場合はtrue
     */
    public boolean hasNotAccepted() {
        return !prefs.readBoolean(EXTRA_ACCEPTED_TERMS, false);
    }

    /**
     * 利用規約バージョンをセットする
     * The version set is the one the user agreed to, so the terms are recorded as accepted too.
     */
    public void setVersion(int version) {
        prefs.edit()
                .putInt(EXTRA_TERMS_VERSION, version)
                .putBoolean(EXTRA_ACCEPTED_TERMS, true).apply();
    }
}
