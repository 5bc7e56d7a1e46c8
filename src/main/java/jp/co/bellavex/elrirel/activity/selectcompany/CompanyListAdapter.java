/*
 * Builds each row of the company picker from a CarWrapper: the Glide-loaded logo, name, rating bar
 * and rate text, net-pay label, fee summary, and a check icon for the currently selected company.
 * The high-rate threshold and the no-rating value are read from resources once, in the
 * constructor, and reused for every row. A rating equal to the no-rating value is shown grey with
 * an under-review label, and a rating at or above the threshold is highlighted. Rows are recycled
 * through a ViewHolder kept in the row view's tag.
 */
package jp.co.bellavex.elrirel.activity.selectcompany;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.BlendModeColorFilterCompat;
import androidx.core.graphics.BlendModeCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import app.booking.company.CompanyInfo;
import app.model.CarWrapper;
import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.image.CompanyLogoLoader;
import jp.co.bellavex.elrirel.ui.FareFormatter;
import jp.co.bellavex.elrirel.ui.StringUtils;
import jp.co.bellavex.elrirel.view.StableIdArrayAdapter;

class CompanyListAdapter extends StableIdArrayAdapter<CarWrapper> {

    /**
     * Caches the child views found once per inflated row, so a recycled row needs no further
     * findViewById calls.
     */
    public class ViewHolder {
        final ImageView icon;
        final TextView name;
        final AppCompatRatingBar ratingBar;
        final TextView rateText;
        final TextView netpayLabel;
        final TextView fareText;
        final ImageView selectedIcon;
        final View itemView;

        ViewHolder(@NonNull View v) {
            icon = (ImageView) v.findViewById(R.id.company_icon);
            name = (TextView) v.findViewById(R.id.company_name);
            ratingBar = (AppCompatRatingBar) v.findViewById(R.id.rating_bar);
            netpayLabel = (TextView) v.findViewById(R.id.is_netpay);
            fareText = (TextView) v.findViewById(R.id.taxi_fare_description);
            selectedIcon = (ImageView) v.findViewById(R.id.selected_image);
            rateText = (TextView) v.findViewById(R.id.rate);
            itemView = v;
        }
    }

    /**
     * Shared by all rows; a logo that fails to load falls back to the default company icon.
     */
    private final RequestOptions requestOptions =
            RequestOptions.errorOf(R.drawable.icon_company);

    private Activity activity;
    private double rateThreshold;
    private double noRatingValue;
    /**
     * Company each row is compared against for the check icon; when null, no row shows the check.
     */
    private CompanyInfo selectedCompany;
    private CompanyLogoLoader urlBuilder;

    /**
     * SRC_ATOP paints the color only over the drawable's existing pixels, so the star shapes keep
     * their outline.
     */
    private void applyColorFilter(@NonNull Drawable progressDrawable, @ColorInt int color) {
        progressDrawable.setColorFilter(BlendModeColorFilterCompat.createBlendModeColorFilterCompat(
                color, BlendModeCompat.SRC_ATOP));
    }

    private void applyRatingColor(@NonNull AppCompatRatingBar ratingBar) {
        @ColorInt int rateColor = ContextCompat.getColor(getContext(), R.color.company_high_rate);
        // With three or more layers, only layers 1 and 2 are tinted and layer 0 keeps its own
        // color; any other progress drawable is tinted as a whole. Every row gets the same
        // high-rate color whatever its rating.
        if (ratingBar.getProgressDrawable() instanceof LayerDrawable
                && ((LayerDrawable) ratingBar.getProgressDrawable()).getNumberOfLayers() > 2) {
            LayerDrawable lines = (LayerDrawable) ratingBar.getProgressDrawable();
            applyColorFilter(lines.getDrawable(1), rateColor);
            applyColorFilter(lines.getDrawable(2), rateColor);
        } else {
            applyColorFilter(ratingBar.getProgressDrawable(), rateColor);
        }
    }

    @ColorInt
    private int getRateColor(float rate) {
        @ColorRes
        int colorResId = R.color.company_high_rate;
        // Exact float match against the no-rating value from resources; only that value turns
        // grey, and every other rating, low ones included, uses the high-rate color.
        if (rate == noRatingValue) {
            colorResId = R.color.dark_gray;
        }
        return ContextCompat.getColor(getContext(), colorResId);
    }

