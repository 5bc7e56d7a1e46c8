/*
 * Top-level functions that apply nullable UI state values to Android views, such as enabled,
 * visibility, images, text, pickers and recycler adapters. Many of them return early on null, so
 * the view keeps whatever it already shows. Images are loaded through Glide, except
 * android.resource URIs in loadImageOrUri. setVisibilityAnimated keeps state between calls in the
 * view's R.id.final_visibility tag, so a later call can start from an animation that is still
 * running.
 */
@file:JvmName("BindingAdaptersKt")

package jp.co.bellavex.elrirel.databinding

import android.animation.Animator
import android.animation.ObjectAnimator
import android.content.ContentResolver
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.paging.PagedList
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions


import org.threeten.bp.OffsetDateTime

import app.core.common.shared.ui.model.PickerValues
import app.client.mobile.core.domain.date.formatDateNoYear
import h.a.a.a.a.text.FontStyle
import h.a.a.a.a.text.TextHolder
import h.a.a.a.a.text.Visibility
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.extensions.setOnSafeClickListener

fun setViewEnabled(view: View, enabled: Boolean?) {
    // A null value leaves the current enabled state as it is; it is not reset to a default.
    enabled ?: return
    view.isEnabled = enabled
}

fun setViewSelected(view: View, selected: Boolean?) {
    selected ?: return
    view.isSelected = selected
}

fun setWebViewUrl(webView: WebView, url: String?) {
    url ?: return
    webView.loadUrl(url)
}

fun setBackgroundRes(view: View, res: Int?) {
    res ?: return

    // Zero is never a valid resource id, so it is skipped and the current background stays.
    if (res != 0) {
        view.setBackgroundResource(res)
    }
}

/**
 * Load an image from URL or FilePath into ImageView using Glide
 */
fun loadImage(view: ImageView, url: String?) {
    // If URL is null, forget it
    if (url == null) return

    // Find the path of this URL (this may be just a path to a file on the SD card)
    val uri = Uri.parse(url)
    // If the parsed URI has no path, nothing is loaded and the view keeps its current image.
    val path = uri.path ?: return

    val glide = Glide.with(view.context)

    // android.resource URIs are handed to Glide as a Uri; any other string
    // is loaded by Glide as given.
    val resource = if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
        glide.load(uri)
    }
    else {
        glide.load(url)
    }

    // Load the image into the ImageView
    resource.apply(
        RequestOptions.circleCropTransform()
    ).into(view)
}

/**
 * Attach a View.OnClickListener to the View
 */
fun setClickListener(view: View, listener: View.OnClickListener) {
    view.setOnSafeClickListener(listener)
}

fun setEndDrawable(view: EditText, res: Int) {
    // The array is ordered start, top, end, bottom; indices 0, 1 and 3 are passed back so that
    // only the end slot changes.
    val drawables = view.compoundDrawablesRelative

    // A res of 0 removes the end drawable.
    if (res == 0) {
        view.setCompoundDrawablesRelative(drawables[0], drawables[1], null, drawables[3])
    }
    else {
        val drawable = view.context.getDrawable(res)

        // setCompoundDrawablesRelative draws a drawable only at its own bounds, so they are set to
        // its intrinsic size first.
        setDrawableBounds(drawable)

        view.setCompoundDrawablesRelative(drawables[0], drawables[1], drawable, drawables[3])
    }
}

/**
 * [android:visibility] property, but which animates the change with an [ObjectAnimator].
 */
fun setVisibilityAnimated(view: View, visibility: Visibility?) {
    // While a fade runs, the tag holds its target visibility, so a new call compares against where
    // the view is headed and not against its temporary VISIBLE state. Example: during a fade to
    // GONE the tag is GONE, so a call with VISIBLE animates from the current alpha up to 1f.
    val otherVisibility = view.getTag(R.id.final_visibility) as? Int
    val fromVisibility = otherVisibility ?: view.visibility

    val toVisibility: Int = when (visibility) {
        null -> return
        Visibility.VISIBLE -> View.VISIBLE
        Visibility.INVISIBLE -> View.INVISIBLE
        Visibility.GONE -> View.GONE
    }

    // Repeating the same state does nothing and leaves any running fade alone.
    if (fromVisibility == toVisibility) return

    val fromVisible = fromVisibility == View.VISIBLE
    val toVisible = toVisibility == View.VISIBLE

    // Start with the view set to visible, so alpha will work
    view.visibility = View.VISIBLE

    // Figure out the from/to values of the animation
    val from: Float = if (otherVisibility != null) view.alpha else if (fromVisible) 1f else 0f
    val to: Float = if (toVisible) 1f else 0f

    // Example: VISIBLE to GONE with no tag gives from 1f and to 0f, while the view stays VISIBLE
    // until the fade ends.
    val animator = ObjectAnimator.ofFloat(view, View.ALPHA, from, to)
    animator.apply {
        // Starting this animator cancels any running alpha animator on the same view, which fires
        // that animator's cancel callback.
        setAutoCancel(true)

        // Use specified interpolator
        interpolator = if (toVisible) AccelerateInterpolator(3f) else DecelerateInterpolator(.75f)

        // Use the system short animation duration
        duration = view.resources.getInteger(android.R.integer.config_shortAnimTime).toLong()

        addListener(object : Animator.AnimatorListener {
            // Set only by cancellation; it decides whether onAnimationEnd applies the final state.
            private var canceled = false

            override fun onAnimationStart(animation: Animator?) {
                // Records the target visibility so that a call made during the fade sees it.
                view.setTag(R.id.final_visibility, toVisibility)
            }

            override fun onAnimationCancel(animation: Animator?) {
                canceled = true
            }

            override fun onAnimationEnd(animation: Animator?) {
                // onAnimationEnd runs after a cancel as well, so the tag is cleared in both cases.
                view.setTag(R.id.final_visibility, null)

                // A cancelled fade leaves the final state to the animator that replaced it. Alpha
                // is restored to 1f so that later plain visibility changes show the view fully
                // opaque.
                if (!canceled) {
                    // Leave View in the final state
                    view.alpha = 1f
                    view.visibility = toVisibility
                }

                animation?.removeAllListeners()
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }
        })

        start()
    }
}

