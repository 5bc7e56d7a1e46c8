/*
 * Holds the company screen's empty text, company list and toolbar, which a generated subclass's
 * constructor passes in. Storing the view model in mCompany is left to the subclass's setCompany.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import jp.co.bellavex.elrirel.activity.order.detail.select_company.SelectCompanyViewModel;

/**
 * Base binding for the company selection screen; subclasses keep the view model in mCompany
 * through setCompany.
 */
public abstract class FragmentSelectCompanyBinding extends ViewDataBinding {

    // views
    public final TextView emptyText;
    public final RecyclerView companyList;
    public final Toolbar toolbar;

    // variables
    protected SelectCompanyViewModel mCompany;

    protected FragmentSelectCompanyBinding(Object bindingComponent, View root, int localFieldCount
            , TextView emptyText
            , RecyclerView companyList
            , Toolbar toolbar
            ) {
        super(bindingComponent, root, localFieldCount);
            this.emptyText = emptyText;
            this.companyList = companyList;
            this.toolbar = toolbar;
    }
        /**
         * The subclass also sets bit 0x20 here, which makes its next pass re-read every LiveData
         * of the view model.
         */
        public abstract void setCompany(SelectCompanyViewModel Company);
}
