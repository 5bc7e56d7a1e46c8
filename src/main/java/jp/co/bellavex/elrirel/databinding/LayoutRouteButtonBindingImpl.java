/*
 * Binds one selectable route row from four variables and forwards clicks to a view model. Each
 * setter stores its field, ORs one dirty bit and requests a rebind. executeBindings takes and
 * clears the flags under the lock, then works out styles from hasRoute, texts and road-type
 * visibility from route, and the name from routeIndex. It writes only the groups whose masks
 * match. Clicks go through a ClickHandler created in the constructor and attached on full rebinds,
 * which reads mSelectRoute and mRouteIndex at click time.
 */
package jp.co.bellavex.elrirel.databinding;

import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.databinding.adapters.ViewBindingAdapter;

import jp.co.elrirel.brooklyn.domain.route.RouteSegment;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.activity.order.detail.select_route.RouteSelectionViewModel;
import jp.co.bellavex.elrirel.listeners.ClickHandler;
import h.a.a.a.c.c.booking.RoadType;
import h.a.a.a.a.text.FontStyle;

/**
 * Binds one selectable route row. hasRoute drives styling, route drives the texts, routeIndex
 * drives the label and selectRoute receives clicks.
 */
public class LayoutRouteButtonBindingImpl extends LayoutRouteButtonBinding  implements ClickHandler.ClickCallback {

    /**
     * There are no included layouts and no id map, so all nine views are found by layout tag.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;

        sViewsWithIds = null;
    }
    // views
    private final ConstraintLayout mboundView0;
    /**
     * These views have no base-class field and are bound only in this class.
     */
    private final ImageView mboundView5;
    private final TextView mboundView7;
    private final TextView mboundView8;
    /**
     * One listener is built once, so each full rebind attaches the same object again.
     */
    private final View.OnClickListener mCallback1;

    /**
     * Bits: 1 is hasRoute, 2 is route, 4 is routeIndex, 8 is selectRoute and 16 is a full rebind.
     * Masks 17, 18 and 20 combine each of them with 16.
     */
    private long mDirtyFlags = -1L;

