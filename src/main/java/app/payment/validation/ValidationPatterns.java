package app.payment.validation;

import java.util.regex.Pattern;

/**
 *  入力文字列の制約を記述したクラス
 */
public class ValidationPatterns {

    //電話番号。ハイフン(-)は無しで入力する
    public static final Pattern PHONE_NUMBER = Pattern.compile("\\d{7,15}");

    //メールアドレス
    public static final Pattern EMAIL = Pattern.compile("^[A-Za-z0-9_+-.]+@[a-z\\d-.]+\\.[a-z]+$");

    //全角カタカナ(空白を含む)/1~20文字
    public static final Pattern KANA_NAME = Pattern.compile("\\A[ァ-ー\\s]{1,20}\\z");

    //パスワード.半角英数字記号のみ/6~20文字
    public static final Pattern PASSWORD = Pattern.compile("[a-zA-Z0-9!\"#$%&'()*+,-./:;<=>?@\\[\\\\\\]^_`{|}~]{6,20}$");

    //英数字のみ
    public static final Pattern ALPHANUMERIC = Pattern.compile("^[a-zA-Z0-9]+$");

    //3桁の数字
    public static final Pattern THREE_DIGITS = Pattern.compile("\\d{3}$");

    //4桁の数字
    public static final Pattern FOUR_DIGITS = Pattern.compile("\\d{4}$");

    //14~16桁の数字
    public static final Pattern CARD_NUMBER = Pattern.compile("\\d{14,16}$");

}
