/*
 * Binds one company row and forwards its click to a SelectCompanyViewModel. setItem, setListener
 * and setSelected each store a value, set their own dirty bit (1, 2 or 4) and request a rebind.
 * executeBindings then snapshots and clears the flags and recomputes only the groups those bits
 * touch: logo, name, rating and badge views from the company, and arrow visibility from the
 * selection flag. A ClickHandler created once in the constructor calls back into handleClick,
 * which reads the current listener and item at click time.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import h.a.a.a.a.text.Visibility;
import company.Company;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.order.detail.select_company.SelectCompanyViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;

public class LayoutCompanyItemBindingImpl extends LayoutCompanyItemBinding implements ClickHandler.ClickCallback {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the option container is listed with an id; it has no binding expression of its own.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    /**
     * Holds -1 until the constructor runs invalidateAll, which replaces it with 8.
     */
    private long mDirtyFlags = -1L;
    private final ConstraintLayout mboundView0;
    private final TextView mboundView3;
    private final TextView mboundView4;
    private final TextView mboundView5;
    /**
     * Created once and kept, so the same listener instance is attached on every full rebind.
     */
    private final View.OnClickListener mCallback14;

    static {
        // Index 7 sits past the views 0 to 6 that mapBindings finds by binding tag.
        sViewsWithIds.put(R.id.option, 7);
    }

    public LayoutCompanyItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // Eight views; index 7 is the option container resolved through sViewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private LayoutCompanyItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields: the item, listener and selection are plain variables, so
        // onFieldChange always returns false.
        super(bindingComponent, root, 0, (ImageView) bindings[1], (LinearLayout) bindings[7], (ImageView) bindings[6], (TextView) bindings[2]);
        this.logoImage.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.arrowImage.setTag(null);
        this.nameText.setTag(null);
        setRootTag(root);
        // Must be assigned before invalidateAll, since the first full rebind attaches it to the
        // root view; the id 1 is passed back to handleClick, which ignores it.
        this.mCallback14 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Eight is the full-rebind bit above item (1), listener (2) and selected (4).
            this.mDirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Ids 8, 24 and 21 map to item, listener and selected; any other id returns false.
        if (8 == variableId) {
            // A value of another type throws ClassCastException at this cast.
            setItem((Company) value);
        } else if (24 == variableId) {
            setListener((SelectCompanyViewModel) value);
        } else if (21 != variableId) {
            return false;
        } else {
            // A non-Boolean value throws here, before the field is changed.
            setSelected((Boolean) value);
        }
        return true;
    }

    public void setItem(Company item) {
        this.companyItem = item;
        synchronized (this) {
            // Bit 1 selects the company-driven views in executeBindings through mask 9.
            this.mDirtyFlags |= 1;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    public void setSelected(Boolean selected) {
        // The selection is stored in the base field named loading.
        this.loading = selected;
        synchronized (this) {
            // Bit 4 reaches only the arrow, through mask 12.
            this.mDirtyFlags |= 4;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    public void setListener(SelectCompanyViewModel viewModel) {
        // Storing a new view model changes no view; the next click sees it through this field.
        this.companyViewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Snapshot and clear under the lock, so a setter running during binding re-marks its
            // bit for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Locals fix the values for this pass even if a setter runs concurrently.
        Company company = this.companyItem;
        Boolean isSelected = this.loading;
        // Mask 9 is item (1) plus full rebind (8); the listener bit 2 triggers no view update as
        // it is read only on click.
        long itemDirtyFlags = dirtyFlags & 9;
        // Declared without initial values; both branches below assign each one before use.
        String ratingText;
        Visibility netPayVisibility;
        Visibility ratingVisibility;
        Visibility preFixedFareVisibility;
        String companyItemNameUrl;
        String companyItemLogoImageUrl;
        // When only the selection or the listener changed, this branch is skipped and the company
        // views are not touched.
        if (itemDirtyFlags != 0) {
            boolean hasPreFixedFare = false;
            double ratingAverage;
            boolean companyItemNetPayAvailable;
            Company.PreFixedFare preFixedFare;
            if (company != null) {
                // All five values are read once here and reused below.
                ratingAverage = company.ratingAverage();
                companyItemNameUrl = company.name();
                companyItemNetPayAvailable = company.netPayAvailable();
                companyItemLogoImageUrl = company.logoImageUrl();
                preFixedFare = company.preFixedFare();
            } else {
                // A null company shows a rating of 0.0, which hides the rating view and hides the
                // net-pay and fixed-fare badges.
                ratingAverage = 0.0;
                companyItemNetPayAvailable = false;
                preFixedFare = null;
                companyItemNameUrl = null;
                companyItemLogoImageUrl = null;
            }
            if (itemDirtyFlags != 0) {
                // Bits 256 up to 2048 record which branch each condition took; no mask read below
                // tests them.
                dirtyFlags |= companyItemNetPayAvailable ? 512 : 256;
            }
            // Rating is shown with one decimal, for example 4.25 becomes "4.2" or "4.3" by HALF_UP
            // rounding, in the default locale.
            ratingText = String.format("%.1f", Double.valueOf(ratingAverage));
            // Exactly 0.0 counts as no rating and hides the text; any other value, even 0.04 shown
            // as "0.0", is visible.
            boolean hasRating = ratingAverage != 0.0;
            // For example, a company with rating 3.0, net pay false and a fixed fare gives "3.0"
            // visible, the net-pay badge GONE and the fixed-fare badge visible.
            netPayVisibility = companyItemNetPayAvailable ? Visibility.VISIBLE : Visibility.GONE;
            // Only presence matters; the fixed fare's contents are not shown.
            if (preFixedFare != null) {
                hasPreFixedFare = true;
            }
            if ((dirtyFlags & 9) != 0) {
                // For example, a rating of 4.2 records bit 128, and a rating of 0.0 records bit
                // 64.
                dirtyFlags |= hasRating ? 128 : 64;
            }
            if ((dirtyFlags & 9) != 0) {
                dirtyFlags |= hasPreFixedFare ? 32 : 16;
            }
            ratingVisibility = hasRating ? Visibility.VISIBLE : Visibility.GONE;
            preFixedFareVisibility = hasPreFixedFare ? Visibility.VISIBLE : Visibility.GONE;
        } else {
            // These nulls are never applied, because the view updates below use the same mask 9.
            ratingVisibility = null;
            ratingText = null;
            preFixedFareVisibility = null;
            netPayVisibility = null;
            companyItemNameUrl = null;
            companyItemLogoImageUrl = null;
        }
        // Mask 12 is selected (4) plus full rebind (8); a null Boolean unboxes to false and hides
        // the arrow.
        long selectedDirtyFlags = dirtyFlags & 12;
        Visibility selectedVisibility;
        if (selectedDirtyFlags != 0) {
            boolean selected = ViewDataBinding.safeUnbox(isSelected);
            if (selectedDirtyFlags != 0) {
                dirtyFlags |= selected ? 2048 : 1024;
            }
            selectedVisibility = selected ? Visibility.VISIBLE : Visibility.GONE;
        } else {
            selectedVisibility = null;
        }
        // Mask 9 again: a full rebind or a new item updates logo, rating, badges and name
        // together, so they never show values from two different companies.
        if ((9 & dirtyFlags) != 0) {
            ImageView logoImageView = this.logoImage;
            // The company icon drawable is the fallback passed with the logo URL, shown when the
            // logo fails to load; a null URL leaves the view as it is.
            BindingAdaptersKt.loadImageOrUri(logoImageView, companyItemLogoImageUrl, AppCompatResources.getDrawable(logoImageView.getContext(), R.drawable.icon_company));
            // Text and visibility are set separately, so a hidden rating still holds its formatted
            // text, such as "0.0".
            TextViewBindingAdapter.setText(this.mboundView3, ratingText);
            BindingAdaptersKt.setVisibilityState(this.mboundView3, ratingVisibility);
            BindingAdaptersKt.setVisibilityState(this.mboundView4, netPayVisibility);
            BindingAdaptersKt.setVisibilityState(this.mboundView5, preFixedFareVisibility);
            // A null name from a null company leaves the name text empty.
            TextViewBindingAdapter.setText(this.nameText, companyItemNameUrl);
        }
        // The row click listener is set only on a full rebind; it depends on no variable.
        if ((8 & dirtyFlags) != 0) {
            BindingAdaptersKt.setClickListener(this.mboundView0, this.mCallback14);
        }
        // Runs on a full rebind or after setSelected.
        if ((12 & dirtyFlags) != 0) {
            BindingAdaptersKt.setVisibilityState(this.arrowImage, selectedVisibility);
        }
    }

    /**
     * Both the id and the view argument are ignored, so every click source on this binding acts
     * the same.
     */
    @Override
    public final void handleClick(int id, View callbackArg) {
        // Item and listener are read at click time, so a row reused for another company selects
        // the current one; the item may be null.
        SelectCompanyViewModel viewModel = this.companyViewModel;
        Company company = this.companyItem;
        // With no listener set, the click does nothing.
        if (viewModel != null) {
            viewModel.selectCompany(company);
        }
    }
}
