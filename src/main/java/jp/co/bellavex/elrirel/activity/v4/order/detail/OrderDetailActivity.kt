/*
 * Runs the ride-request screen for immediate and booking dispatch. The caller supplies a
 * serialized Arguments object through one of the two createIntent overloads. onCreate sets the
 * layout and binds views into binding objects that are passed to OrderDetailViewModel.initialize.
 * It then either seeds pickup and dropoff from the arguments or restores saved state, attaches
 * click listeners, and starts observing view-model and dialog LiveData. Each child screen answers
 * through onActivityResult, which routes by request code to a handler that unpacks serialized
 * extras and pushes them into the view model. The view model must be initialized before any
 * update, refresh or load call reaches it.
 */
package jp.co.bellavex.elrirel.activity.v4.order.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Build
import android.os.Bundle
import android.preference.PreferenceManager
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProviders
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxTextView
import java.io.Serializable
import java.util.HashMap
import jp.co.elrirel.brooklyn.domain.history.ReOrder
import jp.co.elrirel.brooklyn.domain.order.CarType
import jp.co.elrirel.brooklyn.domain.order.Mode
import jp.co.elrirel.brooklyn.domain.order.OrderDetail
import jp.co.elrirel.brooklyn.domain.order.OrderParameter
import jp.co.elrirel.brooklyn.domain.payment.DisplayPayment
import jp.co.elrirel.brooklyn.domain.resource.ResourceProvider
import jp.co.elrirel.brooklyn.repository.graphql.type.ActionAfterArrivalKeyName
import jp.co.elrirel.brooklyn.repository.model.v4.Address
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ViewIds
import jp.co.bellavex.elrirel.activity.common.binding.EstimatedArrivalTimeBinding
import jp.co.bellavex.elrirel.activity.common.binding.PlaceBinding
import jp.co.bellavex.elrirel.activity.v4.order.detail.binding.CarTypeBinding
import jp.co.bellavex.elrirel.activity.v4.order.detail.binding.HeaderBinding
import jp.co.bellavex.elrirel.activity.v4.order.detail.binding.OrderBinding
import jp.co.bellavex.elrirel.activity.v4.order.detail.binding.PaymentBinding
import jp.co.bellavex.elrirel.activity.v4.order.detail.binding.TeibanBinding
import jp.co.bellavex.elrirel.dialog.DialogResultViewModel
import jp.co.bellavex.elrirel.extension.exclusiveClickListener
import jp.co.bellavex.elrirel.fragment.dialog.order.confirmation.ConfirmationDialogViewModel
import jp.co.bellavex.elrirel.fragment.dialog.order.selection.SelectionDialogViewModel
import jp.co.bellavex.elrirel.fragment.map.OrderDetailMapViewModel
import jp.co.bellavex.elrirel.helper.DefaultPaymentProvider
import jp.co.bellavex.elrirel.model.activity.ActivityProvider
import jp.co.bellavex.elrirel.model.card.CardResultParser
import jp.co.bellavex.elrirel.model.coupon.CouponState
import jp.co.bellavex.elrirel.tracker.EventTracker
import jp.co.bellavex.elrirel.tracker.karte.KarteTracker
import org.koin.android.ext.android.inject
import org.threeten.bp.x

/**
 * # 配車リクエスト画面
 * 即時配車と予約配車の入力・送信を行う画面です。
 *
 * Arguments クラスの構造により、
 * 即時配車 : 配車情報の送信
 * 予約配車 : 予約配車の直接入力 or 配車履歴/再予約画面より履歴を引用
 * の２つの入力手段を同時に扱うことができます。
 */
class OrderDetailActivity : AppCompatActivity() {

