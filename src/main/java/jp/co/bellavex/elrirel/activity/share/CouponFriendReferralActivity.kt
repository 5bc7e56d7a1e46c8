/*
 * Shows a referral coupon screen bound to an injected view model. onCreate sets up the toolbar and
 * data binding and starts loading the coupon code, then subscribes to the view model's LiveData
 * events and to the copy-dialog result. Those events drive error and retry dialogs, the copy
 * confirmation, the progress indicator and analytics. Sharing runs through a chooser started with
 * request code 1. onActivityResult launches the intent built by CouponFriendReferralIntentFactory
 * for the picked component and reports its package to both trackers.
 */
package jp.co.bellavex.elrirel.activity.share

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.CouponFriendReferralBinding
import jp.co.bellavex.elrirel.extension.hideProgress
import jp.co.bellavex.elrirel.extension.showProgress
import jp.co.bellavex.elrirel.fragment.dialog.SimpleDialogFragment
import jp.co.bellavex.elrirel.tracker.EventTracker
import jp.co.bellavex.elrirel.tracker.PolicyEvent
import jp.co.bellavex.elrirel.tracker.karte.KarteEvent
import jp.co.bellavex.elrirel.tracker.karte.KarteTracker
import jp.co.bellavex.elrirel.tracker.karte.param.ShareChannel
import jp.co.bellavex.elrirel.viewmodel.DialogResultViewModel
import jp.co.bellavex.elrirel.viewmodel.LoadingFailedViewModel

import org.koin.android.ext.android.inject

/**
 * お得なクーポンをもらう(紹介客画面)
 */