fun setFormattedDate(view: TextView, date: OffsetDateTime?) {
    date ?: return

    val context = view.context
    view.text = formatDateNoYear(context, date)
}

fun setImageRes(view: ImageView, res: Int) {
    view.setImageResource(res)
}

fun loadImageOrUri(view: ImageView, url: String?, drawable: Drawable? = null) {
    // If URL is null, forget it
    if (url == null) return

    val uri = Uri.parse(url)

    // android.resource URIs skip Glide, and with it the error drawable. Any other string goes to
    // Glide, which shows drawable on failure; that drawable is null by default.
    if (uri.scheme == ContentResolver.SCHEME_ANDROID_RESOURCE) {
        view.setImageURI(uri)
    }
    else {
        // Load the image into the ImageView
        Glide.with(view.context)
            .load(url)
            .apply(RequestOptions.errorOf(drawable))
            .into(view)
    }
}

fun setImageState(view: ImageView, holder: TextHolder?) {
    // Only TextValue holders load an image and show the view; any other holder, including null,
    // changes neither.
    if (holder is TextHolder.TextValue) {
        loadImageOrUri(view, holder.text)
        view.visibility = View.VISIBLE
    }
}

private fun setDrawableBounds(drawable: Drawable?) {
    drawable?.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
}

fun <T : Any> setPagedList(recyclerView: RecyclerView, list: PagedList<T>?) {
    // The list is submitted only when the adapter is a PagedListAdapter. The cast is unchecked, so
    // its item type must match T.
    if (recyclerView.adapter is PagedListAdapter<*, *> && list != null) {
        @Suppress("UNCHECKED_CAST")
        (recyclerView.adapter as PagedListAdapter<T, out RecyclerView.ViewHolder>).submitList(list)
    }
}

fun setPickerValues(picker: NumberPicker, values: PickerValues?) {
    if (values != null) {
        // Displayed values are cleared before the range changes
        picker.displayedValues = null
        picker.minValue = values.minValue
        picker.maxValue = values.maxValue
        picker.displayedValues = values.displayedValues

        // The value is set after the new range so that it is checked against the new bounds; a
        // null value keeps the picker's current selection.
        values.value?.also {
            picker.value = it.toInt()
        }
    }
}

fun <T> setRecyclerAdapterItem(recyclerView: RecyclerView, item: T?) {
    @Suppress("UNCHECKED_CAST")
    (recyclerView.adapter as? Receiver<T>)?.let {
        if (item != null) {
            it.receive(item)
        }
    }
}

fun setTextColorRes(view: TextView, color: Int?) {
    color ?: return
    // color is a resource id, resolved against the view's context and theme.
    view.setTextColor(ContextCompat.getColor(view.context, color))
}

fun setTextRes(view: TextView, res: Int) {
    // A zero id is skipped and the existing text stays.
    if (res != 0) view.setText(res)
}

fun setTextStyle(view: TextView, style: FontStyle) {
    val typeface = when (style) {
        FontStyle.NORMAL -> Typeface.NORMAL
        FontStyle.BOLD -> Typeface.BOLD
        FontStyle.ITALIC -> Typeface.ITALIC
        FontStyle.BOLD_ITALIC -> Typeface.BOLD_ITALIC
    }

    // With a null typeface, TextView uses the default typeface in the requested style.
    view.setTypeface(null, typeface)
}

fun setVisibilityState(view: View, visibility: Visibility?) {
    if (visibility == null) return

    // Uses the same mapping as setVisibilityAnimated, but applies it at once without a fade.
    view.visibility = when (visibility) {
        Visibility.VISIBLE -> View.VISIBLE
        Visibility.INVISIBLE -> View.INVISIBLE
        Visibility.GONE -> View.GONE
    }
}

fun setVisibleIfNotNull(view: View, value: Any?) {
    // Any non-null value, even false or 0, shows the view.
    view.visibility = if (value == null) View.GONE else View.VISIBLE
}
