/*
 * Carries the company confirmed in the company-change dialog back to the selection screen.
 * ConfirmCallback keeps the company the dialog was opened for and turns a RESULT_OK dialog result
 * into a CompanyConfirmEvent; any other result gives null, so no event is produced.
 */
package jp.co.bellavex.elrirel.activity.selectcompany;

import android.app.Activity;
import android.content.Intent;

import app.booking.company.CompanyInfo;
import jp.co.bellavex.elrirel.event.SettingParam;
import jp.co.bellavex.elrirel.fragment.dialog.ResultConverter;

/**
 * 会社選択の確認メッセージのYesを表すイベント
 */
class CompanyConfirmEvent implements SettingParam {
    /**
     * Read directly by SelectCompanyActivity's subscriber, which returns this company as the
     * activity result.
     */
    CompanyInfo company;

    CompanyConfirmEvent(CompanyInfo company) {
        this.company = company;
    }

    /**
     * 確認メッセージのYes押下後に呼ばれるコールバッククラス
     */
    static
    class ConfirmCallback implements ResultConverter<CompanyConfirmEvent> {
        private CompanyInfo company;

        ConfirmCallback(CompanyInfo company) {
            this.company = company;
        }

        @Override
        public CompanyConfirmEvent toResult(int resultCode, Intent intent) {
            // Cancel or any result other than RESULT_OK yields null instead of an event.
            if (resultCode != Activity.RESULT_OK) {
                return null;
            }
            return new CompanyConfirmEvent(company);
        }
    }
}
