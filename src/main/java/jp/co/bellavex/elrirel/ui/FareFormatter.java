/*
 * Bolds the first place where searchText occurs in fullText; if it does not occur, the text comes
 * back with no spans.
 */
package jp.co.bellavex.elrirel.ui;

import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;

public class FareFormatter {
    public static CharSequence highlight(String fullText, String searchText) {
        SpannableStringBuilder text = new SpannableStringBuilder(fullText);
        int searchPos = fullText.indexOf(searchText);
        if (-1 < searchPos) {
            // Example: "Fare 1200 yen" with "1200" gives searchPos 5 and endPos 9.
            int endPos = searchPos + searchText.length();
            text.setSpan(new StyleSpan(Typeface.BOLD), searchPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return text;
    }
}
