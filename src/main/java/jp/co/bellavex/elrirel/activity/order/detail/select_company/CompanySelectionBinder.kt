/*
 * Turns activity on the company-selection screen into analytics calls through the EventTracker.
 * bind logs the screen view, then subscribes to two LiveData streams for as long as the given
 * lifecycle is active: a confirmed company id, and each tapped company.
 */
package jp.co.bellavex.elrirel.activity.order.detail.select_company

import androidx.lifecycle.LifecycleOwner
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.LegacyTrackingEvent
import app.util2.GraphQlId
import app.client.mobile.core.domain.ext.toSupportState
import app.fare.SupportStatus
import company.Company
import jp.co.elrirel.brooklyn.domain.company.SelectCompanyParameter

class CompanySelectionBinder(private val presenter: EventTracker) {
    fun bind(
        arguments: SelectCompanyParameter,
        lifecycle: LifecycleOwner,
        viewModel: SelectCompanyViewModel
    ) {
        // The screen event carries the database form of the id that was selected when the screen
        // opened.
        presenter.trackLegacyEvent(LegacyTrackingEvent.Screen.SelectCompany(arguments.selectedCompanyId.database))
        viewModel.selectCompanyId.observe(
            lifecycle,
            { onSelectCompanyIdChanged(viewModel, arguments, it) }
        )

        viewModel.companySelected.observe(
            lifecycle,
            { onCompanyTapped(arguments, it) }
        )
    }

    private fun onSelectCompanyIdChanged(
        viewModel: SelectCompanyViewModel,
        arguments: SelectCompanyParameter,
        selectCompanyId: GraphQlId
    ) {
        val allCompanies = viewModel.companies.value
        if (allCompanies != null) {
            // The recommended company is put ahead of the full list, so when the same id is in
            // both, the recommended instance is reported. If companies has not loaded yet, this
            // event is skipped but the two checks below still run.
            val selectedCompany = (listOfNotNull(viewModel.selectedCompany.value) + allCompanies)
                .find { it.id() == selectCompanyId.graphQL }

            if (selectedCompany != null) {
                presenter.trackLegacyEvent(
                    LegacyTrackingEvent.CompanySelection(
                        companyId = selectedCompany.databaseId(),
                        canReservable = selectedCompany.toSupportState() != SupportStatus.NOT_SUPPORTED,
                        previewId = arguments.measureId
                    )
                )
            }
        }
        // Both checks can fire for one change: with an opening id A and a recommended company B,
        // confirming B logs both OTHERS_COMPLETE and OMAKASE.
        if (arguments.selectedCompanyId.graphQL != selectCompanyId.graphQL) {
            presenter.track(
                AnalyticsEvent.ORDER_SELECT_COMPANY_OTHERS_COMPLETE
            )
        }
        if (viewModel.selectedCompany.value?.id() == selectCompanyId.graphQL) {
            presenter.track(
                AnalyticsEvent.ORDER_SELECT_COMPANY_OMAKASE
            )
        }
    }

    /**
     * This fires for every tap, because the view model emits companySelected before it checks
     * whether a conflict message must be shown.
     */
    private fun onCompanyTapped(arguments: SelectCompanyParameter, company: Company) {
        presenter.trackEventWithParams(
            AnalyticsEvent.TAP_CELL_SELECT_COMPANY,
            AnalyticsParams.ofCompany(
                companyDatabaseId = company.databaseId(),
                previewId = arguments.measureId
            )
        )
    }
}