  companion object {

    /**
     * Request codes tell onActivityResult which child screen is answering, so each value must stay
     * unique. SELECT_CARD and INPUT_CARD share one handler, which tells them apart by this code.
     */
    private const val REQUEST_PAYMENT = 1
    private const val REQUEST_COUPON = 2
    private const val REQUEST_MAP_LOCATION = 3
    private const val REQUEST_ADDRESS = 4
    private const val REQUEST_SELECT_CAR_TYPE = 5
    private const val REQUEST_ORDER_PARAMETER = 6
    private const val REQUEST_SELECT_CARD = 7
    private const val REQUEST_PAYMENT_AUTHORIZATION = 8
    private const val REQUEST_INPUT_CARD = 9

    /**
     * Both createIntent overloads write the Arguments under this key, and the arguments property
     * reads it back, so all three must use the same key.
     */
    private const val KEY_ARGUMENTS = "key_arguments"

    /**
     * # 配車画面呼び出し用Intentを生成
     *
     * 新規予約時に利用
     */
    fun createIntent(
      context: Context,
      orderDetail: OrderDetail
    ): Intent {

      return Intent(context, OrderDetailActivity::class.java).apply {

        // For a new order, passengerCount and note start empty and only the memo is carried over.
        // A non-null reservationTime later makes bindViews choose Mode.BOOKING instead of
        // IMMEDIATE.
        val argument = Arguments(
          pickup = orderDetail.pickup,
          dropoff = orderDetail.dropoff,
          reservationTime = orderDetail.reservationTime,
          passengerCount = null,
          note = null,
          memo = orderDetail.memo
        )

        putExtra(KEY_ARGUMENTS, argument)
      }
    }

    /**
     * # 配車画面呼び出し用Intentを生成
     *
     * 配車履歴/再予約から配車画面を開く時に利用
     */
    fun createIntent(
      context: Context,
      reOrder: ReOrder
    ): Intent {
      return Intent(context, OrderDetailActivity::class.java).apply {

        // For a reorder from history, passengerCount and note come from the earlier order and memo
        // is left null, the reverse of the new-order overload.
        val argument = Arguments(
          pickup = reOrder.pickup,
          dropoff = reOrder.dropoff,
          reservationTime = reOrder.reservationTime,
          passengerCount = reOrder.passengerCount,
          note = reOrder.note,
          memo = null
        )

        putExtra(KEY_ARGUMENTS, argument)
      }
    }
  }

  /**
   * Obtained through ViewModelProviders, so the same instance survives configuration changes;
   * saveState and restoreState work alongside it.
   */
  private val viewModel: OrderDetailViewModel by lazy {
    ViewModelProviders.of(this).get(OrderDetailViewModel::class.java)
  }

  private val eventTracker: EventTracker by inject()
  private val karteTracker: KarteTracker by inject()
  private val resourceProvider: ResourceProvider by inject()
  private val userPreferences: SharedPreferences by lazy {
    PreferenceManager.getDefaultSharedPreferences(this)
  }
  private val defaultPaymentProvider: DefaultPaymentProvider by inject()
  private val mapViewModel: OrderDetailMapViewModel by inject()

  /**
   * Read lazily on first use in bindViews. The cast is non-null, so the activity must be started
   * with an intent from createIntent; without that extra the cast fails.
   */
  private val arguments: Arguments by lazy {
    intent.getSerializableExtra(KEY_ARGUMENTS) as Arguments
  }

  /**
   * Created together with the activity and handed to viewModel.initialize as its callback into
   * this screen.
   */
  private val activityListener: OrderDetailActivityListener = OrderDetailActivityListener(this)

  /**
   * Assigned in bindViews during onCreate; onResume reads it, which is safe only because onResume
   * always follows onCreate.
   */
  private lateinit var paymentBinding: PaymentBinding

  /**
   * Created on the first cache miss in find and never cleared while the activity lives.
   */
  private var viewCache: HashMap<Int, View>? = null

  /*******************************
   *
   * Lifecycle
   *
   ******************************/

  /**
   * レイアウトを設定し、View と ViewModel の初期化を行う
   */
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setContentView(R.layout.activity_v4_order_detail)

