/*
 * Declares resource lookups by id that return plain String and Int values, so callers need no
 * Context of their own.
 */
package app.image

import androidx.annotation.ColorRes
import androidx.annotation.DimenRes
import androidx.annotation.StringRes

interface ResourceProvider {
    /**
     * アプリケーションのリソースから文字列を取得
     */
    fun getStringResource(@StringRes stringResId: Int): String

    /**
     * This parameter has no resource-type annotation, so lint does not check which kind of id is
     * passed here.
     */
    fun getIntResource(intResId: Int): Int

    /**
     * アプリケーションのリソースから色の値を取得
     */
    fun getColor(@ColorRes colorResId: Int): Int

    fun formatString(@StringRes stringResId: Int, vararg args: Any?): String

    /**
     * アプリケーションのリソースからDimension(px)を取得
     */
    fun getDimensionPixels(@DimenRes dimenResId: Int): Int
}