    public LayoutRouteButtonBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 9 views are mapped, indexes 0 to 8, matching the casts below.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9,
                sIncludes, sViewsWithIds));
    }
    private LayoutRouteButtonBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots follow the layout's tag order: 1 routeLayout, 4 fromText, 2 toText, 3 priceText
        // and 6 dateText. Slots 0, 5, 7 and 8 are kept in this class.
        super(bindingComponent, root, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
                , (android.widget.TextView) bindings[4]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[3]
                , (android.widget.TextView) bindings[6]
        );
        // Clears the layout tags on all nine views.
        this.routeLayout.setTag(null);
        this.fromText.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView5 = (android.widget.ImageView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.toText.setTag(null);
        this.priceText.setTag(null);
        this.dateText.setTag(null);
        // Tags the root view with this binding instance.
        setRootTag(root);
        // listeners
        mCallback1 = new ClickHandler(this, 1);
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assignment drops the all-ones starting value and leaves only bit 16, which every
            // mask in executeBindings includes.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        // Ids 13, 8, 12 and 24 map to hasRoute, route, routeIndex and selectRoute. A wrong value
        // type throws ClassCastException.
        if (13 == variableId) {
            setHasRoute((java.lang.Boolean) variable);
        }
        else if (8 == variableId) {
            setRoute((RouteSegment.RouteSegmentDetail) variable);
        }
        else if (12 == variableId) {
            setRouteIndex((java.lang.Integer) variable);
        }
        else if (24 == variableId) {
            setSelectRoute((RouteSelectionViewModel) variable);
        }
        else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setRoute(RouteSegment.RouteSegmentDetail Route) {
        this.mRoute = Route;
        synchronized(this) {
            // Example: setRoute followed by setRouteIndex before a pass gives flags 6. Masks 18
            // and 20 then match and 17 does not, so the texts and name change but the styling does
            // not.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public void setRouteIndex(java.lang.Integer RouteIndex) {
        this.mRouteIndex = RouteIndex;
        synchronized(this) {
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(12);
        super.requestRebind();
    }
    @Override
    public void setHasRoute(java.lang.Boolean HasRoute) {
        this.mHasRoute = HasRoute;
        synchronized(this) {
            mDirtyFlags |= 1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setSelectRoute(RouteSelectionViewModel SelectRoute) {
        this.mSelectRoute = SelectRoute;
        synchronized(this) {
            // Bit 8 appears in no mask, so setSelectRoute alone writes no view. The new model is
            // used at the next click.
            mDirtyFlags |= 8L;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * Reads the view model and index when the click happens, so values set since the last rebind
     * still take effect.
     */
    @Override
    public final void handleClick(int sourceId , android.view.View callbackArg_0) {
        // Both fields are copied into locals once, so the null check and the call use the same
        // model.
        RouteSelectionViewModel viewModel = null;
        java.lang.Integer index = null;
        boolean viewModelJavaLangObjectNull = false;

        // localize variables for thread safety
        // viewModel
        viewModel = mSelectRoute;
        // viewModel != null
        viewModelJavaLangObjectNull = (viewModel) != (null);
        // index
        index = mRouteIndex;



        // A click with no view model set is ignored. A null index is passed through as it is.
        if ((viewModelJavaLangObjectNull)) {
            // viewModel.selectRouteIndex(index)
            viewModel.selectRouteIndex(index);
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and cleared under the lock, so a setter that runs during the pass
            // schedules another one.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.Boolean hasRoute = mHasRoute;
        RouteSegment.RouteSegmentDetail route = mRoute;
        java.lang.String routeTimestampDate = null;
        FontStyle hasRouteTextBold = null;
        boolean routeFareTollRoad = false;
        RoadType routeRoadType = null;
        Drawable hasRouteRouteDrawable = null;
        int hasRouteDot = 0;
        int JavaLangStringFormatHasRouteRouteNameColor = 0;
        java.lang.String routeCount = null;
        // hasRoute
        boolean hasRoute1 = false;
        double routeDistance = 0.0;
        int hasRouteSubtitleVisibility = 0;
        // The index is read even when bit 4 is clear, but it is only used under mask 20.
        java.lang.Integer routeIndex = mRouteIndex;
        int routeSequence = 0;
        int routeSequenceAndRIndex = 0;
        boolean routeLinear = false;
        java.lang.String routeCount2 = null;

        // Example: setHasRoute(null) sets bit 1, and 1 & 17 is nonzero. safeUnbox turns null into
        // false, so the row gets the grayish background, the jtx_blue date color, NORMAL style and
        // a hidden mboundView5.
        if ((dirtyFlags & 17L ) != 0) {

                // read ViewDataBinding.safeUnbox(hasRoute)
                hasRoute1 = ViewDataBinding.safeUnbox(hasRoute);

            if((dirtyFlags & 17L) != 0) {

                    if(hasRoute1) {
                            // These branch bits are set only on the local copy, and they are
                            // discarded when the method returns.
                            dirtyFlags |= 64L;
                            dirtyFlags |= 256L;
                        dirtyFlags |= 4096L;
                            dirtyFlags |= 16384L;
                    }
                    else {
                            dirtyFlags |= 32L;
                            dirtyFlags |= 128L;
                        dirtyFlags |= 2048L;
                            dirtyFlags |= 8192L;
                    }
            }


            // read ViewDataBinding.safeUnbox(hasRoute) ? @drawable/bg_oval_2dp_blue500 : @drawable/bg_oval_grayish_blue300
            hasRouteRouteDrawable = hasRoute1 ? AppCompatResources.getDrawable(this.routeLayout.getContext(), R.drawable.bg_oval_2dp_blue500) : AppCompatResources.getDrawable(this.routeLayout.getContext(), R.drawable.bg_oval_grayish_blue300);
            // read ViewDataBinding.safeUnbox(hasRoute) ? @color/blue500 : @color/jtx_blue
            JavaLangStringFormatHasRouteRouteNameColor = ViewDataBinding.getColorFromResource(this.dateText, hasRoute1 ? R.color.blue500 : R.color.jtx_blue);
            // read ViewDataBinding.safeUnbox(hasRoute) ? FontStyle.BOLD : FontStyle.NORMAL
            hasRouteTextBold = hasRoute1 ? FontStyle.BOLD : FontStyle.NORMAL;
            // read ViewDataBinding.safeUnbox(hasRoute) ? View.VISIBLE : View.GONE
            hasRouteSubtitleVisibility = hasRoute1 ? View.VISIBLE : View.GONE;
        }

        // Example: a route with distance 12.0 and sequence 3 gives fromText "12.0km" and toText
        // "3", because the double is concatenated as it is.
        if ((dirtyFlags & 18L) != 0) {
            // A null route leaves roadType null, distance 0.0 and sequence 0. Neither road-type
            // flag then matches, so both dependent views are set to GONE.
            if (route != null) {
                // read summary.route.roadType
                routeRoadType = route.getInfo();
                // read summary.route.distance
                routeDistance = route.getDistance();
                // read summary.route.sequence
                routeSequence = route.getSequence();
            }


            // read summary.route.roadType == RoadType.TOLL_ROAD
            routeFareTollRoad = (routeRoadType) == (RoadType.TOLL_ROAD);
            // read summary.route.roadType == RoadType.NORMAL_ROAD
            routeLinear = (routeRoadType) == (RoadType.NORMAL_ROAD);



            // read summary.route.distance + "km"
            routeCount = (routeDistance) + ("km");
            // read ("" + summary.route.sequence)
            routeCount2 = ("") + (routeSequence);

            if((dirtyFlags & 18L) != 0) {
                if(routeFareTollRoad) {
                        dirtyFlags |= 65536L;
                }
                else {
                        dirtyFlags |= 32768L;
                }
            }
            // TOLL_ROAD shows mboundView8 and NORMAL_ROAD shows mboundView7. Any other roadType
            // hides both.
            if((dirtyFlags & 18L) != 0) {
                if(routeLinear) {
                        dirtyFlags |= 1024L;
                }
                else {
                        dirtyFlags |= 512L;
                }
            }


            // read summary.route.roadType == RoadType.TOLL_ROAD ? View.VISIBLE : View.GONE
            routeSequenceAndRIndex = (routeFareTollRoad) ? View.VISIBLE : View.GONE;
            // read summary.route.roadType == RoadType.NORMAL_ROAD ? View.VISIBLE : View.GONE
            hasRouteDot = (routeLinear) ? View.VISIBLE : View.GONE;
        }
        // Example: routeIndex 2 is passed as the format argument of R.string.route_name. A null
        // index is passed to the format call unchanged.
        if ((dirtyFlags & 20L) != 0) {
            // read @string/route_name formatted with index
            routeTimestampDate = this.dateText.getResources().getString(R.string.route_name, routeIndex);
        }

        if ((dirtyFlags & 17L) != 0) {

            // The style group runs only for bit 1 or 16, so a route change alone keeps the current
            // styling.
            ViewBindingAdapter.setBackground(this.routeLayout, hasRouteRouteDrawable);
            BindingAdaptersKt.setTextStyle(this.fromText, hasRouteTextBold);
            this.mboundView5.setVisibility(hasRouteSubtitleVisibility);
            BindingAdaptersKt.setTextStyle(this.toText, hasRouteTextBold);
            BindingAdaptersKt.setTextStyle(this.priceText, hasRouteTextBold);
            this.dateText.setTextColor(JavaLangStringFormatHasRouteRouteNameColor);
            BindingAdaptersKt.setTextStyle(this.dateText, hasRouteTextBold);
        }
        // Texts and road-type visibility update together for bit 2 or 16. A hasRoute change alone
        // leaves them as they are.
        if ((dirtyFlags & 18L) != 0) {

            TextViewBindingAdapter.setText(this.fromText, routeCount);
            this.mboundView7.setVisibility(hasRouteDot);
            this.mboundView8.setVisibility(routeSequenceAndRIndex);
            TextViewBindingAdapter.setText(this.toText, routeCount2);
        }
        // The row's click listener is attached only on a full rebind because it reads the fields
        // when a click happens.
        if ((dirtyFlags & 16L) != 0) {

            BindingAdaptersKt.setClickListener(this.mboundView0, mCallback1);
        }
        if ((dirtyFlags & 20L) != 0) {

            // dateText gets its color and style from the hasRoute group and its text from here, so
            // the two update independently.
            TextViewBindingAdapter.setText(this.dateText, routeTimestampDate);
        }
    }
}
