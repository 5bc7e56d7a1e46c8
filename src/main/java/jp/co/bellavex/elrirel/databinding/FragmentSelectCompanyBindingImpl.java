/*
 * Drives the company selection screen from one view model whose five LiveData fields feed the
 * empty text, the company list, the recommend block's visibility and the included recommend item
 * binding. setCompany and the LiveData callbacks only OR bits into mDirtyFlags. executeBindings
 * copies and clears those bits, re-reads and re-registers just the LiveData whose masks match,
 * then updates the matching views. The included binding is driven from here: this binding
 * invalidates it, counts its pending work, gives it the lifecycle owner and executes it, always
 * after setting its inputs.
 */
package jp.co.bellavex.elrirel.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import company.Company;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.order.detail.select_company.SelectCompanyViewModel;

/**
 * Company selection screen binding; it forwards rebinds and the lifecycle owner to the included
 * recommend item binding.
 */
public class FragmentSelectCompanyBindingImpl extends FragmentSelectCompanyBinding {

    public FragmentSelectCompanyBindingImpl(DataBindingComponent bindingComponent, View root)
    {
        // Six slots: 0 root layout, 1 recommend layout, 2 empty text, 3 list, 4 included item, 5
        // toolbar found by id.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, NO_BINDING_INFO, SELECT_COMPANY_VIEW_IDS));
    }

