/*
 * Shows alert rows inside a ViewGroup passed in by the caller, one inflated row per RideOption.
 * The newest row goes at the top and is tagged with its RideOption, so later lookups can find it
 * by AlertKind. replaceAlert is the public way to show an alert: it cancels any pending timed
 * removal, removes an existing row of the same kind, then inflates the new one. A Handler bound to
 * the constructing thread's looper removes dismissable rows after a delay, and a shared click
 * listener posts an action's origin to the default EventBus.
 */
package jp.co.bellavex.elrirel.helper;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import org.greenrobot.eventbus.EventBus;

import jp.co.bellavex.elrirel.R;
import android.text.TextUtils;
import app.alert.AlertKind;
import app.alert.RideOption;

public class AlertMessageManager {

    private final ViewGroup container;
    private final LayoutInflater inflater;

    public AlertMessageManager(final ViewGroup container) {
        this.container = container;
        this.inflater = LayoutInflater.from(this.container.getContext());
    }

    public boolean hasAlerts() {
        // True while any row is still attached; every child counts, whatever its tag.
        return container.getChildCount() > 0;
    }

    public void dismissAlert(@NonNull final RideOption alert) {
        // Cancels the pending timed removal whose obj is this kind, so an old timer cannot later
        // remove a newer row of the same kind.
        handler.removeMessages(1, alert.getKind());
        removeAlert(alert.getKind());
    }

    /**
     * Removes at most one row: the first child from the top whose RideOption tag has this kind.
     * The break also stops the index loop once removeView has shifted the children.
     */
    public void removeAlert(final AlertKind kind) {
        for (int i = 0; i < container.getChildCount(); i++) {
            final View view = container.getChildAt(i);
            final Object tag = view.getTag();
            if (tag instanceof RideOption && ((RideOption) tag).getKind() == kind) {
                container.removeView(view);
                break;
            }
        }
    }

    public void replaceAlert(final RideOption rideOption){
        // Dismissing first keeps at most one row per kind, as long as alerts only arrive through
        // this method.
        dismissAlert(rideOption);
        showAlert(rideOption);
    }

    private void showAlert(final RideOption alert) {
        // attachToRoot is false, so the container's layout params apply but the row is added
        // explicitly below, at index 0 above older rows.
        final View view = inflater.inflate(R.layout.layout_alert_message_item, container, false);
        final AlertItemHolder holder = new AlertItemHolder(view);
        holder.setTitleText(alert.getMessage());
        holder.setTitleIcon(alert.getImageResId());
        holder.setDetailText(alert.getDetailMessage());
        // Without an action, setActionText is skipped and the action view keeps whatever
        // visibility the layout declares.
        if (alert.hasAction()) {
            holder.setActionText(alert.getAction().getMessage());
        }
        // The tag is what removeAlert and the click listener read back to identify the row.
        view.setTag(alert);
        container.addView(view, 0);
        // Dismissable alerts remove themselves after 5000 ms; the message token and obj are both the
        // kind, so dismissAlert can cancel it by kind.
        if (alert.getAllowDismiss()) {
            final Message msg = handler.obtainMessage(1, alert.getKind());
            msg.obj = alert.getKind();
            handler.sendMessageDelayed(msg, 5000);
        }
        if (alert.hasAction()) {
            // Rows with no action get no listener, so tapping them does nothing.
            view.setOnClickListener(clickListener);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            io.karte.android.visualtracking.b.c_2.a("android.view.View$OnClickListener#onClick", new Object[]{view});
            final Object tag = view.getTag();
            // Views without a RideOption tag are ignored.
            if (!(tag instanceof RideOption)) return;

            final RideOption rideOption = (RideOption) tag;
            if (rideOption.hasAction()) {
                // Subscribers receive the action's origin object, not the RideOption itself.
                EventBus.getDefault().post(rideOption.getAction().getOrigin());
            }
        }
    };

    /**
     * Created during construction, so it uses the looper of the thread that built the manager and
     * runs removeAlert on that thread.
     */
    private Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(final Message msg) {
            // Only what 1, the delayed removal sent by showAlert, is handled; obj carries the
            // AlertKind to remove.
            if (msg.what != 1) return;
            final Object obj = msg.obj;
            if (!(obj instanceof AlertKind)) return;
            final AlertKind alertKind = (AlertKind) obj;
            removeAlert(alertKind);
        }
    };

    /**
     * Looks up the three text views of one inflated row once, so the setters can fill them.
     */
    private static class AlertItemHolder {

        TextView titleView;
        TextView detailView;
        TextView actionView;

        AlertItemHolder(final View view) {
            titleView = view.findViewById(R.id.item_title);
            detailView = view.findViewById(R.id.item_detail);
            actionView = view.findViewById(R.id.action_text);
        }

        /**
         * In these three setters, null or empty text hides the view (GONE) so it takes no space;
         * any other text shows it.
         */
        void setActionText(final String text) {
            actionView.setText(text);
            actionView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        void setDetailText(final String text) {
            detailView.setText(text);
            detailView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        void setTitleText(final String text) {
            titleView.setText(text);
            titleView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }

        void setTitleIcon(@DrawableRes int id) {
            // Resource id 0 means no icon; otherwise the drawable is placed at the start of the
            // title at its intrinsic size. Passing null clears an earlier icon.
            Drawable drawable = id == 0 ? null : ContextCompat.getDrawable(titleView.getContext(), id);
            titleView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }
}
