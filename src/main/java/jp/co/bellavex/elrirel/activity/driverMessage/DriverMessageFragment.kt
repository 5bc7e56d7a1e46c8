/*
 * Shows the driver messages for one order as a horizontal, page-snapping list and lets the user
 * pick one by scrolling it to the center. The order id comes from the fragment arguments and goes,
 * with any saved state, into a view model shared with the host activity. The fragment then watches
 * that view model for the item list, a finish signal, order results and send requests. Each new
 * item list rebuilds the list's adapter, decoration, scroll listener and snap helper. The scroll
 * listener reports the centered item's order id back to the view model and moves the page
 * indicator.
 */
package jp.co.bellavex.elrirel.activity.drivermessage

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.PagerSnapHelper

import app.base.core.shared.common.driver.DriverItem
import app.image.ResourceProvider
import app.model.CarId
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.activity.drivermessage.DriverMessageViewModel.OrderResult
import jp.co.bellavex.elrirel.databinding.FragmentDriverMessageBinding
import jp.co.bellavex.elrirel.extensions.showThrowableDialogSafely
import jp.co.bellavex.elrirel.activity.v4.main.MainActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class DriverMessageFragment : Fragment() {
  companion object {
    /**
     * The order id is stored under "key_order_id", the same key the lazy orderId reads. Renaming
     * one side alone makes that cast fail.
     */
    fun newInstance(orderId: CarId): Fragment {
      val fragment = DriverMessageFragment()
      val args = Bundle()
      args.putSerializable("key_order_id", orderId)
      fragment.arguments = args
      return fragment
    }
  }

  private lateinit var binding: FragmentDriverMessageBinding
  /**
   * sharedViewModel scopes the instance to the host activity, so other screens of that activity
   * see the same state.
   */
  private val viewModel by sharedViewModel<DriverMessageViewModel>()
  private val messageRepository by inject<ResourceProvider>()
  private val presenter by inject<DriverMessageBinder>()

  /**
   * Read on first use in onViewCreated. Missing arguments or a missing key make the cast throw.
   */
  private val orderId: CarId by lazy { arguments?.getSerializable("key_order_id") as CarId }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    binding = DataBindingUtil.inflate<FragmentDriverMessageBinding>(
      inflater,
      R.layout.fragment_driver_message,
      container,
      false
    ).apply {
      // Using the view lifecycle stops binding updates once the view is destroyed, even if the
      // fragment itself is kept.
      lifecycleOwner = viewLifecycleOwner
      setViewModel(this@DriverMessageFragment.viewModel)
    }
    return binding.root
  }

  override fun onResume() {
    super.onResume()
    viewModel.updateSendVisibility()
  }

  override fun onSaveInstanceState(outState: Bundle) {
    super.onSaveInstanceState(outState)
    viewModel.saveState(outState)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The view model gets the order id and restored state before any observer is attached or the
    // binder runs.
    viewModel.initialize(orderId, savedInstanceState)
    observeViewModel()
    presenter.sendDefaultEvent()
    presenter.bindObservers(viewLifecycleOwner, viewModel)
  }

  private fun observeViewModel() {
    viewModel.getDriverItems().observe(
      viewLifecycleOwner, Observer { items ->
        showMessages(items)
      }
    )
    viewModel.getFinishEvent().observe(
      viewLifecycleOwner, Observer {
        openMainScreen()
      }
    )

    viewModel.getOrderEvents().observe(
      viewLifecycleOwner, Observer { event ->
        handleEvent(event)
      }
    )

    // A send request is raised through the view model and answered by calling back into it.
    viewModel.getSendEvent().observe(
      viewLifecycleOwner, Observer {
        viewModel.send()
      }
    )
  }

  private fun showMessages(items: List<DriverItem>) {
    // Each new driverItems value first drops the earlier value's decoration, scroll listeners and
    // snap helper, so they don't stack up and the new snap helper can attach.
    binding.pageList.apply {
      // Only index 0 is removed, because each call adds exactly one decoration.
      if (itemDecorationCount > 0) removeItemDecorationAt(0)
      clearOnScrollListeners()
      onFlingListener = null
      setHasFixedSize(true)
      adapter = DriverMessageAdapter(items)
      layoutManager = WrapContentLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
      // The first index is 0 and the last is items.size - 1. With one item both are 0, and the
      // when in getItemOffsets takes the first branch: centerOffset on the left, spacing on the
      // right. With an empty list the last index is -1 and matches no position.
      addItemDecoration(MessageItemDecoration(0, items.size - 1))
      addOnScrollListener(PageScrollListener())
      PagerSnapHelper().attachToRecyclerView(binding.pageList)
    }
    binding.indicator.apply {
      setPageCount(items.size)
      // Each rebuild starts the indicator at the first page, matching the adapter's start.
      setCurrentPage(0)
    }
  }

  private fun handleEvent(event: OrderResult) {
    when (event) {
      is OrderResult.OrderEvent -> {
        Timber.d("乗務員にメッセージを送信しました")
      }
      is OrderResult.ErrorEvent -> {
        // The error is forced non-null, so an ErrorEvent without one throws here.
        showThrowableDialogSafely(event.error!!, "tag_send_error_dialog")
      }
    }
  }

  private fun openMainScreen() {
    val intent = MainActivity.createIntent(requireContext()).apply {
      // Together these flags start the main screen in a new task. The started activity is kept off
      // the back stack and out of recent apps.
      flags = Intent.FLAG_ACTIVITY_NO_HISTORY or
        Intent.FLAG_ACTIVITY_NEW_TASK or
        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS
    }
    try {
      startActivity(intent)
    } catch (e: ActivityNotFoundException) {
      Timber.d(e)
    }
  }

  private inner class DriverMessageAdapter(
    private val messages: List<DriverItem>
  ) : RecyclerView.Adapter<DriverMessageViewHolder>() {
    /**
     * Created on first use from the fragment's context.
     */
    private val inflater: LayoutInflater by lazy {
      requireContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    fun getOrderIdAt(position: Int): CarId {
      return messages[position].orderId
    }

    override fun onBindViewHolder(holder: DriverMessageViewHolder, position: Int) {
      val item = messages[position]
      holder.messageView.text = item.messageText
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DriverMessageViewHolder {
      // Inflated without a parent, so the item gets its layout params from
      // WrapContentLayoutManager: wrap-content width and match-parent height.
      val inflated = inflater.inflate(R.layout.layout_driver_message_item, null)
      return DriverMessageViewHolder(inflated)
    }

    override fun getItemCount(): Int {
      return messages.size
    }
  }

  private class DriverMessageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val messageView: TextView = itemView.findViewById(R.id.message)
  }

  private inner class PageScrollListener : RecyclerView.OnScrollListener() {
    /**
     * Fixed at the first scroll callback. A later change in list width is not picked up.
     */
    private val centerX: Int by lazy { binding.pageList.width / 2 }

    // Highlights the item under the list's center and selects its message.
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
      recyclerView.children.forEach { view ->
        val messageView by lazy { view.findViewById<TextView>(R.id.message) }
        // The bounds are strict. With width 1080, centerX is 540: a view spanning 300 to 780 is
        // selected, while one whose edge sits exactly at 540 is not.
        if (view.left < centerX && centerX < view.right) {
          val position = (view.layoutParams as RecyclerView.LayoutParams).viewAdapterPosition
          val orderId = (binding.pageList.adapter as DriverMessageAdapter).getOrderIdAt(position)
          viewModel.setPendingMessageId(orderId)
          binding.indicator.setCurrentPage(position)
          messageView.setBackgroundResource(R.drawable.background_driver_message_selected)
        } else {
          messageView.setBackgroundResource(R.drawable.background_driver_message)
        }
      }
    }
  }

  private inner class MessageItemDecoration constructor(
    private val firstPosition: Int,
    private val lastPosition: Int
  ) : RecyclerView.ItemDecoration() {
    private val spacing: Int by lazy { messageRepository.getDimensionPixels(R.dimen.dimen_8dp) }
    /**
     * Left or right padding that centers an edge item. For example, width 1080 and item width 600
     * give 240, and the first item's center lands at 240 + 300 = 540.
     */
    private val centerOffset: Int by lazy {
      (binding.pageList.width - messageRepository.getDimensionPixels(R.dimen.driver_message_item_width)) / 2
    }

    // The first and last items get extra padding so they can be scrolled to the center.
    override fun getItemOffsets(
      outRect: Rect,
      view: View,
      parent: RecyclerView,
      state: RecyclerView.State
    ) {
      // The layout position is compared with the indices given when this decoration was built.
      val position = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
      when (position) {
        firstPosition -> outRect.set(centerOffset, 0, spacing, 0)
        lastPosition -> outRect.set(spacing, 0, centerOffset, 0)
        else -> outRect.set(spacing, 0, spacing, 0)
      }
    }
  }

  private class WrapContentLayoutManager(
    context: Context, orientation: Int, reverseLayout: Boolean
  ) : LinearLayoutManager(context, orientation, reverseLayout) {
    /**
     * These params apply to item views inflated without a parent, as in onCreateViewHolder.
     */
    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams {
      return RecyclerView.LayoutParams(
        RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.MATCH_PARENT
      )
    }
  }
}
