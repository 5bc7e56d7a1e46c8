/*
 * Shows the progress of a pickup order on screen. It starts with a countdown during which the user
 * can cancel. When the countdown ends it switches to a searching state with a ripple animation and
 * a rotating tips pager. Finally it shows success or a failure dialog. Trip results arrive over
 * EventBus through statusSubscriber, which is registered from onViewCreated to onDestroyView.
 * Failure outcomes are posted again as dialog events that eventSubscriber handles only between
 * onResume and onPause, and those events open OrderFailureDialogFragment. Dialog results return
 * through onDialogResult and are passed to the host activity via OrderStatusListener. Counters and
 * flags are saved in onSaveInstanceState and rebuilt in onCreate.
 */
package jp.co.bellavex.elrirel.fragment.order_status;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.vectordrawable.graphics.drawable.AnimatedVectorDrawableCompat;
import androidx.viewpager.widget.ViewPager;

import app.booking.company.CompanyInfo;
import app.booking.model.Counter;
import app.booking.model.Tally;
import app.analytics.AnalyticsEvent;
import app.analytics.EventTracker;
import apiresponse.ApiError;
import app.model.EmptyResponse;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.fragment.BaseFragment;
import jp.co.bellavex.elrirel.fragment.CardAdvertFragment;
import jp.co.bellavex.elrirel.fragment.OrderFailureDialogFragment;
import jp.co.bellavex.elrirel.fragment.dialog.BaseDialogFragment;
import jp.co.bellavex.elrirel.model.AdvertItem;
import jp.co.bellavex.elrirel.model.Order;
import jp.co.bellavex.elrirel.trip.TripRecord;
import jp.co.bellavex.elrirel.ui.MapUtils;
import jp.co.bellavex.elrirel.ui.StringUtils;
import jp.co.bellavex.elrirel.view.CountdownView;

import kotlin.Lazy;

import org.greenrobot.eventbus.EventBus;

import k.a.e.a;

