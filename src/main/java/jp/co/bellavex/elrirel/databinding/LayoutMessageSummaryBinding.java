/*
 * Abstract data-binding base that stores the bound RideInfoHolder in mTaxiInfo; the subclass's
 * setTaxiInfo writes that field, marks it dirty and queues a rebind.
 */
package jp.co.bellavex.elrirel.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import jp.co.bellavex.elrirel.rideinfo.RideInfoHolder;

/**
 * Base binding with no view fields; all content comes from the RideInfoHolder variable.
 */
public abstract class LayoutMessageSummaryBinding extends ViewDataBinding {

    // variables
    protected RideInfoHolder mTaxiInfo;

    protected LayoutMessageSummaryBinding(Object bindingComponent, View root, int localFieldCount
            ) {
        super(bindingComponent, root, localFieldCount);
    }
        /**
         * A null holder binds null to every view.
         */
        public abstract void setTaxiInfo(RideInfoHolder TaxiInfo);
}
