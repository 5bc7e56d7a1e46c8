package jp.co.bellavex.elrirel.ui;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import androidx.fragment.app.FragmentActivity;

import app.model.Address;

import com.google.android.m4b.maps.model.LatLng;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import jp.co.bellavex.elrirel.util.DistanceCalculator;

/**
 * マップに関連するユーティリティクラス
 *
 */
public class MapUtils {

    /**
     * 浮動小数点数が一致するかどうかをみるメソッド
     * @param d1 一つ目の小数点
     * @param d2 二つ目の小数点
     * @return 一致していればtrue
     */
    public static boolean isSameValue(double d1, double d2){
        // Compares both values after rounding them HALF_UP to the smaller of their two decimal
        // counts. Example: 1.5 and 1.53125 both round to 1.5, so they match. Each is read in its
        // shortest decimal form, so a whole number such as 3.0 keeps one decimal and 3.0 and 3.4
        // differ.
        String value1 = BigDecimal.valueOf(d1).toPlainString();
        String value2 = BigDecimal.valueOf(d2).toPlainString();

        int d1DecimalCount = 0;
        int d2DecimalCount = 0;

        int startIndex = value1.indexOf(".") + 1;
        if (startIndex >= 1) {
            d1DecimalCount = value1.substring(startIndex).length();
        }
        startIndex = value2.indexOf(".") + 1;
        if(startIndex >= 1) {
            d2DecimalCount = value2.substring(startIndex).length();
        }
        // Holds the smaller decimal count.
        int max = Math.min(d1DecimalCount, d2DecimalCount);
        BigDecimal d1BigDecimal = new BigDecimal(value1);
        BigDecimal d2BigDecimal = new BigDecimal(value2);
        d1BigDecimal = d1BigDecimal.setScale(max, BigDecimal.ROUND_HALF_UP);
        d2BigDecimal = d2BigDecimal.setScale(max, BigDecimal.ROUND_HALF_UP);
        return (d1BigDecimal.equals(d2BigDecimal));
    }
    public static String toPlainString2(double value) {
        // new BigDecimal(double) keeps the exact binary value, so 0.1 gives a long expansion
        // rather than "0.1".
        return new BigDecimal(value).toPlainString();
    }

    /**
     * クレジットカードの有効期限を「MM/YY」形式に変換するメソッド
     * @return フォーマットが修正された有効期限
     */
    public static String formatCardExpiry(String expiryDate) {
        // Only a 4-character input is reordered, by swapping its halves: "2512" becomes "12/25".
        // Any other length is returned unchanged, and null throws.
        if (expiryDate.length() == 4) {
            return expiryDate.substring(2) + "/" + expiryDate.substring(0, 2);
        }
        return expiryDate;
    }

    /**
     * PickUp及びDropOffにセットされたアドレス情報の表示をフォーマットする
     * @return フォーマットされた住所
     */
    public static String formatAddress(Address address) {
        if (address == null) {
            throw new IllegalArgumentException("Address must not be null");
        }
        else if (!StringUtils.isBlankString(address.getDisplayAddress())) {
            return address.getDisplayAddress();
        }
        // The parts are joined with no separator, and blank parts are skipped.
        final StringBuilder text = new StringBuilder();
        if (!StringUtils.isBlankString(address.getMunicipality())) {
            text.append(address.getMunicipality());
        }
        if (!StringUtils.isBlankString(address.getTown())) {
            text.append(address.getTown());
        }
        if (!StringUtils.isBlankString(address.getChoume())) {
            text.append(address.getChoume());
        }
        if (!StringUtils.isBlankString(address.getBanchi())) {
            text.append(address.getBanchi());
        }
        if (!StringUtils.isBlankString(address.getGou())) {
            // The gou is prefixed with U+2212 (minus sign). Example: banchi "3" and gou "5" give
            // "3−5". If banchi is blank, the sign comes first.
            text.append("\u2212").append(address.getGou());
        }
        return text.toString();
    }

    public static TimeZone getJapanTimeZone() {
        // A fixed +9 hour offset with no daylight-saving rules.
        return TimeZone.getTimeZone("GMT+09:00");
    }

    /**
     * 譲渡されたタグの検索結果を含むビューのリストを返す
     *
     * @param container 検索するViewGroup
     * @param tag 検索するタグ
     */
    public static List<View> findViewsByTag(ViewGroup container, String tag) {
        ArrayList<View> found = new ArrayList<>();

        // A null container gives an empty list.
        int count = container == null ? 0 : container.getChildCount();
        for (int index = 0; index < count; index++) {
            View child = container.getChildAt(index);
            if (child instanceof ViewGroup) {
                // Descendants are collected before the group itself is checked, so nested matches
                // come before their ancestors.
                List<View> childFound = findViewsByTag((ViewGroup) child, tag);
                found.addAll(childFound);
            }
            Object otherTag = child.getTag();
            // Matched with equals, so only a String tag equal to tag counts.
            if (otherTag != null && otherTag.equals(tag)) {
                found.add(child);
            }
        }

        return found;
    }

    /**
     * アクティビティが生き残っているかどうかを確認する
     *
     * @return 生き残っている場合はtrue
     */
    public static boolean isActivityAlive(FragmentActivity activity) {
        if (activity == null || activity.isFinishing()) {
            return false;
        }
        // isDestroyed exists only from API 17; below that, only isFinishing is checked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return !activity.isDestroyed();
        }
        return true;
    }

    /**
     * Checks if the view animation (Android View Animation) has already ended or not. 
     * 
     * @param view view to perform check state.
     * @return true if view animation is running, or false otherwise.
     */
    public static boolean isViewAnimating(View view) {
        if (view == null) {
            return false;
        }

        // Covers both the property animations started by ViewAnimator and the older View
        // Animation.
        if (ViewAnimator.isAnimating(view)) {
            return true;
        }

        Animation anim = view.getAnimation();
        return anim != null && !anim.hasEnded();
    }

    public static boolean isWithinDistance(LatLng loc1, LatLng loc2, float kilometers) {
        // Strictly less than, so a distance exactly equal to the limit counts as outside.
        return DistanceCalculator.INSTANCE.distanceBetween(loc1, loc2) < kilometers;
    }

    /**
     * Check if the current locale is Japanese.
     *
     * @return true if locale is set to Japanese, false otherwise.
     */
    public static boolean isJapanese() {
        // Compares the language only, so a Japanese locale matches whatever its region.
        return Locale.JAPANESE.getLanguage().equals(Locale.getDefault().getLanguage());
    }

    public static float dpToPx(float dp) {
        // Uses the system display metrics, not an activity's resources. Example: density 2.0 turns
        // 16 dp into 32 px.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        return (dp * displayMetrics.density);
    }
}
