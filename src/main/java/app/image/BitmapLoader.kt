/*
 * Declares one image load that emits either a single Bitmap or an error through an RxJava Single.
 */
package app.image

import android.graphics.Bitmap
import io.reactivex.Single

interface BitmapLoader {

    /**
     * 指定URLから画像をダウンスケール（指定したwidth, height以下のサイズになる）して読み込む
     */
    fun loadBitmap(
        url: String,
        maxWidth: Int,
        maxHeight: Int
    ): Single<Bitmap>
}
