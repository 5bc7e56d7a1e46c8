/*
 * Blank-check and trim helpers that count more characters as blank than String.trim does:
 * whitespace, ISO control characters, and the ideographic, no-break, figure and narrow no-break
 * spaces. isBlank, isBlankString and trimSequence all end up in trim.
 */
package jp.co.bellavex.elrirel.ui;

/**
 * 文字列関連のユーティリティクラス
 *
 */
public class StringUtils {
    /**
     * 譲渡された文字列がnullまたは空白文字列だけかをみるメソッド
     * @param str 文字列
     * @return 文字列がnull または　空白文字列だけの場合はtrue
     */
    public static boolean isBlank(CharSequence str) {
        return str == null || trimSequence(str).isEmpty();
    }

    /**
     * nullまたは長さ0の文字列かをみるメソッド
     */
    public static boolean isEmpty(CharSequence str) {
        // Unlike isBlank, this treats a string made only of spaces as not empty.
        return str == null || str.length() == 0;
    }

    public static boolean isBlankString(String str) {
        return str == null || trim(str).isEmpty();
    }

    private static boolean isBlankChar(char ch) {
        return Character.isWhitespace(ch)
                || Character.isISOControl(ch)
                || ch == 0x3000 // Ideographic space
                || ch == 0x00A0 // No break space
                || ch == 0x2007 // Figure space
                || ch == 0x202F; // Narrow no break space
    }

    /**
     * 文字列の前後の空白を切り落とすユーティリティメソッド
     * @return 前後の空白が切り落とされた文字列
     */
    public static String trimSequence(CharSequence str) {
        return str == null ? null : trim(str.toString());
    }

    public static String trim(String str) {
        if (str == null || str.isEmpty()) {
            return str;
        }

        int startIndex = 0;
        int endIndex = str.length() - 1;
        while (startIndex < str.length() && isBlankChar(str.charAt(startIndex))) {
            startIndex += 1;
        }
        // When every character is blank, the method returns here; otherwise the end loop stops no
        // later than startIndex, because that character is not blank.
        if (startIndex == str.length()) {
            return "";
        }

        while (endIndex >= 0 && isBlankChar(str.charAt(endIndex))) {
            endIndex -= 1;
        }

        return str.substring(startIndex, endIndex + 1);
    }
}