    // Lets the content draw under the status bar while keeping insets stable; the flags are only
    // set on Lollipop and later.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      findViewById<View>(android.R.id.content).systemUiVisibility =
        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }

    // Views are bound first so the view model is initialized before observers attach and receive
    // values.
    bindViews(savedInstanceState)
    observeViewModels()
  }

  /**
   * 他画面からの遷移はこのメソッドでrequestCodeを見て分岐する
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    // Any code not listed here falls through to the superclass, so results meant for fragments or
    // other components still reach them.
    when (requestCode) {

      REQUEST_PAYMENT -> onPaymentResult(resultCode, data)

      REQUEST_COUPON -> onCouponResult(resultCode, data)

      REQUEST_MAP_LOCATION -> onMapLocationResult(resultCode, data)

      REQUEST_ADDRESS -> onAddressResult(resultCode, data)

      REQUEST_SELECT_CAR_TYPE -> onCarTypeResult(resultCode, data)

      REQUEST_ORDER_PARAMETER -> onOrderParameterResult(resultCode, data)

      REQUEST_SELECT_CARD, REQUEST_INPUT_CARD -> onCardSelectResult(requestCode, resultCode, data)

      REQUEST_PAYMENT_AUTHORIZATION -> onPaymentReturn(resultCode, data)

      else -> super.onActivityResult(requestCode, resultCode, data)
    }
  }

  /**
   * 配車画面ではこのメソッドを override して viewModel に戻る処理を通知する
   */
  override fun onBackPressed() {
    // super is not called, so Back does not finish the activity here. Closing is left to the view
    // model, whose closeEvent is observed by CloseEventObserver.
    viewModel.navigateBack()
  }

  /**
   * # 配車画面引数
   *
   * @property pickup 配車先
   * @property dropoff 目的地
   * @property reservationTime 予約配車の時間
   * @property passengerCount 配車人数
   * @property note 注記
   * @property memo 配車メモ
   */
  private class Arguments(
    val pickup: Address,
    val dropoff: Address?,
    val reservationTime: x?,
    val passengerCount: Int? = null,
    val note: String? = null,
    val memo: String? = null
  ) : Serializable

  /*******************************
   *
   * View に関するメソッド
   *
   ******************************/

  /**
   * ViewModel の初期化と 各種リスナー に関する処理をする
   */
  private fun bindViews(savedInstanceState: Bundle?) {

    // ViewModel に渡す Binding の生成
    val header = HeaderBinding(
      resourceProvider,
      RxTextView.text(find(ViewIds.text_view) as TextView),
      HeaderListener(this)
    )

    // Both company_layout and company_cartype_layout contain a view with id company_name. Calling
    // findViewById on each parent picks the correct one; a lookup on the activity would return
    // only one of them.
    val cartype = CarTypeBinding(
      RxView.visibility(find(ViewIds.company_cartype_layout)),
      RxView.visibility(find(ViewIds.company_layout)),
      RxTextView.text(find(ViewIds.company_layout).findViewById<TextView>(ViewIds.company_name)),
      CompanyNameListener(this),
      RxTextView.text(find(ViewIds.company_cartype_layout).findViewById<TextView>(ViewIds.company_name)),
      CartypeCompanyNameListener(this),
      RxTextView.text(find(ViewIds.car_type_text) as TextView),
      RxTextView.text(find(ViewIds.fare_description) as TextView)
    )

    val place = PlaceBinding(
      RxView.visibility(find(ViewIds.place_confirm) as LinearLayout)
    )

    val payment = PaymentBinding(
      resourceProvider,
      RxTextView.text(find(ViewIds.selected_card_name) as TextView),
      PaymentTypeImageSetter(find(ViewIds.payment_type_image) as ImageView),
      RxView.visibility(find(ViewIds.business_image) as ImageView),
      RxView.visibility(find(ViewIds.concur_image) as ImageView)
    )

    // Kept in a field because onResume needs the concur visibility stream after bindViews has
    // returned.
    paymentBinding = payment

    // 利用タイプ初期化
    val mode = if (arguments.reservationTime != null) Mode.BOOKING else Mode.IMMEDIATE

    // Arrival-time views are wrapped as visibility and text streams so the view model can show or
    // hide the estimate.
    val estimatedArrivalTime = EstimatedArrivalTimeBinding(
      RxView.visibility(find(ViewIds.estimated_arrival_time)),
      RxTextView.text(find(ViewIds.estimated_arrival_time_value) as TextView)
    )

    // initialize must come before updatePickup, restoreState, refresh and load, because all of
    // them act on the bindings and mode set here.
    viewModel.initialize(
      activityListener,
      mode,
      arguments.reservationTime,
      cartype,
      header,
      place,
      payment,
      OrderBinding(
        OrderButtonStateSetter(find(ViewIds.order_button) as Button),
        RxTextView.text(find(ViewIds.order_button) as Button)
      ),
      TeibanBinding(TeibanListener(this)),
      estimatedArrivalTime,
      ActivityProvider(this),
      arguments.memo,
      arguments.passengerCount,
      arguments.note
    )

    // Cache データの復旧
    if (savedInstanceState == null) {

      // Only on a fresh start are pickup and dropoff taken from the arguments. On recreation,
      // restoreState brings back the user's edits instead, so the arguments do not overwrite them.
      viewModel.updatePickup(arguments.pickup)
      viewModel.updateDropoff(arguments.dropoff)

      // The pickup's actionAfterArrival string is compared with the enum name. For example,
      // "VISITING" maps to VISITING, while "WAITING", null or any other text maps to WAITING.
      val signal = when {
        arguments.pickup.actionAfterArrival == ActionAfterArrivalKeyName.VISITING.name -> ActionAfterArrivalKeyName.VISITING
        else -> ActionAfterArrivalKeyName.WAITING
      }

      viewModel.updateActionAfterArrival(signal)
    } else {
      viewModel.restoreState(savedInstanceState)
    }

    // refresh and load run after the pickup, dropoff or restored state are in place, so they work
    // on the current places.
    viewModel.refresh()
    viewModel.load()

    // Repeated find calls for this id, here and in the car-type listener below, return the cached
    // view after the first lookup.
    val cartypeViews = find(ViewIds.company_cartype_layout)

    // 車種レイアウト内の配車会社 Listener
    cartypeViews.findViewById<LinearLayout>(ViewIds.company_view).setOnClickListener(CompanyViewClickListener(this))

    // 配車会社 Listener
    find(ViewIds.company_layout).setOnClickListener(CompanyLayoutClickListener(this))

    // クーポン Listener
    find(ViewIds.coupon_layout).setOnClickListener(CouponClickListener(this))

    // 乗車地確認 Listener
    (find(ViewIds.place_confirm) as LinearLayout).setOnClickListener(PlaceConfirmClickListener(this))

    // 決済手段 Listener
    find(ViewIds.payment_layout).setOnClickListener(PaymentClickListener(this))

    // 予約・配車 ボタン Listener
    (find(ViewIds.order_button) as Button).exclusiveClickListener(OrderButtonClickListener(this))

    // 車種 Listener
    find(ViewIds.company_cartype_layout).findViewById<LinearLayout>(ViewIds.car_type_layout)
      .setOnClickListener(CarTypeClickListener(this))

    // 運賃説明 Listener
    (find(ViewIds.fare_description) as TextView).setOnClickListener(FareDescriptionClickListener(this))

    // Called only after every listener is attached, so the view model can rely on the screen being
    // fully wired.
    viewModel.onViewsBound()
    lifecycle.a(viewModel)
  }

  /**
   * viewCache から View を取得する
   */
  fun find(id: Int): View {
    // On a cache hit the stored view is returned. On a miss, findViewById is called and its result
    // is stored. For example, company_cartype_layout is searched in the hierarchy once and then
    // served from the map.
    return if (viewCache?.get(id) != null) {
      viewCache?.get(id) as View
    } else {

      val view = findViewById<View>(id)

      if (viewCache == null) {
        viewCache = HashMap()
      }

      viewCache!![id] = view

      view
    }
  }

  /*******************************
   *
   * LiveData の購読を始める
   *
   ******************************/

  private fun observeViewModels() {

    observeMapState()
    observeViewModel()
    observeDialogs()
  }

  private fun observeMapState() {
    // mapViewModel comes from Koin injection rather than ViewModelProviders, so its lifetime is
    // set by the injection module, not by this activity.
    mapViewModel.mapState.observe(this, MapStateObserver(this))
  }

  /**
   * OrderDetailViewModel を購読する
   */
  private fun observeViewModel() {
    // Each one-shot view-model event has its own observer object that holds this activity.
    viewModel.closeEvent.observe(this, CloseEventObserver(this))
    viewModel.confirmOrderEvent.observe(this, ConfirmOrderEventObserver(this))
    viewModel.noCompanyEvent.observe(this, NoCompanyEventObserver(this))
    viewModel.orderParameterEvent.observe(this, OrderParameterEventObserver(this))
  }

  /**
   * 各種ダイアログを購読する
   */
  private fun observeDialogs() {

    // Activity-scoped providers return the same instance to any component that asks this activity
    // for the same class, which is how dialog results get back here.
    ViewModelProviders.of(this)
      .get(SelectionDialogViewModel::class.java)
      .result
      .observe(this, SelectionDialogObserver(this))

    ViewModelProviders.of(this)
      .get(ConfirmationDialogViewModel::class.java)
      .result
      .observe(this, ConfirmationDialogObserver(this))

    // The string keys keep two DialogResultViewModel instances apart. Without them, both dialogs
    // would share one instance and their results would be mixed.
    ViewModelProviders.of(this)
      .get("tag_required_payment_dialog", DialogResultViewModel::class.java)
      .result
      .observe(this, RequiredPaymentDialogObserver(this))

    ViewModelProviders.of(this)
      .get("tag_sorry_unavailable_area_dialog", DialogResultViewModel::class.java)
      .result
      .observe(this, UnavailableAreaDialogObserver(this))
  }

  /*******************************
   *
   * View ⇄ ViewModel に関するメソッド
   *
   ******************************/

  /**
   * 状態の保存時は
   * ここで ViewModel への保存処理を行う
   */
  override fun onSaveInstanceState(outState: Bundle?) {
    super.onSaveInstanceState(outState)

    // outState is nullable in this override, so state is saved only when a bundle exists.
    if (outState != null) {
      viewModel.saveState(outState)
    }
  }

  override fun onResume() {
    super.onResume()

    // Read again on every resume so a change to "enable_concur" made elsewhere shows up when the
    // user returns; the default is false.
    paymentBinding.concurEnabled.b(userPreferences.getBoolean("enable_concur", false))
  }

  /**
   * CouponのActivity Result
   */
  private fun onCouponResult(resultCode: Int, data: Intent?) {
    // A cancelled result leaves the coupon unchanged.
    if (resultCode != Activity.RESULT_OK) {
      return
    }

    if (data != null) {
      (data.getSerializableExtra("key_coupon_state") as CouponState).also {
        viewModel.updateCoupon(it)
      }
    }
  }

  /**
   * 配車オプション画面から返ってきた結果
   */
  private fun onOrderParameterResult(resultCode: Int, data: Intent?) {

    // This screen answers with its own codes: 2 triggers retry, 4 applies the returned parameter
    // and 5 reorders with it. All other codes, including RESULT_OK and RESULT_CANCELED, are
    // ignored.
    when (resultCode) {

      2 -> {
        viewModel.retry()
      }

      // The cast is non-null, so codes 4 and 5 need an intent that carries
      // key_result_order_parameter.
      4 -> {

        (data?.getSerializableExtra("key_result_order_parameter") as OrderParameter).also {
          viewModel.applyOrderParameter(it)
        }
      }

      5 -> {

        (data?.getSerializableExtra("key_result_order_parameter") as OrderParameter).also {
          viewModel.reorder(it)
        }
      }
    }
  }

  /**
   * 地図画面から配車情報入力画面へ返ってきた
   */
  private fun onMapLocationResult(resultCode: Int, data: Intent?) {

    if (resultCode != Activity.RESULT_OK) {
      return
    }

    if (data != null) {
      // The activity and intent are wrapped in a callback so the view model decides when and how
      // to read the map result.
      viewModel.handleMapLocation(MapLocationResultCallback(this, data))
    }
  }

  /**
   * 決済の認証画面から返ってきた
   */
  private fun onPaymentReturn(resultCode: Int, data: Intent?) {

    if (resultCode != Activity.RESULT_OK) {
      return
    }

    // The payment is stored and applied first, so onPaymentAuthorized runs with the newly
    // authorized method already selected.
    handlePaymentResult(data)
    viewModel.onPaymentAuthorized()
  }

  /**
   * カード選択/入力画面から返ってきた
   */
  private fun onCardSelectResult(requestCode: Int, resultCode: Int, data: Intent?) {
    if (resultCode != Activity.RESULT_OK) return

    // Without a selected payment there is no paymentMethod to parse against, so the result is
    // dropped.
    val payment = viewModel.selectedPayment.value ?: return

    // If data is null, card becomes null and is still passed to updateCard. If parse returns null,
    // the whole handler returns without updating anything.
    val card = data?.let { CardResultParser.parse(payment.paymentMethod, it) ?: return }

    when (requestCode) {

      REQUEST_SELECT_CARD -> {
        viewModel.updateCard(card)
      }

      REQUEST_INPUT_CARD -> {
        // The true flag marks a newly entered card, as opposed to one chosen from a list.
        viewModel.updateCard(card, true)
      }
    }
  }

  /**
   * 決済方法一覧画面から返ってきた
   */
  private fun onPaymentResult(resultCode: Int, data: Intent?) {

    if (resultCode != Activity.RESULT_OK) {
      return
    }

    handlePaymentResult(data)
  }

  /**
   * 車種選択画面から返ってきた
   */
  private fun onCarTypeResult(resultCode: Int, data: Intent?) {

    if (resultCode != Activity.RESULT_OK) {
      return
    }

    if (data != null) {

      (data.getSerializableExtra("key_selected_car_type") as CarType).also {
        viewModel.updateCarType(it)
      }
    }
  }

  private fun onAddressResult(resultCode: Int, data: Intent?) {
    if (resultCode != Activity.RESULT_OK) return

    if (data != null) {
      // pickup is cast as non-null, so the extra is required, while dropoff may be absent.
      val pickup = data.getSerializableExtra("key_pickup") as Address
      val dropoff = data.getSerializableExtra("key_dropoff") as Address?

      j.a.b_2.a("pickupAddress: $pickup")
      j.a.b_2.a("dropoffAddress: $dropoff")

      viewModel.updatePickup(pickup)
      viewModel.updateDropoff(dropoff)
      // The arrival request is cast as non-null and applied after both places are updated.
      viewModel.updateActionAfterArrival(data.getSerializableExtra("key_arrival_request") as ActionAfterArrivalKeyName)
    }
  }

  /**
   * 選択された決済手段を保存し、ViewModel に反映する
   */
  private fun handlePaymentResult(data: Intent?) {

    // A null intent leaves both the stored default and the current selection unchanged.
    if (data != null) {

      (data.getSerializableExtra("KEY_OUTPUT_RESULT_PAYMENT") as DisplayPayment).also { payment ->
        // Provider への保存を行う
        defaultPaymentProvider.save(payment)
        // The payment is first saved as the default through the provider, then handed to the view
        // model's selectedPayment, in that order.
        viewModel.selectedPayment.b(payment)
      }
    }
  }
}
