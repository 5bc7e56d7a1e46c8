/*
 * Shows the walkthrough pages in a horizontal RecyclerView that snaps to one page at a time and
 * moves forward on its own. While the list scrolls, ScrollListener updates the page indicator,
 * starts the animation of a newly visible page, tracks each page once and publishes the 1-based
 * page to the shared ProgressViewModel. A page advances when its animation ends or when
 * ProgressViewModel's finished emits. Tracked positions are kept in the saved state, so a
 * recreated fragment does not report them again.
 */
package jp.co.bellavex.elrirel.activity.progress

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.analytics.AnalyticsEvent
import app.analytics.AnalyticsParams
import app.analytics.AnalyticsParams.ServiceAgreementType
import app.analytics.EventTracker
import app.client.mobile.core.tracking.event.WalkThroughTrackingEvent
import app.shared.core.common.domain.mapping.service.toDocumentKind
import app.terms.TermsStatus
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.databinding.FragmentWalkThroughBinding
import jp.co.bellavex.elrirel.model.walkthrough.WalkThroughItem
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class WalkThroughFragment : Fragment() {

    companion object Factory {

        private const val KEY_WALK_THROUGH_TYPE = "key_walk_through_type"
        private const val KEY_WALK_THROUGH_ITEM = "key_walk_through_items"
        private const val KEY_WALK_THROUGH_TRACKED_POSITIONS = "key_tracked_positions"

        /**
         * Both values are stored with putSerializable, which is why the items must be passed as an
         * ArrayList rather than the List interface.
         */
        fun newInstance(type: TermsStatus, items: ArrayList<WalkThroughItem>): Fragment {
            return WalkThroughFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(KEY_WALK_THROUGH_TYPE, type)
                    putSerializable(KEY_WALK_THROUGH_ITEM, items)
                }
            }
        }
    }

    private lateinit var binding: FragmentWalkThroughBinding

    /**
     * This is read lazily, on first use, after newInstance has attached the arguments.
     */
    private val items: List<WalkThroughItem> by lazy {
        @Suppress("UNCHECKED_CAST")
        arguments?.getSerializable(KEY_WALK_THROUGH_ITEM) as List<WalkThroughItem>
    }

    /**
     * The type is declared nullable, and trackWalkThroughPage skips all tracking when it is null.
     */
    private val type: TermsStatus? by lazy {
        arguments?.getSerializable(KEY_WALK_THROUGH_TYPE) as TermsStatus
    }

    private val tracker: EventTracker by inject()

    private val viewModel: ProgressViewModel by sharedViewModel()

    /**
     * One instance is shared by the RecyclerView, advancePage and ScrollListener, so all of them
     * read positions from the same layout state.
     */
    private val layoutManager: MatchParentLayoutManager by lazy {
        MatchParentLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
    }

    /**
     * ServiceTerms maps to service terms and Accepted to online payment; the when is exhaustive over
     * TermsStatus.
     */
    private fun agreementType(type: TermsStatus): ServiceAgreementType {
        @Suppress("IMPLICIT_CAST_TO_ANY")
        return when (type) {
            is TermsStatus.ServiceTerms -> ServiceAgreementType.SERVICE_TERMS
            is TermsStatus.Accepted -> ServiceAgreementType.ONLINE_PAYMENT
        }
    }

    /**
     * Holds zero-based positions already reported. It is checked before tracking, so each page is
     * logged at most once for the fragment, including after recreation.
     */
    private val trackedPositions: ArrayList<Int> = arrayListOf()

    private fun trackWalkThroughPage(position: Int) {
        // The local copy is needed because a lazily delegated property cannot be smart-cast to
        // non-null.
        val type = type
        if (type != null && !trackedPositions.contains(position)) {
            val agreementType: ServiceAgreementType = agreementType(type)
            val params = AnalyticsParams.createWithTypeAndPage(agreementType.value, position + 1)
            tracker.trackEventWithParams(AnalyticsEvent.WALKTHROUGH, params)

            toDocumentKind(type)?.also { documentKind ->
                tracker.trackLegacyEvent(WalkThroughTrackingEvent.WalkThroughPage(documentKind, position + 1))
            }

            trackedPositions.add(position)
        }
    }

    private fun setupRecyclerView() {
        // The indicator gets its page count before the adapter is attached, so it matches the
        // number of pages.
        binding.pageIndicator.setPageCount(items.size)

        binding.recyclerView.run {
            adapter = WalkThroughAdapter(requireContext(), items)
            layoutManager = this@WalkThroughFragment.layoutManager
            addOnScrollListener(ScrollListener())
        }

        // Snap to page.
        PagerSnapHelper().attachToRecyclerView(binding.recyclerView)

        // This runs from onViewCreated, where viewLifecycleOwner already exists.
        observeViewModel()

        // Publishes the page count to the shared model for other observers of max.
        viewModel.max.value = items.size
    }

    private fun advancePage() {
        // scrollToPosition jumps without animating. Because the visible range changes,
        // RecyclerView still calls onScrolled with dx and dy of 0, so the next page's animation
        // and tracking start through ScrollListener.
        val currentPosition = layoutManager.findFirstVisibleItemPosition()
        layoutManager.scrollToPosition(currentPosition + 1)
    }

    private fun observeViewModel() = viewModel.run {
        finished.observe(viewLifecycleOwner) {
            advancePage()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Restores the tracked positions before the view is rebuilt, so pages reported before
        // recreation are skipped.
        savedInstanceState?.getIntegerArrayList(KEY_WALK_THROUGH_TRACKED_POSITIONS)?.let { list ->
            for (position in list) {
                trackedPositions.add(position)
            }
        }

        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_walk_through, container, false)
        return binding.root
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This saves the same list that onCreateView restores.
        outState.putIntegerArrayList(KEY_WALK_THROUGH_TRACKED_POSITIONS, trackedPositions)
        super.onSaveInstanceState(outState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupRecyclerView()
    }

    private inner class ScrollListener : RecyclerView.OnScrollListener() {

        /**
         * Starting at NO_POSITION makes the first onScrolled call count as a page change.
         */
        private var lastPosition = RecyclerView.NO_POSITION

        /**
         * Runs on every scroll frame; the page animation is started only when the visible page changes.
         */
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            Timber.d("onScrolled")

            // During a drag this is the leftmost page still partly on screen, so the indicator and
            // progress follow that page.
            val position = layoutManager.findFirstVisibleItemPosition()
            binding.pageIndicator.setCurrentPage(position)

            val viewHolder = binding.recyclerView.findViewHolderForAdapterPosition(position) as WalkThroughViewHolder
            // Listeners are removed from the previous page's animation, so its later end does not
            // advance the pager a second time.
            if (position != lastPosition) {
                (binding.recyclerView.findViewHolderForAdapterPosition(lastPosition) as? WalkThroughViewHolder)
                    ?.animationView?.removeAllAnimatorListeners()
                lastPosition = position
                val animationView = viewHolder.animationView
                // Clearing before adding leaves exactly one PageAnimationListener on this view,
                // even when a recycled holder already had one.
                animationView.removeAllAnimatorListeners()
                animationView.addAnimatorListener(PageAnimationListener())
                animationView.playAnimation()
            }

            // This runs on every scroll frame, but trackedPositions makes each page send its
            // events at most once.
            trackWalkThroughPage(position)

            // Starting position of RecyclerView is 0.
            // But starting position of indicator is 1.
            viewModel.progress.value = position + 1
        }
    }

    /**
     * Only onAnimationEnd acts. It advances to the next page, and ScrollListener then starts that
     * page's animation, so the pages play one after another without input.
     */
    private inner class PageAnimationListener : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator?) {
            Timber.d("onAnimationRepeat")
        }

        override fun onAnimationEnd(animation: Animator?) {
            Timber.d("onAnimationEnd")
            advancePage()
        }

        override fun onAnimationCancel(animation: Animator?) {
            Timber.d("onAnimationCancel")
        }

        override fun onAnimationStart(animation: Animator?) {
            Timber.d("onAnimationStart")
        }
    }
}
