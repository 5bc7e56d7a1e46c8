/*
 * Places a taxi dispatch order or resumes watching an existing one, then reports the outcome as an
 * OrderResultEvent on EventBus. onHandleIntent picks the branch from the extras. A resumed order
 * gets a fixed 320 s polling window. A new order first ensures it has an id, then sends a
 * DispatchRequest and polls for the window the server returns. pollOrderStatus fetches the status
 * and, while the state is FINDING or the fetch fails, recurses through retryAfterDelay every 5 s
 * until the window, measured from lastRequestTime, has passed. The fields dispatchResult,
 * lastRequestTime and isFindingOrder are shared across these calls and are set per intent.
 */
package jp.co.bellavex.elrirel.service;

import android.app.IntentService;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.google.android.m4b.maps.model.LatLng;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import di.core.component.Coordinator;

import logging.core.Logger;

import shared.lib.app.core.analytics.AnalyticsBundle;
import shared.lib.app.core.analytics.AnalyticsEvent;
import shared.lib.app.core.analytics.AnalyticsTracker;
import shared.lib.app.core.data.model.Address;
import shared.lib.app.core.data.model.OrderStatus;
import shared.lib.app.core.data.model.payment.PaymentInfo;
import shared.lib.app.core.data.model.taxi.crew.detail.Car;
import shared.lib.app.core.data.model.taxi.crew.detail.Driver;
import shared.lib.app.core.data.model.vehicle.VehicleModel;
import shared.lib.app.core.data.remote.dispatch.request.DispatchApi;
import shared.lib.app.core.data.remote.dispatch.request.DispatchRequest;
import shared.lib.app.core.data.remote.dispatch.request.DispatchResponse;
import shared.lib.app.core.data.remote.dispatch.result.OrderResult;
import shared.lib.app.core.data.remote.order.status.repository.OrderRepository;
import shared.lib.app.core.data.settings.user.OrderResultMapper;
import shared.lib.app.core.data.settings.user.PaymentSettingsViewModel;
import shared.lib.app.core.data.settings.user.TokenRegistrar;
import shared.lib.app.core.data.state.order.OrderState;
import shared.lib.app.core.presentation.order.id.OrderIdProvider;
import shared.lib.app.core.presentation.payment.DisplayPayment;
import shared.lib.app.core.presentation.profile.loader.OrderResultMapperFactory;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import jp.co.bellavex.elrirel.R;
import jp.co.bellavex.elrirel.api.client.builder.ApiAccessor;
import jp.co.bellavex.elrirel.data.ArrivalRequest;
import jp.co.bellavex.elrirel.data.Charge;
import jp.co.bellavex.elrirel.data.ErrorResponse;
import jp.co.bellavex.elrirel.data.Order;
import jp.co.bellavex.elrirel.data.mapper.PaymentInfoMapper;
import jp.co.bellavex.elrirel.helper.ServiceHelper;
import jp.co.bellavex.elrirel.network.ClientConfigBuilder;
import jp.co.bellavex.elrirel.network.ClientFactory;
import jp.co.bellavex.elrirel.util.AddressUtils;
import jp.co.bellavex.elrirel.util.StringUtils;

import kotlin.Lazy;