public class OrderStatusFragment extends BaseFragment implements
        BaseDialogFragment.DialogResultListener {

    /**
     * Bundle keys written in onSaveInstanceState and read back in onCreate; the status text key
     * "order_status_text" is written and read inline instead.
     */
    private static final String KEY_COMPANY = "key_company";
    private static final String KEY_PRIORITY_IMMEDIATE_NOT_FOUND_COUNT =
            "key_priority_immediate_not_found_count";
    private static final String KEY_ORDER_COUNT = "key_order_count";
    private static final String KEY_IS_PRIORITY_IMMEDIATE_ORDER = "key_is_priority_immediate_order";
    private static final String IS_RE_ORDER = "is_re_order";

    /**
     * Actions handed to the host through onPendingAction after a failure dialog or the select
     * dialog returns a result.
     */
    public enum OrderType {
        ORDER_CANCEL, CHANGE_ORDER_DETAIL, SELECT_COMPANY, CHANGE_BOOKING_TIME;
    }

    /**
     * Host activity, set in onAttach only when it implements the interface and cleared in
     * onDetach; onDialogResult returns early on null, and cancelOrderRequest and
     * notifyOrderConfirmed check it before calling.
     */
    private OrderStatusListener listener;

    /**
     * Bound to the main looper, so the ad auto-scroll and the delayed confirmation both run on the
     * UI thread and can touch views.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * statusSubscriber receives trip results while the view exists; eventSubscriber receives the
     * dialog events this fragment posts itself and is registered only while resumed, so dialog
     * events posted while paused do not reach it.
     */
    private OrderEventSubscriber statusSubscriber;
    private OrderStatusDialogSubscriber eventSubscriber;

    private CountdownView countdownView;
    private View priorityNotFoundLayout;
    private ImageView statusIcon;
    private ViewPager adPager;
    private ImageView rippleIcon;
    private TextView statusText;
    private TextView cancelRemainingText;

    private AdPagerAdapter adapter;
    private AnimatedVectorDrawableCompat trackingAnimation;
    private CompanyInfo company;

    /**
     * Last status text shown; saved only while the animation runs so onCreateView can restore the
     * searching state.
     */
    private OrderStatusText statusAction;

    /**
     * orderCounter is compared with the company's failed-count threshold in shouldRecommend;
     * priorityCounter limits silent priority-immediate retries in handleOrderFailure and is reset
     * whenever the failure dialog opens or the order is cancelled. Both survive recreation as
     * plain ints.
     */
    private Counter orderCounter;
    private Tally priorityCounter;

    private boolean isPriorityAvailable;
    /**
     * isReOrder is passed to requestOrder and set by dialog results: true for retries, false after
     * cancel or company selection.
     */
    private boolean isPriorityImmediateOrder;
    private boolean isReOrder = false;
    // これがtrueであれば、Alexaから配車リクエストが来ています
    private boolean isAlexaRequest = false;

    /**
     * Resolved on first getValue, so the tracker is only looked up when an analytics event is
     * actually sent.
     */
    private Lazy<EventTracker> trackerLazy = a.e(EventTracker.class);

    /**
     * Each tick writes the remaining seconds into the cancel text; reaching the end starts the
     * search.
     */
    private CountdownView.CountdownListener countdownListener = new CountdownView.CountdownListener() {
        @Override
        public void onStart() {

        }

        @Override
        public void onTick(int leftInterval) {
            showCancelCountdown(leftInterval);
        }

        @Override
        public void onFinish() {
            onCountdownFinished();
        }

        @Override
        public void onCancel() {

        }
    };

    /**
     * The countdown ran out without a cancel, so the first request goes out with isRetry and
     * isBooking both false.
     */
    private void onCountdownFinished() {
        showSearchingState(false, false);
    }

    /**
     * Switches to the searching layout and sends the order through the host. The status text is
     * picked in this order: the priority-immediate flag first, then an immediate pickup time
     * according to StringUtils, otherwise booking.
     */
    private void showSearchingState(boolean isRetry, boolean isBooking) {
        countdownView.setVisibility(View.GONE);
        statusIcon.setVisibility(View.GONE);
        cancelRemainingText.setVisibility(View.GONE);

        // Reset the ads
        adPager.setCurrentItem(0);
        adPager.setVisibility(View.VISIBLE);

        rippleIcon.setImageDrawable(trackingAnimation);
        trackingAnimation.start();
        rippleIcon.setVisibility(View.VISIBLE);
        statusText.setVisibility(View.VISIBLE);


        // The host sends the request and returns the order at once; only its detail's pickup time
        // is used here, to choose the text.
        Order pickup = listener.requestOrder(isPriorityImmediateOrder, isReOrder, isRetry, isBooking);
        Order.OrderInfoDetail detail = pickup.getDetail();
        if (isPriorityImmediateOrder) {
            showStatusText(OrderStatusText.PRIORITY_IMMEDIATE_ORDER);
        } else if (StringUtils.isImmediate(detail.getPickupTime())) {
            showStatusText(OrderStatusText.IMMEDIATE_ORDER);
        } else {
            showStatusText(OrderStatusText.BOOKING_ORDER);
        }
        // Schedules the first auto-scroll; later ones are scheduled by the page-change listener.
        handler.postDelayed(pagerAutoScroll, 10000L);
    }

    /**
     * Runs when eventSubscriber delivers the events posted below; the error and not-found events
     * open the failure dialog.
     */
    private OrderStatusDialogSubscriber.DialogCallback orderEventCallback =
            new OrderStatusDialogSubscriber.DialogCallback() {
                @Override
                public void onPriorityImmediate(CompanyInfo company) {
                }

                @Override
                public void onRequestError(ApiError failure) {
                    showErrorDialog(failure);
                }

                @Override
                public void onNotFoundDialog(ApiError failure, Order pickup, EmptyResponse result) {
                    showOrderDialog(failure, pickup, result);
                }
            };

    /**
     * Failure paths post events instead of opening dialogs directly, so a dialog is only opened
     * through eventSubscriber while the fragment is resumed.
     */
    private void postFailure(ApiError failure) {
        EventBus.getDefault().post(new OrderStatusDialogSubscriber.RequestErrorEvent(failure));
    }

    private void postOrderSaved(CompanyInfo company) {
        OrderStatusDialogSubscriber.PriorityImmediateEvent event =
                new OrderStatusDialogSubscriber.PriorityImmediateEvent(company);
        EventBus.getDefault().post(event);
    }

    private void postOrderResult(ApiError failure, Order pickup, EmptyResponse result) {
        EventBus.getDefault().post(
                new OrderStatusDialogSubscriber.NotFoundDialogEvent(failure, pickup, result));
    }

    /**
     * Advances one page and wraps around: with three tips, item 2 becomes (2 + 1) % 3 = 0. The
     * runnable does not post itself again; setCurrentItem triggers onPageSelected, which schedules
     * the next run 10000 ms later and keeps the loop going.
     */
    private Runnable pagerAutoScroll = new Runnable() {
        @Override
        public void run() {
            // Drops any other pending copy so only one advance is queued.
            handler.removeCallbacks(this);
            int nextItem = (adPager.getCurrentItem() + 1) % adapter.getCount();
            adPager.setCurrentItem(nextItem);
        }
    };

    public OrderStatusFragment() {
    }


    /**
     * A host that does not implement OrderStatusListener leaves listener null, and the guarded
     * paths then do nothing.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OrderStatusListener) {
            listener = (OrderStatusListener) context;
        } else {
            listener = null;
        }
    }

    /**
     * Stores the key so it can be saved; a resource id of zero or less clears the text instead of
     * looking it up.
     */
    private void showStatusText(OrderStatusText actionKey) {
        statusAction = actionKey;
        int textKey = actionKey.getResId();
        if (textKey > 0) {
            statusText.setText(textKey);
        } else {
            statusText.setText("");
        }
    }

    private void showCancelCountdown(int second) {
        cancelRemainingText.setText(getString(R.string.you_can_cancel_the_order, second));
    }

    /**
     * All five must hold: the order has a priority, the detail status is 1, the company allows
     * priority immediate, there is no pickup time, and the order count equals the company's
     * threshold exactly. With a threshold of 2, a count of 2 gives true and a count of 3 gives
     * false.
     */
    private boolean shouldRecommend(CompanyInfo companyData, Order pickup) {
        Order.OrderInfoDetail data = pickup.getDetail();
        final boolean orderFailedCountEnough =
                companyData.getShowPriorityImmediateFailedCount() == orderCounter.getValue();
        return pickup.getPriority() != null
                && data.getStatus() == 1
                && companyData.isCanPriorityImmediate()
                && data.getPickupTime() == null
                && orderFailedCountEnough;
    }

    /**
     * Resets priorityCounter so a later retry sequence starts from zero. The dialog type is chosen
     * in this order: Alexa, then priority immediate, then recommendation, then immediate or
     * booking from the pickup time.
     */
    private void showOrderDialog(ApiError failure, Order pickup, EmptyResponse result) {
        priorityCounter.reset();
        Order.OrderInfoDetail data = pickup.getDetail();

        OrderFailureDialogFragment.Type type;
        boolean isExternalDispatch = company != null && company.isExternalDispatch();

        // Recommendation also needs a non-null result; a zero recommend count alone is not enough.
        final boolean canSelectCompany = data.getRecommendCount() == 0;
        final String errorTitle = failure.getTitle();
        final String errorMessage = failure.getMessage();

        if (isAlexaRequest) {
            type = OrderFailureDialogFragment.Type.ALEXA;
        } else {
            if (pickup.isPriorityImmediate()) {
                type = OrderFailureDialogFragment.Type.PRIORITY_IMMEDIATE;
            } else if (canSelectCompany && result != null) {
                type = OrderFailureDialogFragment.Type.RECOMMENDATION;
            } else {
                if (StringUtils.isImmediate(pickup.getDetail().getPickupTime())) {
                    type = OrderFailureDialogFragment.Type.IMMEDIATE;
                } else {
                    type = OrderFailureDialogFragment.Type.BOOKING;
                }
            }
        }

        OrderFailureDialogFragment dialogFragment =
                OrderFailureDialogFragment.Companion.newInstance(
                        errorTitle,
                        errorMessage,
                        type,
                        isPriorityAvailable,
                        isExternalDispatch
                );
        // Request code 1 sends the dialog's result to onDialogResult and then to
        // handleOrderDialogResult together with the dialog type.
        dialogFragment.setTargetFragment(this, 1);
        dialogFragment.show(requireActivity().getSupportFragmentManager(), null);
    }

    /**
     * Request errors always use REQUEST_FAILURE with a fixed title, which makes a neutral result
     * map to CHANGE_ORDER_DETAIL.
     */
    private void showErrorDialog(ApiError failure) {
        OrderFailureDialogFragment dialogFragment =
                OrderFailureDialogFragment.Companion.newInstance(
                        getString(R.string.order_error_title),
                        failure.getMessage(),
                        OrderFailureDialogFragment.Type.REQUEST_FAILURE,
                        isPriorityAvailable,
                        company != null && company.isExternalDispatch()
                );
        dialogFragment.setTargetFragment(this, 1);
        dialogFragment.show(requireActivity().getSupportFragmentManager(), null);
    }

    /**
     * Restores the searching look after recreation without calling requestOrder, so rebuilding the
     * view does not send the order a second time.
     */
    private void showSearchingAnimation() {
        cancelRemainingText.setVisibility(View.GONE);
        countdownView.setVisibility(View.GONE);
        rippleIcon.setVisibility(View.VISIBLE);
        statusIcon.setVisibility(View.GONE);
        trackingAnimation.start();
    }

    /**
     * Only has an effect while the countdown is animating; once it has finished the order is
     * already being requested and a tap does nothing.
     */
    public void cancelOrderRequest() {
        if (countdownView.isAnimating()) {
            countdownView.cancelAnimation();
            priorityCounter.reset();
            if (listener != null) {
                listener.onOrderCancelled();
            }
        }
    }

    /**
     * Any tap on the countdown view counts as a cancel attempt.
     */
    private View.OnClickListener clickListener = this::onViewClick;

    private void onViewClick(View v) {
        cancelOrderRequest();
    }

    /**
     * Pager of tip cards. getItemPosition returns the object's index in tips, or POSITION_NONE so
     * that notifyDataSetChanged rebuilds that page.
     */
    private static class AdPagerAdapter extends FragmentStatePagerAdapter {

        private final List<AdvertItem> tips = new ArrayList<>();
        /**
         * Keyed by pager position: added in instantiateItem, removed in destroyItem. The
         * references are weak so the map does not keep destroyed card fragments alive.
         */
        private final SparseArray<WeakReference<CardAdvertFragment>> fragmentRefs = new SparseArray<>();

        AdPagerAdapter(FragmentManager fm) {
            // Only the visible card fragment moves to RESUMED; off-screen cards stay at STARTED.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public int getCount() {
            return tips.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            if (tips.contains(object)) {
                return tips.indexOf(object);
            }
            return POSITION_NONE;
        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            return CardAdvertFragment.newInstance(tips.get(position));
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            CardAdvertFragment fragment =
                    (CardAdvertFragment) super.instantiateItem(container, position);
            fragmentRefs.put(position, new WeakReference<>(fragment));
            return fragment;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            fragmentRefs.remove(position);
            super.destroyItem(container, position, object);
        }

        /**
         * Copies the entries into the adapter's own list, so later changes to the caller's list do
         * not affect the pager.
         */
        public void setTips(List<AdvertItem> tips) {
            this.tips.clear();
            this.tips.addAll(tips);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Absent keys come back as false or 0 from the Bundle getters, which matches fresh
        // counters.
        if (savedInstanceState != null) {
            company = (CompanyInfo) savedInstanceState.getSerializable(KEY_COMPANY);
            isReOrder = savedInstanceState.getBoolean(IS_RE_ORDER);
            isPriorityImmediateOrder =
                    savedInstanceState.getBoolean(KEY_IS_PRIORITY_IMMEDIATE_ORDER);

            int count = savedInstanceState.getInt(KEY_PRIORITY_IMMEDIATE_NOT_FOUND_COUNT);
            priorityCounter = new Tally(count);
            int orderCount = savedInstanceState.getInt(KEY_ORDER_COUNT);
            orderCounter = new Counter(orderCount);
        } else {
            priorityCounter = new Tally();
            orderCounter = new Counter();
        }

        // Created once for each fragment instance and reused when the view is recreated, so
        // register and unregister always work on the same objects.
        statusSubscriber = new OrderEventSubscriber(this::onOrderEvent);
        eventSubscriber = new OrderStatusDialogSubscriber(orderEventCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_order_status, container, false);

        countdownView = view.findViewById(R.id.countdown);
        // A tap on the countdown cancels the order until it finishes.
        countdownView.setDuration(3000L);
        countdownView.setOnCountdownListener(countdownListener);
        countdownView.setOnClickListener(clickListener);

        // The child fragment manager ties the card fragments to this fragment's lifecycle.
        adapter = new AdPagerAdapter(getChildFragmentManager());
        adPager = view.findViewById(R.id.ad_list);
        adPager.setAdapter(adapter);
        // Any scroll, including a manual swipe, pushes the next auto-advance back by a full 10000
        // ms.
        adPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                handler.removeCallbacks(pagerAutoScroll);
                handler.postDelayed(pagerAutoScroll, 10000L);
            }

            @Override
            public void onPageSelected(int position) {
                handler.removeCallbacks(pagerAutoScroll);
                handler.postDelayed(pagerAutoScroll, 10000L);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        statusIcon = view.findViewById(R.id.order_status_icon);
        statusText = view.findViewById(R.id.order_status_text);
        rippleIcon = view.findViewById(R.id.ripple_icon);
        cancelRemainingText = view.findViewById(R.id.order_cancel_remaining_text);

        priorityNotFoundLayout = view.findViewById(R.id.priority_immediate_not_found_layout);

        // Created again for each view; showSearchingState attaches the same instance before
        // starting it.
        trackingAnimation =
                AnimatedVectorDrawableCompat.create(requireContext(), R.drawable.order_tracking_animated);
        rippleIcon.setImageDrawable(trackingAnimation);

        // Restore the searching state if the animation was running when the state was saved
        if (savedInstanceState != null) {
            // Present only if the animation was running at save time; otherwise the view restores
            // with no status text.
            OrderStatusText orderType = (OrderStatusText) savedInstanceState.getSerializable("order_status_text");
            if (orderType != null) {
                showStatusText(orderType);
                showSearchingAnimation();
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onViewCreated, so results stop reaching views that no
        // longer exist.
        EventBus.getDefault().unregister(statusSubscriber);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops the auto-scroll loop so it no longer fires after the fragment has left its host.
        handler.removeCallbacks(pagerAutoScroll);
        listener = null;
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume; dialogs are not opened while the fragment is
        // not in the foreground.
        EventBus.getDefault().unregister(eventSubscriber);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBus.getDefault().register(eventSubscriber);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable(KEY_COMPANY, company);
        outState.putBoolean(IS_RE_ORDER, isReOrder);
        outState.putBoolean(KEY_IS_PRIORITY_IMMEDIATE_ORDER, isPriorityImmediateOrder);

        outState.putInt(KEY_PRIORITY_IMMEDIATE_NOT_FOUND_COUNT, priorityCounter.getCount());
        outState.putInt(KEY_ORDER_COUNT, orderCounter.getValue());
        // A running animation means the search was still in progress, so the status is saved for
        // onCreateView to show again.
        if (trackingAnimation.isRunning()) {
            outState.putSerializable("order_status_text", statusAction);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Three fixed tip images always fill the pager before the auto-scroll starts.
        List<AdvertItem> tips = new ArrayList<>();

        AdvertItem tipItem = new AdvertItem();
        tipItem.setImageResId(R.drawable.tips_1809_01);
        tips.add(tipItem);

        tipItem = new AdvertItem();
        tipItem.setImageResId(R.drawable.tips_1908_02);
        tips.add(tipItem);

        tipItem = new AdvertItem();
        tipItem.setImageResId(R.drawable.tips_1809_03);
        tips.add(tipItem);

        adapter.setTips(tips);

        // Registered after the views exist because onOrderEvent writes to them.
        EventBus.getDefault().register(statusSubscriber);
    }

    private boolean isResultMissing(EmptyResponse result) {
        return result == null;
    }

    /**
     * Outcomes are checked in order. A missing result opens the request-error dialog. A
     * priority-immediate order with retries left increments the counter and retries silently. A
     * company that meets shouldRecommend posts the priority-immediate event. Anything else opens
     * the not-found dialog.
     */
    private void handleOrderFailure(TripRecord record) {
        ApiError failure = record.getPaymentInfo();
        Order pickup = record.getPickup();
        EmptyResponse result = record.getDestination();

        trackingAnimation.stop();
        if (isResultMissing(result)) {
            postFailure(failure);
        } else if (pickup.isPriorityImmediate() && priorityCounter.hasRemaining()) {
            priorityCounter.increment();
            listener.onRetryRequested();
        } else if (company != null && shouldRecommend(company, pickup)) {
            postOrderSaved(company);
        } else {
            postOrderResult(failure, pickup, result);
        }
    }

    private void notifyOrderConfirmed(Order pickup, EmptyResponse result) {
        if (listener != null) {
            listener.onOrderConfirmed(pickup, result);
        }
    }

    /**
     * Shows the success icon and a text chosen from the pickup time, then waits 2000 ms so the
     * user sees it before the host is told.
     */
    private void handleOrderSuccess(TripRecord record) {
        Order pickup = record.getPickup();
        Order.OrderInfoDetail data = pickup.getDetail();
        EmptyResponse result = record.getDestination();

        statusIcon.setImageResource(R.drawable.icon_success);
        statusIcon.setVisibility(View.VISIBLE);
        int textKey = StringUtils.isImmediate(data.getPickupTime()) ? R.string.order_success : R.string.booking_success;
        statusText.setText(textKey);
        rippleIcon.setVisibility(View.GONE);
        trackingAnimation.stop();

        // Captures pickup and result; notifyOrderConfirmed checks listener again when the delay
        // ends.
        handler.postDelayed(() -> notifyOrderConfirmed(pickup, result), 2000L);
        if (pickup.isPriorityImmediate()) {
            trackerLazy.getValue().trackEvent(AnalyticsEvent.PRIORITY_IMMEDIATE_COMPLETE);
        }
    }

    /**
     * An event that arrives while the view is hidden or location is off is dropped, not queued.
     */
    private void onOrderEvent(TripRecord record) {
        if (!isVisible() || !MapUtils.isLocationEnabled(getActivity())) {
            return;
        }

        if (record.isCompleted()) {
            handleOrderSuccess(record);
        } else {
            handleOrderFailure(record);
        }
    }

    /**
     * Request codes: 1 is the failure dialog, 2 the select dialog, 3 restarts the search as a
     * retry, 4 finishes. Any other code is ignored.
     */
    @Override
    public void onDialogResult(int requestCode, int result, Intent data) {
        if (listener == null) {
            return;
        }
        if (requestCode == 2) {
            handleSelectResult(result);
        } else if (requestCode == 3) {
            showSearchingState(true, false);
        } else if (requestCode == 4) {
            listener.onOrderFinished();
        } else if (requestCode == 1) {
            // Requires a non-null Intent carrying the dialog type under "key_type".
            OrderFailureDialogFragment.Type type = (OrderFailureDialogFragment.Type) data
                    .getSerializableExtra("key_type");
            handleOrderDialogResult(result, type);
        }
    }

    /**
     * The parameter holds the dialog result; -1, -2 and -3 equal DialogInterface's positive,
     * negative and neutral button constants. Any other value changes nothing.
     */
    private void handleSelectResult(int requestCode) {
        switch (requestCode) {
            case -2:
                listener.onPendingAction(OrderType.ORDER_CANCEL);
                isReOrder = false;
                break;
            case -3:
                listener.onPendingAction(OrderType.SELECT_COMPANY);
                isReOrder = false;
                break;
            case -1:
                // The flag is set before the retry so the next requestOrder marks the order as
                // priority immediate.
                isPriorityImmediateOrder = true;
                listener.onRetryRequested();
                isReOrder = true;
                break;
        }
    }

    /**
     * A neutral result changes the detail after request or priority-immediate failures and picks a
     * company otherwise. A positive result on a booking asks for a new time instead of retrying.
     */
    private void handleOrderDialogResult(int requestCode, OrderFailureDialogFragment.Type type) {
        switch (requestCode) {
            case -3:
                // The change event is tracked before the action is chosen, for every dialog type.
                trackerLazy.getValue().trackEvent(AnalyticsEvent.ORDER_FAILED_CHANGE);
                OrderType pendingAction;
                if (type == OrderFailureDialogFragment.Type.REQUEST_FAILURE
                        || type == OrderFailureDialogFragment.Type.PRIORITY_IMMEDIATE) {
                    pendingAction = OrderType.CHANGE_ORDER_DETAIL;
                } else {
                    pendingAction = OrderType.SELECT_COMPANY;
                }
                listener.onPendingAction(pendingAction);
                break;
            case -2:
                listener.onPendingAction(OrderType.ORDER_CANCEL);
                break;
            case -1:
                // Set before either branch so the following request is sent as a re-order.
                isReOrder = true;
                if (type == OrderFailureDialogFragment.Type.BOOKING) {
                    listener.onPendingAction(OrderType.CHANGE_BOOKING_TIME);
                } else {
                    listener.onRetryRequested();
                }
                break;
        }
    }

    /**
     * Host contract: requestOrder must return an order with a detail, because showSearchingState
     * reads it straight away.
     */
    public interface OrderStatusListener {
        Order requestOrder(boolean isPriorityImmediateOrder, boolean isReOrder, boolean isRetry, boolean isBooking);

        void onOrderCancelled();

        void onOrderFinished();

        void onPendingAction(OrderType type);

        void onOrderConfirmed(Order pickup, EmptyResponse result);

        void onRetryRequested();

    }
}