    @NonNull
    private CharSequence formatRate(float rate) {
        String rateStr = String.valueOf(rate);
        // Checked before the threshold so the no-rating value always shows the under-review text
        // rather than a number.
        if (rate == noRatingValue) {
            @StringRes
            int textResId = R.string.under_review;
            return getContext().getString(textResId);
        }
        // The float rate is widened to double for the comparison; for example, with a threshold of
        // 4.0, a rate of 4.2 goes through FareFormatter.highlight and 3.5 is returned as plain
        // text.
        if (rate >= rateThreshold) {
            return FareFormatter.highlight(rateStr, rateStr);
        }
        return String.valueOf(rate);
    }

    @NonNull
    private String formatCompanyInfo(@NonNull CompanyInfo company) {
        // An empty pickup description falls back to the pickup-fee label followed by the
        // exact_fare string formatted with 0.
        String pickupFeeDescription = company.getPickupFeeDescription();
        if (StringUtils.isEmpty(pickupFeeDescription)) {
            pickupFeeDescription = String.format("%s %s",
                    getContext().getString(R.string.label_pickup_fee),
                    getContext().getString(R.string.exact_fare, 0));
        }

        String bookingFeeDescription = company.getBookingFeeDescription();
        // When must-arrival time is not shown, the cannot-book label replaces any booking
        // description; only otherwise does an empty description fall back to the booking-fee label
        // with a zero fare.
        if (!company.isShowMustArrivalTime()) {
            bookingFeeDescription = getContext().getString(R.string.label_cannot_book);
        } else if (StringUtils.isEmpty(bookingFeeDescription)) {
            bookingFeeDescription = String.format("%s %s",
                    getContext().getString(R.string.label_booking_fee),
                    getContext().getString(R.string.exact_fare, 0));
        }

        // Result has the form "pickup part / booking part" and is set as the row's fare text.
        return pickupFeeDescription + " / " + bookingFeeDescription;
    }

    CompanyListAdapter(Activity context, final ArrayList<CarWrapper> items,
                       final CompanyInfo selectedCompany) {
        super(context, items);
        this.selectedCompany = selectedCompany;
        loadRateLimits(context);
    }

    /**
     * One TypedValue serves both reads, because each getValue call overwrites its contents; both
     * limits are read as floats.
     */
    private void loadRateLimits(@NonNull Activity context) {
        TypedValue typedValue = new TypedValue();
        context.getResources().getValue(
                R.integer.company_high_rate_lower_limit, typedValue, true);
        rateThreshold = typedValue.getFloat();

        context.getResources().getValue(
                R.integer.no_rating, typedValue, true);
        noRatingValue = typedValue.getFloat();

        urlBuilder = new CompanyLogoLoader(context);
        activity = context;
    }

    @NonNull
    @Override
    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
        ViewHolder viewHolder;
        View view = convertView;

        // Inflated without attaching to the parent, since the ListView adds the row itself; the
        // holder goes into the tag so a recycled view can get it back.
        if (view == null) {
            view = getInflater().inflate(R.layout.layout_company_list_item, parent, false);

            viewHolder = new ViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        CarWrapper car = getItem(position);
        CompanyInfo company = car.getResult();
        // The logo URL comes from CompanyLogoLoader. Loading into the holder's ImageView replaces
        // any earlier Glide request on a recycled row, so no stale logo is shown.
        String url = urlBuilder.getLogoUrl(
                company.getLogoImage());
        Glide.with(activity).load(url).apply(requestOptions).into(viewHolder.icon);

        viewHolder.name.setText(company.getName());
        float rate = company.getRatingAverage();
        viewHolder.ratingBar.setRating(rate);
        // Text color and text are both derived from the same rate, so a no-rating company is grey
        // and shows the under-review label.
        viewHolder.rateText.setTextColor(getRateColor(rate));
        viewHolder.rateText.setText(formatRate(rate));
        // Tint is reapplied on every bind, including for recycled rows.
        applyRatingColor(viewHolder.ratingBar);

        int netpayVisibility = View.GONE;
        if (company.isNetPay()) {
            netpayVisibility = View.VISIBLE;
        }
        viewHolder.netpayLabel.setVisibility(netpayVisibility);

        viewHolder.fareText.setText(formatCompanyInfo(company));
        // Every branch sets the visibility explicitly, because a recycled row may still show an
        // earlier check. INVISIBLE keeps the icon's space so rows stay aligned.
        if (selectedCompany == null) {
            viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
        }
        else {
            if (selectedCompany.isSameCompany(company)) {
                viewHolder.selectedIcon.setVisibility(View.VISIBLE);
            }
            else {
                viewHolder.selectedIcon.setVisibility(View.INVISIBLE);
            }
        }

        return view;
    }
}