import okhttp3.OkHttpClient;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class OrderService extends IntentService {

  /**
   * Used only to decode an unsuccessful dispatch response body into ErrorResponse.
   */
  private final Gson gson = new GsonBuilder().b();
  /**
   * Parses driver arrival timestamps in formatTime. It is shared by every call on this instance.
   */
  private final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.S", Locale.US);

  /**
   * Start of the current polling window, in epoch milliseconds. isTimedOut measures against it.
   */
  private long lastRequestTime;
  /**
   * Latest fetched status. It is cleared for each intent, so the first poll queries the order's
   * own id and later polls query the id carried by the previous status.
   */
  private OrderStatus dispatchResult;

  /**
   * True when the intent resumes an existing order. It stops handleCompletedOrder from sending the
   * analytics event.
   */
  private boolean isFindingOrder = false;

  /**
   * Dependencies are resolved lazily through Coordinator and created on the first getValue call.
   */
  private Lazy<AnalyticsTracker> eventTracker = Coordinator.get(AnalyticsTracker.class);

  private Lazy<TokenRegistrar> sessionRepository = Coordinator.get(TokenRegistrar.class);

  private Lazy<OrderRepository> orderRepository = Coordinator.get(OrderRepository.class);

  private Lazy<OrderIdProvider> orderIdProvider = Coordinator.get(OrderIdProvider.class);

  private Lazy<PaymentSettingsViewModel> loginStateProvider = Coordinator.get(PaymentSettingsViewModel.class);

  public OrderService() {
    super(OrderService.class.getName());
  }

  @NonNull
  private DispatchRequest.Place createDriverInfo(@NonNull Address address) {
    ArrivalRequest arrivalRequest = ArrivalRequest.Companion.find(getApplicationContext(), address.getRegionId());
    String allowedTaxiNames = null;
    if (arrivalRequest != null) {
      allowedTaxiNames = arrivalRequest.name();
    }
    return new DispatchRequest.Place(address.getLatitude(), address.getLongitude(), address.getBuilding(), address.getPlaceName(), allowedTaxiNames);
  }

  /**
   * Assembles the full dispatch request from the order, the user's profile, payment state and taxi
   * details. The caller's location becomes the origin and the pickup address becomes the "to"
   * place.
   */
  private DispatchRequest buildOrderRequest(@NonNull Order order, @NonNull DispatchRequest.Place orderPlace, @Nullable String referer) {
    String orderId = order.getOrderId();
    Order.Dispatch dispatch = order.getDispatch();
    boolean hasCharge = true;
    int dispatchSeconds;
    // A non-positive wait is replaced by 15 s, so 0 or -3 becomes 15 while 30 stays 30. The log
    // line labels getDispatchWaitTime, which returns the company id.
    if (dispatch.getWaitSeconds() <= 0) {
      Logger.d("不正な待ち時間を検出しました。会社ID=%d, 待ち時間=%d", getDispatchWaitTime(dispatch), dispatch.getWaitSeconds());
      dispatchSeconds = 15;
    } else {
      dispatchSeconds = dispatch.getWaitSeconds();
    }
    String token = sessionRepository.getValue().getRepository().getToken();
    String driverId = dispatch.getDriverId();
    // A missing vehicle type is sent as the literal "none".
    String vehicleType = dispatch.getVehicleType() == null ? "none" : dispatch.getVehicleType();
    int numberOfCars = dispatch.getCount();
    int companyId = dispatch.getCompanyId();
    OrderResultMapper profile = new OrderResultMapperFactory(this).create();
    VehicleModel model = order.getModel();
    String vehicleModel = getVehicleModel(model);
    DisplayPayment displayPayment = order.getDisplayPayment();
    PaymentInfo paymentInfo = PaymentInfoMapper.map(order.getPayment(), displayPayment, profile);
    Charge charge = order.getCharge();
    // hasCharge is false when there is no charge or its amount is exactly 0.0.
    if (charge == null || charge.getAmount() == 0.0f) {
      hasCharge = false;
    }
    // hasArrival is set from whether a payment method is registered.
    boolean hasArrival = loginStateProvider.getValue().isPaymentRegistered();
    DispatchRequest.Place pickupPlace = createDriverInfo(order.getStartAddress());
    Address destination = order.getEndAddress();
    // タクシーの位置を、方向に応じて目的地または乗車地の座標として使う
    if (order.getTaxi() != null && order.getTaxi().getLocation() != null) {
      // The taxi coordinates pass through String.valueOf and parseDouble to become Double values,
      // whatever the getters' numeric type is.
      Double latitude = Double.parseDouble(String.valueOf(order.getTaxi().getLocation().getLatitude()));
      Double longitude = Double.parseDouble(String.valueOf(order.getTaxi().getLocation().getLongitude()));
      String direction = order.getTaxi().getDirection().toLowerCase();
      // "to" overwrites the Address returned by getEndAddress, and "from" overwrites the pickup
      // Place. With "to" and no destination, or any other direction, neither is changed.
      if (destination != null && "to".equals(direction)) {
        destination.setLatitude(latitude);
        destination.setLongitude(longitude);
      } else if ("from".equals(direction)) {
        pickupPlace.setLatitude(latitude);
        pickupPlace.setLongitude(longitude);
      }
    }
    // The destination Place is built only after the override above, so it carries the taxi
    // coordinates when the direction is "to".
    DispatchRequest.Place destinationPlace = destination == null ? null : createDriverInfo(destination);
    DispatchRequest.TaxiInfo taxiInfo = buildTaxiInfo(order.getTaxi());
    Boolean flag = getFlagFromOrder(order);
    String note = null;
    String memo = order.getMemo();
    // A random three-digit suffix is added only when the profile phone is empty and
    // AddressUtils.isOffline() is false.
    String orderSuffix = needsOrderSuffix(profile.getPhone()) ? generateOrderSuffix() : null;
    ArrayList<Integer> carIds = order.getDispatch().getCarIds();
    DispatchRequest.Builder builder = new DispatchRequest.Builder();
    builder.setOrderId(orderId);
    builder.setNotificationType("FCM");
    builder.setToken(token);
    builder.setCompanyId(companyId);
    builder.setCount(numberOfCars);
    builder.setVehicleType(vehicleType);
    builder.setDriverId(driverId);
    builder.setPhone(profile.getPhone());
    builder.setCityName(profile.getCityName());
    builder.setPaymentType(profile.getPaymentType().getCode());
    builder.setOrigin(orderPlace);
    builder.setTo(pickupPlace);
    builder.setWaitSeconds(dispatchSeconds);
    builder.setNote(note);
    builder.setFlag(flag);
    builder.setExtra(null);
    builder.setVehicleModel(vehicleModel);
    builder.setHasArrival(hasArrival);
    builder.setTaxiInfo(taxiInfo);
    builder.setDestination(destinationPlace);
    builder.setHasCharge(hasCharge);
    builder.setReferer(referer);
    builder.setOrderSuffix(orderSuffix);
    builder.setPaymentInfo(paymentInfo);
    builder.setMemo(memo);
    builder.setCarIds(carIds);
    builder.setRoundTrip(order.isRoundTrip());
    return builder.build();
  }

  @Nullable
  private DispatchRequest.TaxiInfo buildTaxiInfo(@Nullable Order.Taxi taxi) {
    if (taxi == null) {
      return null;
    }
    String taxiId = String.valueOf(taxi.getTaxiId());
    String allocationStatusId = taxi.getAllocationStatusId();
    String direction = taxi.getDirection();
    String color = taxi.getColor();
    String licensePlateNumber = taxi.getPlate();
    String company = taxi.getCompany().getCompanyName();
    Driver driver = taxi.getDriver();
    Car car = taxi.getCar();
    String driverInfo;
    String arrivalTime;
    if (driver == null) {
      driverInfo = null;
      arrivalTime = null;
    } else {
      driverInfo = car.getMaker() + driver.getFullName();
      arrivalTime = formatTime(driver.getArrivalTime());
    }
    return new DispatchRequest.TaxiInfo(company, taxiId, direction, driverInfo, arrivalTime, allocationStatusId, color, licensePlateNumber);
  }

  /**
   * Blocks the worker thread for up to one minute. A slow response raises TimeoutException, which
   * pollOrderStatus handles.
   */
  @NonNull
  private OrderStatus requestOrderStatus(@NonNull String orderId) throws InterruptedException, ExecutionException, TimeoutException {
    return orderRepository.getValue().fetchOrderStatus(orderId).toFuture().get(1, TimeUnit.MINUTES);
  }

  /**
   * Blocks until the provider emits. An empty id is reported as a failure here and returns null,
   * so the caller stops without sending.
   */
  @Nullable
  private String requestOrderId(@NonNull Order order) throws InterruptedException, ExecutionException {
    String orderId = orderIdProvider.getValue().next().toFuture().get();
    if (TextUtils.isEmpty(orderId)) {
      postResult(new OrderResult("Failure", "orderId is null"), order, null);
      return null;
    }
    return orderId;
  }

  @NonNull
  private String generateOrderSuffix() {
    Random random = new Random();
    int randomNumber = random.nextInt(1000);
    return String.format(Locale.US, "%03d", randomNumber);
  }

  @NonNull
  private String formatTime(@Nullable String dateTimeText) {
    if (StringUtils.isEmpty(dateTimeText)) {
      return "";
    }
    try {
      Date date = isoDateFormat.parse(dateTimeText);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      return String.format(Locale.US, "%02d:%02d", calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    } catch (ParseException e) {
      return "";
    }
  }

  @Nullable
  private Boolean getFlagFromOrder(@NonNull Order order) {
    Order.Taxi taxi = order.getTaxi();
    if (taxi == null) {
      return null;
    }
    return taxi.isFlagged();
  }

  /**
   * Returns the company id. It is used only in the invalid-wait log message.
   */
  private int getDispatchWaitTime(@NonNull Order.Dispatch dispatch) {
    return dispatch.getCompanyId();
  }

  @Nullable
  private String getVehicleModel(@Nullable VehicleModel model) {
    if (model == null) {
      return null;
    }
    return model.getName();
  }

  /**
   * True once now is past lastRequestTime plus timeout. With a start time T and a timeout of
   * 320000 ms, it turns true after T + 320 s.
   */
  private boolean isTimedOut(int timeout) {
    return System.currentTimeMillis() > lastRequestTime + timeout;
  }

  /**
   * The suffix is needed only when there is no phone number and the app is not offline.
   */
  private boolean needsOrderSuffix(String phone) {
    return StringUtils.isEmpty(phone) && !AddressUtils.isOffline();
  }

  /**
   * A null order returns without posting any result. Otherwise it polls the existing order for 320
   * s from now.
   */
  private void startFindingOrder(@Nullable Order order) throws InterruptedException, ExecutionException, TimeoutException {
    if (order == null) {
      return;
    }
    int timeout = 320 * 1000; // ms
    lastRequestTime = System.currentTimeMillis();
    pollOrderStatus(order, timeout, null);
  }

  private void requestNewOrder(@Nullable Order order, @Nullable LatLng userLocation, @Nullable String referer) throws IOException, InterruptedException, ExecutionException, TimeoutException {
    // A missing or expired order id is replaced by a freshly requested one. If none can be
    // obtained, the failure has already been posted and nothing is sent.
    if (StringUtils.isEmpty(order.getOrderId()) || order.isExpired()) {
      String orderId = requestOrderId(order);
      if (orderId == null) {
        return;
      } else {
        order.setOrderId(orderId);
      }
    }
    order.getDispatch();
    DispatchRequest.Place orderPlace;
    // Without a user location, the origin is sent as 0.0, 0.0.
    if (userLocation == null) {
      orderPlace = new DispatchRequest.Place(0.0, 0.0, null, null, null);
    } else {
      orderPlace = new DispatchRequest.Place(userLocation.latitude, userLocation.longitude, null, null, null);
    }
    DispatchRequest orderRequestParam = buildOrderRequest(order, orderPlace, referer);
    // Connect, read and write timeouts are each 20 s for this one call.
    ClientConfigBuilder clientConfigBuilder = new ClientConfigBuilder();
    clientConfigBuilder.connectTimeout(20, TimeUnit.SECONDS);
    clientConfigBuilder.readTimeout(20, TimeUnit.SECONDS);
    clientConfigBuilder.writeTimeout(20, TimeUnit.SECONDS);
    OkHttpClient client = ClientFactory.create(clientConfigBuilder.build());
    DispatchApi dispatchApi = ApiAccessor.newBuilder(this, client).create(DispatchApi.class);
    // A synchronous call is acceptable because onHandleIntent runs on the IntentService worker
    // thread.
    Response<DispatchResponse> response = dispatchApi.send(orderRequestParam).execute();
    // When response.e() holds and response.a() is non-null, the server's waitTime in seconds
    // becomes the polling window. For example, 60 becomes 60000 ms, counted from the moment the
    // send returns.
    if (response.e() && response.a() != null) {
      int waitTime = response.a().waitTime;
      lastRequestTime = System.currentTimeMillis();
      pollOrderStatus(order, waitTime * 1000, referer);
    } else {
      // Otherwise the error body from d().m() is decoded as ErrorResponse and posted, with no
      // polling.
      ErrorResponse errorResponse = gson.fromJson(response.d().m(), ErrorResponse.class);
      postResult(errorResponse, order, null);
      return;
    }
  }

  /**
   * Each call makes one status fetch. A failed fetch is rethrown once the window has passed and
   * retried otherwise. FINDING is retried until the window ends, then reported as car-not-found.
   * DISPATCH_FAILED posts a failure with the status. Any other state posts success and runs
   * handleCompletedOrder. Each retry nests another call, so a 320 s window can reach about 64
   * levels.
   */
  private void pollOrderStatus(@NonNull Order order, int remainingTime, @Nullable String referer) throws InterruptedException, ExecutionException, TimeoutException {
    try {
      String orderId = dispatchResult == null ? order.getOrderId() : dispatchResult.getOrderId();
      dispatchResult = requestOrderStatus(orderId);
    } catch (InterruptedException | TimeoutException | ExecutionException e) {
      e.printStackTrace();
      if (isTimedOut(remainingTime)) {
        throw e;
      }
      retryAfterDelay(order, remainingTime, referer);
      return;
    }
    if (dispatchResult.getState() == OrderState.FINDING) {
      if (!isTimedOut(remainingTime)) {
        retryAfterDelay(order, remainingTime, referer);
      } else {
        notifyCarNotFound(order);
      }
      return;
    }
    if (dispatchResult.getState() == OrderState.DISPATCH_FAILED) {
      String driverNotFound = getString(R.string.dialog_message_car_not_found);
      postResult(new OrderResult("Failure", driverNotFound), order, dispatchResult);
    } else {
      postResult(new OrderResult("Success"), order, dispatchResult);
      handleCompletedOrder(referer, order);
    }

  }

  /**
   * Posts a car-not-found failure with no status, because the window ended while the order was
   * still FINDING.
   */
  private void notifyCarNotFound(Order order) {
    String carNotFound = getString(R.string.dialog_message_car_not_found);
    postResult(new OrderResult("Failure", carNotFound), order, null);
  }

  /**
   * Wraps the result, order and possibly null status in an OrderResultEvent and posts it through
   * the bus returned by EventBus.c().
   */
  private void postResult(OrderResult result, Order order, OrderStatus orderStatus) {
    EventBus bus = EventBus.c();
    bus.n(new OrderResultEvent(result, order, orderStatus));
  }

  /**
   * Waits 5 s between polls. An interrupt during the wait is printed and ignored, and polling
   * continues.
   */
  private void retryAfterDelay(@NonNull Order order, int remainingTime, @Nullable String referer) throws InterruptedException, ExecutionException, TimeoutException {
    try {
      Thread.sleep(5 * 1000);
    } catch (InterruptedException e1) {
      e1.printStackTrace();
    }
    pollOrderStatus(order, remainingTime, referer);
  }

  private void sendAirportComplete(Order.Taxi taxi) {
    // Tracks AIRPORT_COMPLETE with the company code and the lowercased direction.
    String companyCode = taxi.getCompany().getCode();
    String direction = taxi.getDirection().toLowerCase();
    AnalyticsBundle eventBundle = AnalyticsBundle.Companion.create(companyCode, direction);
    eventTracker.getValue().track(AnalyticsEvent.AIRPORT_COMPLETE, eventBundle);
  }


  private void handleCompletedOrder(@Nullable String referer, @Nullable Order order) {
    // Runs only for newly placed orders, and only when the order has a taxi.
    if (isFindingOrder) {
      return;
    }
    Order.Taxi taxi = order.getTaxi();
    if (taxi != null) {
      sendAirportComplete(taxi);
    }
  }

  @Override
  protected void onHandleIntent(Intent intent) {
    // On API 26 and later, the service runs in the foreground under notification id 8, with
    // minimum priority, on the dispatch channel while the order is handled.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      NotificationCompat.Builder notificationBuilder =
          new NotificationCompat.Builder(this, getString(R.string.notification_channel_id_dispatch));
      notificationBuilder.u(R.drawable.logo_white);
      notificationBuilder.j(getString(R.string.booking_ongoing));
      notificationBuilder.s(NotificationCompat.PRIORITY_MIN);

      startForeground(8, notificationBuilder.b());
    }
    // The fields persist across the intents this instance handles in sequence, so the status must
    // be cleared before each one.
    dispatchResult = null;
    Bundle extras = intent.getExtras();
    String referer = extras.getString("extra_referer", null);
    Order findingOrder = (Order) extras.getSerializable("extra_finding_order");
    // The presence of extra_finding_order selects resuming an existing order. Its absence selects
    // placing the order in extra_order.
    if (findingOrder == null) {
      isFindingOrder = false;
      ServiceHelper.getInstance(this).reset();
      Order newOrder = (Order) extras.getSerializable("extra_order");
      LatLng userLocation = extras.getParcelable("extra_user_location");
      try {
        requestNewOrder(newOrder, userLocation, referer);
      } catch (Exception e) {
        postResult(new OrderResult("Failure", getString(R.string.dialog_message_cannot_connect)), newOrder, null);
        Logger.e(e);
      }
    } else {
      isFindingOrder = true;
      try {
        startFindingOrder(findingOrder);
      } catch (Exception e) {
        postResult(new OrderResult("Failure", getString(R.string.dialog_message_cannot_connect)), findingOrder, null);
        Logger.e(e);
      }
    }
  }

  @Override
  public IBinder onBind(Intent intent) {
    return null;
  }
}
