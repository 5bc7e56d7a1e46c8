package app.terms3

import com.google.gson.annotations.SerializedName

/**
 * 利用規約のバージョン情報
 */
class TermsVersionInfo {

    /**
     * 利用規約のバージョン
     */
    @SerializedName("terms_version")
    var termsVersion: Int = 0
}
