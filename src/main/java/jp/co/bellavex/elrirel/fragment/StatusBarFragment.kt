/*
 * Keeps a chosen status bar color and writes it to the host activity's window whenever it is set,
 * starting from the saved choice or DEFAULT on creation.
 */
package jp.co.bellavex.elrirel.fragment

import android.content.Context
import android.os.Bundle
import androidx.core.content.ContextCompat
import jp.co.bellavex.elrirel.R

class StatusBarFragment : BaseFragment() {

    private var barColor: BarColor = BarColor.DEFAULT

    enum class BarColor(private val value: Int) {
        DEFAULT(R.color.jtx_blue_dark),
        SEMI_TRANSCEND(R.color.address_adjust_hint_background_color);

        fun getValue(context: Context): Int {
            return ContextCompat.getColor(context, value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast falls back to DEFAULT when there is no saved state, no entry under the
        // key, or a value of another type.
        setBarColor(savedInstanceState?.getSerializable("state_bar_color") as? BarColor ?: BarColor.DEFAULT)
    }

    fun setBarColor(barColor: BarColor) {
        this.barColor = barColor
        apply()
    }

    /**
     * Does nothing while no activity is attached; the color stays stored and is written on the
     * next setBarColor.
     */
    private fun apply() {
        (this@StatusBarFragment.activity ?: return).window.statusBarColor = barColor.getValue(this@StatusBarFragment.activity ?: return)
    }

    companion object
}