class CouponFriendReferralActivity : AppCompatActivity() {
    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, CouponFriendReferralActivity::class.java)
        }
    }

    private val viewModel: CouponFriendReferralViewModel by inject()

    /**
     * Scoped to this activity through ViewModelProviders, unlike viewModel, which comes from Koin;
     * only its loadingVisibility is observed.
     */
    private val reloadViewModel: LoadingFailedViewModel by lazy {
        ViewModelProviders.of(this).get(LoadingFailedViewModel::class.java)
    }

    private val clipboardManager: ClipboardManager by lazy {
        getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    private val couponFriendReferralIntentFactory: CouponFriendReferralIntentFactory by lazy {
        CouponFriendReferralIntentFactory()
    }

    private val eventTracker: EventTracker by inject()

    private val karteTracker: KarteTracker by inject()

    /**
     * Assigned in setupBinding during onCreate; nothing may read it before setupViews has run.
     */
    private lateinit var binding: CouponFriendReferralBinding

    private fun setupViews() {
        // ツールバーの設定
        setupToolbar()
        // 画面固有の設定
        setupBinding()
        // Loading starts before observeViewModel attaches observers; LiveData hands its latest
        // value to an observer when it becomes active, so an early result is not missed.
        requestCouponCode()
    }

    /**
     * ツールバーの設定
     */
    private fun setupToolbar() {
        supportActionBar?.apply {
            setTitle(R.string.label_get_coupon)
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setHomeAsUpIndicator(R.drawable.ico_clear)
        }
    }

    /**
     * Databindingの設定
     */
    private fun setupBinding() {
        // DataBindingUtil.setContentView inflates the layout and makes it the content in one step;
        // the lifecycleOwner lets the layout's LiveData bindings refresh while the activity is
        // active.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_coupon_friend_referral)
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
    }

    /**
     * クーポンコードを取得
     */
    private fun requestCouponCode() {
        viewModel.loadCouponCode()
    }

    private fun observeCopyDialogResult() {
        // The key tag_copy_coupon_code is the same string used as the fragment tag in
        // showCopyConfirmDialog.
        ViewModelProviders.of(this)
            .get("tag_copy_coupon_code", DialogResultViewModel::class.java)
            .result
            .observe(this, Observer {
                // Only a confirmed result copies, and referralCouponCode must hold a non-null
                // value at that moment.
                if (it.isConfirmed())
                    CouponFriendReferralClipboardManager(clipboardManager)
                        .copyFrom(viewModel.referralCouponCode.value!!)
            })
    }

    private fun observeViewModel() {
        viewModel.apply {
            errorEvent.observe(this@CouponFriendReferralActivity, ErrorObserver())
            referralCouponCode.observe(this@CouponFriendReferralActivity, CouponCodeObserver())
            shareIntentEvent.observe(this@CouponFriendReferralActivity, ShareIntentObserver())
            tracksEvent.observe(this@CouponFriendReferralActivity, ShareChannelObserver())
            reloadEvent.observe(this@CouponFriendReferralActivity, ReloadObserver())
            showCopyDialog.observe(this@CouponFriendReferralActivity, ShowCopyDialogObserver())
        }
        reloadViewModel.loadingVisibility.observe(this, LoadingObserver())
    }

    private inner class ErrorObserver : Observer<Throwable> {
        override fun onChanged(t: Throwable?) {
            // Only ServerInternalError and NetworkFailure react; any other throwable, or null, is
            // ignored. After a network failure, retryLastAction runs only if the user answers OK.
            when (t) {
                is ServerInternalError -> showErrorDialog()
                is NetworkFailure -> showConfirmDialog(R.string.message_network_not_connected) {
                    if (it.isOk()) viewModel.retryLastAction()
                }
            }
        }
    }

    private inner class CouponCodeObserver : Observer<String?> {
        override fun onChanged(t: String?) {
        }
    }

    private inner class ShareIntentObserver : Observer<Intent> {
        override fun onChanged(t: Intent?) {
            // Request code 1 is the code that onActivityResult checks before handling a picked
            // share target.
            if (t == null) return
            startActivityForResult(t, 1)
        }
    }

    private inner class ShareChannelObserver : Observer<PolicyEvent> {
        override fun onChanged(t: PolicyEvent?) {
            // Null events are dropped, and any other event goes straight to eventTracker.
            t ?: return
            eventTracker.send(t)
        }
    }

    private inner class ReloadObserver : Observer<Unit> {
        override fun onChanged(t: Unit?) {
        }
    }

    private inner class ShowCopyDialogObserver : Observer<Unit> {
        override fun onChanged(t: Unit?) {
            showCopyConfirmDialog()
        }
    }

    private inner class LoadingObserver : Observer<Boolean> {
        override fun onChanged(t: Boolean?) {
            if (t == null) return
            // The progress shows while loading is visible and goes when it is hidden; null does
            // nothing.
            if (t) {
                showProgress()
            } else {
                hideProgress()
            }
        }
    }

    private fun showCopyConfirmDialog() {
        SimpleDialogFragment.Builder().apply {
            title(getString(R.string.dialog_confirm))
            message(getString(R.string.dialog_message_copy_coupon_code))
            positiveButton(getString(R.string.dialog_ok))
            negativeButton(getString(R.string.dialog_cancel))
        }.show(supportFragmentManager, "tag_copy_coupon_code")
    }

    private fun shareCoupon() {
        // クーポンを共有するアプリごとのインテント
        val sendIntent = Intent().apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            action = Intent.ACTION_SEND
            type = "text/plain"
        }
        // 共有先アプリを選択するインテント
        val pickIntent = Intent().apply {
            // ACTION_PICK_ACTIVITY does not launch the chosen app; it returns it as the component
            // of the result Intent, which onActivityResult then uses.
            action = Intent.ACTION_PICK_ACTIVITY
            putExtra(Intent.EXTRA_TITLE, getString(R.string.label_share_coupon_by))
            putExtra(Intent.EXTRA_INTENT, sendIntent)
        }
        startActivityForResult(pickIntent, 1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // dataがnullでないかつComponentがnullでない場合のみ共有処理を行う
        if (requestCode == 1 && data != null) {
            data.component?.let {
                startActivity(
                    couponFriendReferralIntentFactory
                        // 選択後のIntentとViewModelから「共有するクーポン」の情報を渡す
                        .create(this, data, viewModel.couponCode.value)
                )
                // Tracking runs after startActivity and only when a component was picked; a
                // cancelled chooser, with no data or no component, sends nothing.
                val packageName = it.packageName
                trackShareDestination(packageName)
            }
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()
        observeViewModel()
        observeCopyDialogResult()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // Up/home closes the screen and reports the item as handled.
            android.R.id.home -> true.also { finish() }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun trackShareDestination(packageName: String) {
        // Each share is tracked twice: as a channel event to karteTracker and as a PolicyEvent to
        // eventTracker.
        trackShareChannel(packageName)

        // For example, com.twitter.android matches the third entry and sends
        // REFERRAL_COUPON_SHARE_BY_TW; an unlisted package leaves firstOrNull null, so
        // REFERRAL_COUPON_SHARE_OTHER is sent.
        mapOf(
            "jp.naver.line.android" to PolicyEvent.REFERRAL_COUPON_SHARE_BY_LINE,
            "com.facebook.katana" to PolicyEvent.REFERRAL_COUPON_SHARE_BY_FB,
            "com.twitter.android" to PolicyEvent.REFERRAL_COUPON_SHARE_BY_TW
        )
            .entries
            .firstOrNull {
                // Destructuring a Map.Entry yields its key, which here is the package name.
                val (pkgName) = it
                packageName == pkgName
            }
            .run {
                this?.value ?: PolicyEvent.REFERRAL_COUPON_SHARE_OTHER
            }
            .apply {
                eventTracker.send(this)
            }
    }

    private fun trackShareChannel(packageName: String) {
        // It covers the same three packages as the map in trackShareDestination, so adding a share
        // target means updating both.
        val channel: ShareChannel = when (packageName) {
            "com.facebook.katana" -> ShareChannel.FACEBOOK
            "jp.naver.line.android" -> ShareChannel.LINE
            "com.twitter.android" -> ShareChannel.TWITTER
            else -> ShareChannel.OTHER
        }
        karteTracker.send(
            KarteEvent.Action.ShareChannelTrackEvent(channel)
        )
    }
}