    @Override
    public void invalidateAll()
    {
        synchronized (this)
        {
            // 64 is bit 0x40, which every mask in executeBindings includes, so the other bits need
            // not be kept.
            mDirtyFlags = 64L;
        }
        // The included binding must be invalidated too, or it keeps stale values after a full
        // rebind here.
        recommendCompanyItem.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings()
    {
        synchronized (this)
        {
            if (mDirtyFlags != 0L)
                return true;
        }
        // Pending work in the included binding counts as pending here, since executeBindings runs
        // it.
        if (recommendCompanyItem.hasPendingBindings())
            return true;
        return false;
    }

    /**
     * Slot 2 changes set bit 0x4, so only the empty text's resource is refreshed.
     */
    private boolean onChangeCompanyCount(LiveData<Integer> v, int i)
    {
        // Only field id 0, the LiveData value itself, marks the binding dirty; other ids are
        // ignored.
        if (i == 0)
        {
            synchronized (this)
            {
                mDirtyFlags = 4L | mDirtyFlags;
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Slot 3 changes set bit 0x8, which refreshes only the list adapter items.
     */
    private boolean onChangeCompanyList(LiveData<List<Company>> v, int i)
    {
        if (i == 0)
        {
            synchronized (this)
            {
                mDirtyFlags = 8L | mDirtyFlags;
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Slot 0 holds isLoading; its bit 0x1 reruns only the empty text's visibility.
     */
    private boolean onChangeLoading(LiveData<Boolean> v, int i)
    {
        if (i == 0)
        {
            synchronized (this)
            {
                mDirtyFlags = 1L | mDirtyFlags;
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Slot 1 holds the isLoaded LiveData; bit 0x2 reruns only the recommend layout's visibility.
     */
    private boolean onChangeEmptyFlag(LiveData<Boolean> v, int i)
    {
        if (i == 0)
        {
            synchronized (this)
            {
                mDirtyFlags = 2L | mDirtyFlags;
            }
            return true;
        } else
        {
            return false;
        }
    }

    /**
     * Slot 4 holds the selected company; bit 0x10 reruns only setFareViewModel on the included
     * binding.
     */
    private boolean onChangeSelectedCompany(LiveData<Company> v, int i)
    {
        if (i == 0)
        {
            synchronized (this)
            {
                mDirtyFlags = 16L | mDirtyFlags;
            }
            return true;
        } else
        {
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object obj, int fieldId)
    {
        // Local field ids must match the slots passed to updateLiveDataRegistration in
        // executeBindings.
        switch (localFieldId)
        {
            // Unknown slots report no change, so nothing is marked dirty.
            default:
                return false;

            case 1: // '\001'
                return onChangeEmptyFlag((LiveData) obj, fieldId);

            case 0: // '\0'
                return onChangeLoading((LiveData) obj, fieldId);

            case 2: // '\002'
                return onChangeCompanyCount((LiveData) obj, fieldId);

            case 3: // '\003'
                return onChangeCompanyList((LiveData) obj, fieldId);

            case 4: // '\004'
                return onChangeSelectedCompany((LiveData) obj, fieldId);
        }
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner)
    {
        super.setLifecycleOwner(lifecycleOwner);
        // The included binding needs the owner as well, otherwise its own LiveData observers never
        // become active.
        recommendCompanyItem.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean setVariable(int variableId, Object variable)
    {
        boolean flag = true;
        // Variable id 24 is the view model; setting it dirties every LiveData slot through bit
        // 0x20.
        if (24 == variableId)
            setCompany((SelectCompanyViewModel) variable);
        else
            flag = false;
        return flag;
    }

    @Override
    public void setCompany(SelectCompanyViewModel v)
    {
        // Stored before the bit is set, so the pass the bit triggers sees the new view model.
        mCompany = v;
        synchronized (this)
        {
            mDirtyFlags = 32L | mDirtyFlags;
        }
        notifyPropertyChanged(24);
        // requestRebind schedules the pass instead of running it now, so several calls made before
        // it share one executeBindings.
        super.requestRebind();
    }

    // Bits 0x01-0x10 mark the observed LiveData fields, 0x20 the view model, 0x40 a full rebind.
    @Override
    protected void executeBindings()
    {
        long flags;
        int emptyTextRes;
        int emptyVisibility;
        LiveData<Boolean> loadedFlag;
        boolean loaded;
        int recommendVisibility;
        LiveData<List<Company>> companiesData;
        List<Company> companies;
        LiveData<Company> selectedCompanyData;
        Company selectedCompany;
        LiveData<Boolean> loadingFlag;
        boolean loading;
        synchronized (this)
        {
            // Copying and clearing under the lock means a change arriving mid-pass sets fresh bits
            // and gets its own pass.
            flags = mDirtyFlags;
            mDirtyFlags = 0L;
        }
        emptyTextRes = 0;
        emptyVisibility = 0;
        recommendVisibility = 0;
        selectedCompany = null;
        companies = null;
        // Read once so every LiveData in this pass comes from the same view model.
        SelectCompanyViewModel viewModel = mCompany;
        // Each mask is one field bit plus 0x20 and 0x40, so a new view model or full rebind
        // re-reads every LiveData.
        if ((0x7fL & flags) != 0L)
        {
            // Example: setCompany leaves 0x20, which matches all five read masks, so every
            // LiveData is re-read and re-registered and every view is updated.
            if ((0x61L & flags) != 0L)
            {
                // A null view model registers null, which drops the slot 0 observer, and its value
                // unboxes to false.
                if (viewModel != null)
                {
                    loadingFlag = viewModel.isLoading();
                } else
                {
                    loadingFlag = null;
                }
                // Registering in slot 0 drops the observer on any previous LiveData, so switching
                // view models does not leak updates.
                updateLiveDataRegistration(0, loadingFlag);
                // safeUnbox turns a null or unset value into false, so the empty text is hidden
                // until loading is true.
                loading = safeUnbox(loadingFlag != null ? loadingFlag.getValue() : null);
                if ((0x61L & flags) != 0L)
                {
                    // Bits 512 and 1024 record the branch taken and are only local; mDirtyFlags
                    // was already cleared.
                    flags |= ((long) (loading ? 1024 : 512));
                }
                // Example: loading true gives emptyVisibility 0, so the empty text shows; false or
                // unset gives 8 and hides it.
                if (!loading)
                {
                    emptyVisibility = 8;
                } else
                {
                    emptyVisibility = 0;
                }
            } else
            {
                // Unused when 0x61 is clear, since the visibility is only applied under the same
                // mask.
                emptyVisibility = 0;
            }
            if ((0x62L & flags) != 0L)
            {
                if (viewModel != null)
                {
                    loadedFlag = viewModel.isLoaded();
                } else
                {
                    loadedFlag = null;
                }
                updateLiveDataRegistration(1, loadedFlag);
                // An isLoaded LiveData with no value yet counts as not loaded.
                loaded = safeUnbox(loadedFlag != null ? loadedFlag.getValue() : null);
                if ((0x62L & flags) != 0L)
                {
                    flags |= ((long) (loaded ? 256 : 128));
                }
                if (!loaded)
                {
                    // 4 is View.INVISIBLE: the recommend block keeps its space while not loaded,
                    // unlike the empty text which uses GONE.
                    recommendVisibility = 4;
                } else
                {
                    recommendVisibility = 0;
                }
            } else
            {
                recommendVisibility = 0;
            }
            // Example: a count change alone leaves flags 0x4, so only this block and setTextRes
            // run, while both visibilities keep their current values.
            if ((0x64L & flags) != 0L)
            {
                LiveData<Integer> countData;
                if (viewModel != null)
                {
                    countData = viewModel.getCompanyCount();
                } else
                {
                    countData = null;
                }
                updateLiveDataRegistration(2, countData);
                // The count is passed as a text resource id; a null count unboxes to 0.
                emptyTextRes = safeUnbox(countData != null ? countData.getValue() : null);
            }
            // With no view model or no value yet, the list adapter gets null items.
            if ((0x68L & flags) != 0L)
            {
                if (viewModel != null)
                {
                    companiesData = viewModel.getCompanies();
                } else
                {
                    companiesData = null;
                }
                updateLiveDataRegistration(3, companiesData);
                if (companiesData != null)
                {
                    companies = companiesData.getValue();
                } else
                {
                    companies = null;
                }
            }
            // selectedCompany stays null when the view model or its value is missing, and that
            // null reaches setFareViewModel.
            if ((0x70L & flags) != 0L)
            {
                if (viewModel != null)
                {
                    selectedCompanyData = viewModel.getSelectedCompany();
                } else
                {
                    selectedCompanyData = null;
                }
                updateLiveDataRegistration(4, selectedCompanyData);
                if (selectedCompanyData != null)
                {
                    selectedCompany = selectedCompanyData.getValue();
                } else
                {
                    selectedCompany = null;
                }
            }
        }
        // Each view update repeats its read's mask, so a view is touched only when its input was
        // re-read in this pass.
        if ((0x64L & flags) != 0L)
        {
            BindingAdaptersKt.setTextRes(emptyText, emptyTextRes);
        }
        if ((0x61L & flags) != 0L)
        {
            emptyText.setVisibility(emptyVisibility);
        }
        if ((0x68L & flags) != 0L)
        {
            BindingAdaptersKt.setRecyclerAdapterItem(companyList, companies);
        }
        if ((0x62L & flags) != 0L)
        {
            layoutRecommend.setVisibility(recommendVisibility);
        }
        if ((0x70L & flags) != 0L)
        {
            recommendCompanyItem.setFareViewModel(selectedCompany);
        }
        // 0x60 has no LiveData bit, so the view model is handed to the included binding only on
        // setCompany or a full rebind.
        if ((0x60L & flags) != 0L)
        {
            recommendCompanyItem.setCompanyViewModel(viewModel);
        }
        // Runs the included binding after its inputs are set so it renders with this pass's
        // values.
        executeBindingsOn(recommendCompanyItem);
    }

    /**
     * Fields are assigned and tags cleared before invalidateAll, which calls into
     * recommendCompanyItem.
     */
    private FragmentSelectCompanyBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings)
    {
        // Five local fields are reserved, one per observed LiveData slot.
        super(bindingComponent, root, 5, (TextView)bindings[2], (RecyclerView)bindings[3], (Toolbar)bindings[5]);
        emptyText.setTag(null);
        companyList.setTag(null);
        layout = (LinearLayout)bindings[0];
        layout.setTag(null);
        layoutRecommend = (LinearLayout)bindings[1];
        layoutRecommend.setTag(null);
        // bindings[4] holds a binding object rather than a view, because the static block
        // registers slot 4 as an include.
        recommendCompanyItem = (LayoutRecommendCompanyItemBinding)bindings[4];
        // Links the included binding to this one so its rebind requests come back here, where
        // executeBindings runs it.
        setContainedBinding(recommendCompanyItem);
        setRootTag(root);
        // Must follow the assignment of recommendCompanyItem, because invalidateAll invalidates
        // that binding too.
        invalidateAll();
    }

    private static final SparseIntArray SELECT_COMPANY_VIEW_IDS;
    /**
     * Starts as all ones; the constructor's invalidateAll then sets it to 64 before any pass runs.
     */
    private long mDirtyFlags = -1L;
    private final LinearLayout layout;
    private final LinearLayout layoutRecommend;
    private final LayoutRecommendCompanyItemBinding recommendCompanyItem;
    /**
     * Sized for the six binding slots; the static block records which slot hosts the include.
     */
    private static final IncludedLayouts NO_BINDING_INFO = new IncludedLayouts(6);

    static
    {
        // Index 1 holds an included layout whose root is bindings[4], which becomes
        // recommendCompanyItem.
        NO_BINDING_INFO.setIncludes(1, new String[] {
                "layout_recommend_company_item"
        }, new int[] {
                4
        }, new int[] {
                R.layout.layout_recommend_company_item
        });
        SELECT_COMPANY_VIEW_IDS = new SparseIntArray();
        // Slot 5 is the last of the six, filled by looking up the toolbar id rather than a binding
        // tag.
        SELECT_COMPANY_VIEW_IDS.put(R.id.toolbar, 5);
    }

}
