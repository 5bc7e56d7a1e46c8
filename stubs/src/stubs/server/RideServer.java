// Stand-in for the ride service's server: a small working in-memory HTTP server for the app's REST API on 127.0.0.1.
package stubs.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Scanner;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers every endpoint the app's Retrofit interfaces call, computing each answer from the
 * request and the server's own state: accounts and bearer tokens it issued, SMS codes it sent,
 * orders it holds and favourite places saved to it. The app has no call that opens an account,
 * places an order or saves a place, so those are plain methods for a test or a console
 * ({@link #issueToken}, {@link #placeOrder}, {@link #saveFavorite}; {@link #requestSms} sends an SMS as /v3/auth/sms does).
 * Start with {@link #start()} (or {@code main}), point the app at it with the system property
 * {@code elrirel.baseUrl}, stop with {@link #stop()}.
 */
public class RideServer {

    static final TimeZone JST = TimeZone.getTimeZone("Asia/Tokyo");
    private static final double CAR_SPEED_MPS = 30 / 3.6;
    private static final double SERVICE_RADIUS_M = 40000;
    private static final int MAX_SMS_TRIES = 5;
    private static final int MAX_SIGN_IN_FAILURES = 5;
    private static final String[][] COMPANIES = {{"1001", "さくら交通", "1.00"}, {"1002", "あおば自動車", "1.05"}, {"1003", "ひかりタクシー", "0.95"}};

    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final SecureRandom random = new SecureRandom();
    private final AtomicInteger ids = new AtomicInteger(1);
    private final Map<String, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, SmsChallenge> smsChallenges = new ConcurrentHashMap<>();
    /** Phone numbers confirmed by SMS without an account, by confirmation token: a sign-up opens its account with one. */
    private final Map<String, String> verifiedPhones = new ConcurrentHashMap<>();
    private final Map<String, Order> orders = new ConcurrentHashMap<>();
    /** The coupon codes the operator published (publishCouponCode): amount in yen and days valid, by upper-case code. */
    private final Map<String, int[]> couponCodes = new ConcurrentHashMap<>();
    /** The news the operator published (publishNotice), in publishing order. */
    private final List<Map<String, Object>> notices = Collections.synchronizedList(new ArrayList<>());
    /** Card tokens issued by /v3/card_tokens and not used yet, by token: {tokenKey, last4, brand, expiration}. */
    private final Map<String, String[]> cardTokens = new ConcurrentHashMap<>();
    private final List<Route> routes = new ArrayList<>();
    private HttpServer http;
    private ExecutorService executor;
    private String baseUrl;
    private volatile boolean maintenance;
    private volatile long clockOffsetMillis;
    private volatile int termsVersion = 1;
    volatile boolean verbose;

    public RideServer() {
        // Also taken without an account: a sign-up confirms its phone number before the account exists.
        route("POST", "/v3/users/me/sms_verify", false, this::verifySms);
        // The sign-up SMS: sends a code to the number and answers the confirmation token that sms_verify takes.
        route("POST", "/v3/auth/sms", false, this::sendSms);
        // Email and password sign-in: answers a new bearer token of the account.
        route("POST", "/v3/users/sign_in", false, this::signIn);
        // Sign-up: opens an account for the number confirmed by SMS; answers the new account's bearer token.
        route("POST", "/v3/users", false, this::signUp);
        // A forgotten password: a new password for the account of the number confirmed by SMS (ResetPasswordActivity).
        route("PUT", "/v3/users/password", false, this::resetPassword);
        // The sign-up's optional profile: gender and birth date of the signed-in account.
        route("PUT", "/v3/users/me/profile", true, this::updateProfile);
        route("GET", "/mob/customer/emptycar/([^/]+)/([^/]+)", false, this::emptyCars);
        route("GET", "/v3/companies/flat_rate/([^/]+)/([^/]+)/([^/]+)/([^/]+)/([^/]+)", false, this::flatRate);
        route("GET", "/maps/directions", false, this::directions);
        route("GET", "/maps/place/autocomplete", false, this::autocomplete);
        route("GET", "/agreement/status/terms_status.json", false, c -> map("terms_version", termsVersion));
        route("GET", "/v3/geocoding/reverse/([^/]+)/([^/]+)", false, c -> reverseGeocode(c.coordinate(1), c.coordinate(2)));
        route("GET", "/v3/orders/([^/]+)/moving", true, this::moving);
        // The ride history (OrdersHistoryUseCase) and hiding an order from it (HideOrderUseCase).
        route("GET", "/v3/orders/history", true, this::history);
        route("POST", "/v3/orders/([^/]+)/hide", true, this::hideOrder);
        route("GET", "/v3/favorite_places/shortcut", true, this::shortcut);
        // drawer: the favourites list (FavoriteActivity), adding (FavoriteAddActivity) and removing a saved place.
        route("GET", "/v3/favorite_places", true, c -> new ArrayList<>(c.account.favorites));
        route("POST", "/v3/favorite_places", true, this::addFavorite);
        route("DELETE", "/v3/favorite_places/([0-9]+)", true, this::removeFavorite);
        // drawer: the companies of the asked ids that take orders by phone (CallableCompaniesUseCase).
        route("GET", "/v3/companies/phone_book", false, this::phoneBook);
        // drawer: the caller's referral coupon code (CouponFriendReferralViewModel); a friend adds it as a coupon code.
        route("GET", "/v3/users/me/referral_code", true, this::referralCode);
        // The caller's coupons (CouponActivity's list, a page after a cursor) and adding one by its code.
        route("GET", "/v3/users/me/coupons", true, this::coupons);
        route("POST", "/v3/users/me/coupons/([^/]+)", true, this::addCoupon);
        // The news list of the drawer's news screen (FetchNoticesUseCase).
        route("GET", "/v3/notices", false, this::notices);
        // The d-payment redirect that the app fetches through TokenRequestApi's @Url.
        route("GET", "/v3/payments/d_payment/auth_result", true, this::paymentAuthResult);
        // ---- payment: the d-payment approval's status (WebAuthActivity through ObservableSource).
        route("GET", "/v3/payments/d_payment/approval", true, this::dPaymentApproval);
        // ---- payment: the payment list's cards (the first is the default), renaming and deleting one.
        route("GET", "/v3/users/me/credit_cards", true, this::cards);
        route("PUT", "/v3/users/me/credit_cards/([^/]+)", true, this::renameCard);
        route("DELETE", "/v3/users/me/credit_cards/([^/]+)", true, this::deleteCard);
        // ---- payment: a new order id for the wallet's web sign-in (YahooWalletWebAuthActivity).
        route("POST", "/v3/payments/wallet/order_ids", true, this::walletOrderId);
        // The card tokenizer (the token page's script): a one-time token for a valid card; no account, nothing charged.
        route("POST", "/v3/card_tokens", false, this::cardToken);
        // Registering a card by its token for the signed-in account (RegisterCreditCardActivity); nothing is charged.
        route("POST", "/v3/users/me/credit_cards", true, this::registerCard);
        // search: the details of a place that autocomplete answered, by its place id (PlaceholderResult).
        route("GET", "/maps/place/details", false, this::placeDetails);
        // After the ride: the messages an order offers to send to its driver, and sending one (DriverMessageActivity).
        route("GET", "/v3/orders/([^/]+)/driver_messages", true, this::driverMessages);
        route("POST", "/v3/orders/([^/]+)/driver_messages/([^/]+)", true, this::sendDriverMessage);
        // push, notification setting and driver call (system): the device's push token, whether
        // the user lets the app notify, and the access token of a driver call.
        route("PUT", "/v3/users/me/push_token", true, this::registerPushToken);
        route("PUT", "/v3/users/me/notification_setting", true, this::updateNotificationSetting);
        route("GET", "/v3/users/me/voice_access_token", true, this::voiceAccessToken);
        // ---- order screen: the companies and car types near the pickup with each company's route fare,
        // checking a booking time; placing the order with the chosen company, car type, payment and coupon.
        route("GET", "/v3/companies/([^/]+)/([^/]+)", true, this::companiesAround);
        route("POST", "/v3/orders", true, this::order);
        // ---- street hail: paying a hailed taxi by its scanned code with the wallet, and the finished order's taxi.
        route("POST", "/v3/wallet/orders", true, this::walletOrder);
        route("GET", "/v3/wallet/orders/([^/]+)", true, this::walletOrderDetail);
        // ---- dispatch: an order's state as the clock moves it (stateOf; the dispatch wait polls it, the order result
        // screen reads it), and cancelling it with the fee its state charges.
        route("GET", "/v3/orders/([0-9]+)", true, c -> orderJson(ownOrder(c), now()));
        route("POST", "/v3/orders/([0-9]+)/cancel", true, this::cancelOrder);
        // ---- result: the rider's rating of the driver once the ride is done (the order result screen).
        route("POST", "/v3/orders/([0-9]+)/review", true, this::reviewOrder);
        // ---- more: a linked service's meeting spot, one of the caller's saved places (LinkServiceConfigActivity).
        route("GET", "/v3/users/me/link_services/([A-Z]+)", true, this::linkServiceConfig);
        route("PUT", "/v3/users/me/link_services/([A-Z]+)", true, this::updateLinkServiceConfig);
    }

    public static void main(String[] args) throws IOException {
        RideServer server = new RideServer();
        server.verbose = true;
        System.out.println(server.start(args.length > 0 ? Integer.parseInt(args[0]) : 0));
        // The app has no call that opens an account: store this as the user's "api_token".
        System.out.println("token " + server.issueToken());
    }

    /** Starts on a free port of 127.0.0.1 and returns the base URL, e.g. {@code http://127.0.0.1:41234}. */
    public String start() throws IOException {
        return start(0);
    }

    public synchronized String start(int port) throws IOException {
        if (http != null) {
            return baseUrl;
        }
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "ride-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
        baseUrl = "http://127.0.0.1:" + http.getAddress().getPort();
        return baseUrl;
    }

    public synchronized void stop() {
        if (http != null) {
            http.stop(0);
            executor.shutdownNow();
            http = null;
        }
    }

    public String getBaseUrl() {
        return baseUrl;
    }

    /** While on, every call answers 503, the app's maintenance signal. */
    public void setMaintenance(boolean on) {
        maintenance = on;
    }

    /** Moves the server's clock forward, so cars and dispatched vehicles move on without waiting. */
    public void advanceClock(long millis) {
        clockOffsetMillis += millis;
    }

    public void setTermsVersion(int version) {
        termsVersion = version;
    }

    /**
     * Publishes a notice from now on; linkType is custom_url_scheme, external_browser, in_app_browser or none,
     * icon coupon, warning, rain or default. Returns its id.
     */
    public long publishNotice(String title, String url, String linkType, String icon) {
        long id = ids.getAndIncrement();
        String begin = java.time.OffsetDateTime.ofInstant(java.time.Instant.ofEpochMilli(now()), java.time.ZoneOffset.ofHours(9)).toString();
        notices.add(map("id", id, "title", title, "url", url, "link_type", linkType, "icon", icon, "begin_date_time", begin));
        return id;
    }

    /** The published notices, newest first. */
    private Object notices(Call c) {
        List<Map<String, Object>> newestFirst;
        synchronized (notices) {
            newestFirst = new ArrayList<>(notices);
        }
        Collections.reverse(newestFirst);
        return newestFirst;
    }

    /** Opens a new account and returns its bearer token. */
    public String issueToken() {
        Account account = new Account(newToken());
        accounts.put(account.token, account);
        return account.token;
    }

    /** Opens a new account that signs in with the email address and password; returns its bearer token. */
    public String openAccount(String email, String password) {
        String token = issueToken();
        Account account = accounts.get(token);
        account.email = email.trim().toLowerCase(Locale.ROOT);
        account.password = password;
        return token;
    }

    /** Opens an account as above whose phone number (a Japanese one, as requestSms takes) was confirmed by SMS. */
    public String openAccount(String email, String password, String phoneNumber) {
        String token = openAccount(email, password);
        accounts.get(token).phone = "+81" + phoneNumber.replaceAll("[^0-9]", "").replaceFirst("^0", "");
        return token;
    }

    /** The code the server "sent by SMS" for a confirmation token, or null if none is pending. */
    public String smsCode(String confirmToken) {
        SmsChallenge challenge = smsChallenges.get(confirmToken);
        return challenge == null ? null : challenge.code;
    }

    private Account account(String token) {
        Account account = accounts.get(token);
        if (account == null) {
            throw new IllegalArgumentException("no account has this token");
        }
        return account;
    }

    long now() {
        return System.currentTimeMillis() + clockOffsetMillis;
    }

    /** "Sends" a six-digit code to a Japanese phone number; returns the confirmation token that sms_verify takes. */
    public String requestSms(String phoneNumber) {
        String phone = phoneNumber.replaceAll("[^0-9]", "");
        if (phone.length() < 10 || phone.length() > 11) {
            throw new IllegalArgumentException("not a phone number: " + phoneNumber);
        }
        SmsChallenge challenge = new SmsChallenge("+81" + phone.replaceFirst("^0", ""), String.format("%06d", random.nextInt(1000000)));
        String token = newToken();
        smsChallenges.put(token, challenge);
        if (verbose) {
            System.out.println("SMS to " + challenge.phone + ": " + challenge.code);
        }
        return token;
    }

    // ---------------------------------------------------------------- sign-in

    /**
     * Signs in with email and password: answers a new bearer token of the account. A wrong
     * password answers E0116; the MAX_SIGN_IN_FAILURES-th wrong one in a row and those after it
     * answer E0117 until the right password is given.
     */
    private Object signIn(Call c) throws ApiError {
        String email = c.string("email").trim().toLowerCase(Locale.ROOT), password = c.string("password");
        Account account = null;
        for (Account a : accounts.values()) {
            if (email.equals(a.email)) {
                account = a;
                break;
            }
        }
        if (account == null) {
            throw new ApiError(400, "E0116", "ログインエラー", "メールアドレスまたはパスワードが正しくありません");
        }
        synchronized (account) {
            if (!account.password.equals(password)) {
                if (++account.failedSignIns >= MAX_SIGN_IN_FAILURES) {
                    throw new ApiError(400, "E0117", "ログインエラー", "ログインに続けて失敗しました。アカウントの復旧をお試しください");
                }
                throw new ApiError(400, "E0116", "ログインエラー", "メールアドレスまたはパスワードが正しくありません");
            }
            account.failedSignIns = 0;
        }
        String token = newToken();
        accounts.put(token, account);
        return map("apiToken", token);
    }

    // ---------------------------------------------------------------- SMS and payment

    private Object sendSms(Call c) throws ApiError {
        String tel = c.string("tel"), callingCode = c.string("callingCode").replaceFirst("^\\+", "");
        if (!callingCode.equals("81")) {
            throw new ApiError(400, "E0400", "入力エラー", "この国の電話番号にはSMSを送信できません: +" + callingCode);
        }
        try {
            return map("token", requestSms(tel));
        } catch (IllegalArgumentException e) {
            throw new ApiError(400, "E0400", "入力エラー", "電話番号が正しくありません");
        }
    }

    private Object verifySms(Call c) throws ApiError {
        String token = c.string("token"), code = c.string("smsNo");
        SmsChallenge challenge = smsChallenges.get(token);
        if (challenge == null) {
            throw new ApiError(400, "E0400", "認証エラー", "確認コードの有効期限が切れています。もう一度送信してください");
        }
        synchronized (challenge) {
            if (!challenge.code.equals(code.trim())) {
                if (++challenge.tries >= MAX_SMS_TRIES) {
                    smsChallenges.remove(token);
                    throw new ApiError(400, "E0121", "認証エラー", "確認コードの入力に続けて失敗しました。もう一度送信してください");
                }
                throw new ApiError(400, "E0120", "認証エラー", "確認コードが正しくありません");
            }
        }
        smsChallenges.remove(token);
        if (c.account != null) {
            c.account.phone = challenge.phone;
        }
        if (c.account == null) {
            verifiedPhones.put(token, challenge.phone);
        }
        return null;
    }

    /**
     * Opens an account with the email address and password for the phone number that the
     * confirmation token authToken confirmed by SMS; each confirmation opens one account. An
     * email address already in use answers E0400.
     */
    private Object signUp(Call c) throws ApiError {
        String authToken = c.string("authToken"), email = c.string("email").trim().toLowerCase(Locale.ROOT), password = c.string("password");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new ApiError(400, "E0400", "入力エラー", "メールアドレスが正しくありません");
        }
        checkPassword(password);
        synchronized (verifiedPhones) {
            for (Account a : accounts.values()) {
                if (email.equals(a.email)) {
                    throw new ApiError(400, "E0400", "登録エラー", "このメールアドレスは既に登録されています");
                }
            }
            String phone = verifiedPhones.remove(authToken);
            if (phone == null) {
                throw new ApiError(400, "E0400", "認証エラー", "電話番号の確認が済んでいません。もう一度SMSを送信してください");
            }
            String token = openAccount(email, password);
            accounts.get(token).phone = phone;
            return map("apiToken", token);
        }
    }

    private static void checkPassword(String password) throws ApiError {
        if (password.length() < 6) {
            throw new ApiError(400, "E0400", "入力エラー", "パスワードは6文字以上で入力してください");
        }
    }

    /**
     * Sets the new password (checked as the sign-up's) on the account of the phone number that
     * the confirmation token authToken confirmed by SMS; each confirmation sets it once. The old
     * password no longer signs in, and the count of wrong ones starts again.
     */
    private Object resetPassword(Call c) throws ApiError {
        String authToken = c.string("authToken"), password = c.string("password");
        checkPassword(password);
        synchronized (verifiedPhones) {
            String phone = verifiedPhones.get(authToken);
            if (phone == null) {
                throw new ApiError(400, "E0400", "認証エラー", "電話番号の確認が済んでいません。もう一度SMSを送信してください");
            }
            for (Account a : accounts.values()) {
                if (phone.equals(a.phone) && a.email != null) {
                    verifiedPhones.remove(authToken);
                    synchronized (a) {
                        a.password = password;
                        a.failedSignIns = 0;
                    }
                    return null;
                }
            }
            throw new ApiError(400, "E0400", "認証エラー", "この電話番号で登録されたアカウントはありません");
        }
    }

    /** Sets the account's gender (MALE, FEMALE, UNKNOWN) and, when given, its birth date (yyyyMMdd, a past day). */
    private Object updateProfile(Call c) throws ApiError {
        String gender = c.string("gender");
        if (!gender.matches("MALE|FEMALE|UNKNOWN")) {
            throw new ApiError(400, "E0400", "入力エラー", "性別が正しくありません");
        }
        JsonElement birthday = c.body.get("birthday");
        String date = birthday == null || birthday.isJsonNull() ? null : birthday.getAsString();
        if (date != null) {
            SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
            format.setLenient(false);
            format.setTimeZone(JST);
            try {
                if (!date.matches("\\d{8}") || format.parse(date).getTime() > now()) {
                    throw new ApiError(400, "E0400", "入力エラー", "生年月日が正しくありません");
                }
            } catch (java.text.ParseException e) {
                throw new ApiError(400, "E0400", "入力エラー", "生年月日が正しくありません");
            }
        }
        c.account.gender = gender;
        c.account.birthday = date;
        return null;
    }

    private Object paymentAuthResult(Call c) throws ApiError {
        String state = c.query.get("state"), payToken = c.query.get("s_cptok");
        if (state == null || state.isEmpty() || payToken == null || payToken.isEmpty()) {
            throw new ApiError(400, "E0400", "決済エラー", "認可結果が不足しています");
        }
        if (c.account != null) {
            if (!payToken.equals(c.account.dPaymentToken)) {
                throw new ApiError(400, "E0400", "決済エラー", "認可結果が正しくありません");
            }
            c.account.paymentTokens.put(state, payToken);
        }
        return null;
    }

    // ---- payment

    /** A new order id, kept with the account, that the wallet's sign-in page is opened with. */
    private Object walletOrderId(Call c) {
        String id = "W" + ids.getAndIncrement();
        c.account.walletOrderIds.add(id);
        return map("order_id", id);
    }

    /** The caller's cards in registration order; the default is the first one left. */
    private Object cards(Call c) {
        List<Map<String, Object>> cards = cardsOf(c.account.token);
        return map("credit_cards", cards, "default_card_id", cards.isEmpty() ? null : cards.get(0).get("id"));
    }

    private Map<String, Object> card(Call c) throws ApiError {
        for (Map<String, Object> card : cardsOf(c.account.token)) {
            if (card.get("id").equals(c.path.group(1))) {
                return card;
            }
        }
        throw new ApiError(404, "E0404", "カードエラー", "カードが見つかりません");
    }

    private Object renameCard(Call c) throws ApiError {
        String name = c.string("card_name").trim();
        if (name.isEmpty() || name.length() > 30) {
            throw new ApiError(400, "E0400", "入力エラー", "カード名は1文字以上30文字以内で入力してください");
        }
        card(c).put("name", name);
        return null;
    }

    /** The last card stays while an order of the account is still under way (it is paid with that card). */
    private Object deleteCard(Call c) throws ApiError {
        Map<String, Object> card = card(c);
        synchronized (c.account.cards) {
            if (c.account.cards.size() == 1 && hasOrderUnderWay(c.account)) {
                throw new ApiError(400, "E0400", "カードエラー", "お支払いが済んでいない注文があるため、最後のカードは削除できません");
            }
            c.account.cards.remove(card);
        }
        return null;
    }

    private boolean hasOrderUnderWay(Account account) {
        long time = now();
        for (Order order : orders.values()) {
            if (order.owner == account && !stateOf(order, time).ended()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The d-payment approval of the caller's account: approved once the auth redirect brought back
     * the token issued here; before that, the forms to post (auth with the redirect to
     * auth_result, then approval) and the token the redirect is to carry.
     */
    private Object dPaymentApproval(Call c) {
        Account account = c.account;
        synchronized (account) {
            if (account.dPaymentToken == null) {
                account.dPaymentToken = newToken();
            }
        }
        if (account.paymentTokens.containsValue(account.dPaymentToken)) {
            return map("approved", true, "receipt", null);
        }
        String client = "client_id=" + Integer.toHexString(account.token.hashCode());
        return map("approved", false, "receipt", map(
                "header", map("title", client + "&s_cptok=" + account.dPaymentToken, "subtitle", account.dPaymentToken),
                "footer", map("form", client, "description", baseUrl + "/v3/payments/d_payment/auth_result")));
    }

    // ---------------------------------------------------------------- credit cards

    /** The cards registered to the account of the token: id, last4, brand, expiration (YYMM), name, corporate_id. */
    public List<Map<String, Object>> cardsOf(String token) {
        synchronized (account(token).cards) {
            return new ArrayList<>(account(token).cards);
        }
    }

    /**
     * Tokenizes a card: the app's own validators decide (number, MM/YY not past on the server's
     * clock, 4-digit code for AMEX and 3 otherwise). The answer is the tokenizer's
     * {result, tokenResponse {token, tokenKey}} or {result: NG, errorCode} (7242: card details wrong).
     */
    private Object cardToken(Call c) throws ApiError {
        String number = c.string("ccNumber").replace(" ", "");
        String yymm = c.string("ccExpiration"), code = c.string("securityCode");
        boolean amex = payment.display.CardType.CardTypeCompanion.findByNumber(number) == payment.display.CardType.AMEX;
        app.payment.validation.SecurityCodeLengthValidator codeValidator = new app.payment.validation.SecurityCodeLengthValidator();
        codeValidator.setDigits(amex ? app.payment.validation.SecurityCodeLengthValidator.CodeDigits.DIGITS_4
                : app.payment.validation.SecurityCodeLengthValidator.CodeDigits.DIGITS_3);
        Calendar clock = Calendar.getInstance();
        clock.setTimeInMillis(now());
        String expiry = yymm.length() == 4 ? yymm.substring(2) + "/" + yymm.substring(0, 2) : "";
        if (!new app.payment.validation.CreditCardNumberValidator().validate(number)
                || !new app.payment.validation.ExpirationDateValidator(clock).validate(expiry)
                || !codeValidator.validate(code)) {
            return map("result", "NG", "errorCode", "7242");
        }
        String token = newToken(), tokenKey = newToken();
        cardTokens.put(token, new String[]{tokenKey, number.substring(number.length() - 4), amex ? "AMEX" : "OTHER", yymm});
        return map("result", "OK", "tokenResponse", map("token", token, "tokenKey", tokenKey));
    }

    /** Registers the tokenized card (each token once, with its key) to the caller's account; answers its id. */
    private Object registerCard(Call c) throws ApiError {
        String token = c.string("token"), tokenKey = c.string("token_key");
        String[] card = cardTokens.get(token);
        if (card == null || !card[0].equals(tokenKey) || !cardTokens.remove(token, card)) {
            throw new ApiError(400, "E0400", "カードエラー", "カード情報の有効期限が切れました。もう一度入力してください");
        }
        JsonElement name = c.body.get("card_name"), corporate = c.body.get("car_id");
        String id = String.valueOf(ids.getAndIncrement());
        c.account.cards.add(map("id", id, "last4", card[1], "brand", card[2], "expiration", card[3],
                "name", name == null || name.isJsonNull() ? "" : name.getAsString(),
                "corporate_id", corporate == null || corporate.isJsonNull() ? null : corporate.getAsString()));
        return map("id", id);
    }

    // ---------------------------------------------------------------- cars and orders

    /** The empty cars around a point: placed deterministically from the point, moving back and forth with time. */
    List<Map<String, Object>> carsAround(double lat, double lng, long time) {
        List<Map<String, Object>> cars = new ArrayList<>();
        Geo.Place area = Geo.nearest(lat, lng);
        if (Geo.distance(lat, lng, area.lat, area.lng) > SERVICE_RADIUS_M) {
            return cars;
        }
        Random r = new Random(Math.round(lat * 1000) * 1000003L ^ Math.round(lng * 1000));
        int count = 3 + r.nextInt(6);
        for (int i = 0; i < count; i++) {
            double[] base = Geo.offset(lat, lng, r.nextDouble() * 360, 150 + r.nextDouble() * 1350);
            double heading = r.nextDouble() * 360, speed = 4 + r.nextDouble() * 8;
            String radio = String.format(Locale.ROOT, "%s-%d%02d", area.id.toUpperCase(Locale.ROOT), i + 1, r.nextInt(100));
            List<Map<String, Object>> steps = new ArrayList<>();
            for (int s = 0; s < 3; s++) {
                long t = time + s * 10000L;
                double phase = ((t / 1000.0) + i * 37) % 180, leg = phase < 90 ? phase : 180 - phase;
                double[] p = Geo.offset(base[0], base[1], heading, speed * (leg - 45));
                double bearing = phase < 90 ? heading : (heading + 180) % 360;
                steps.add(map("globalLat", p[0], "globalLng", p[1], "direction", Geo.compass(bearing), "time", format(t)));
            }
            cars.add(map("radioNumber", radio, "vehiclePlateNumber", plate(area, radio), "carImageUrl", null,
                    "specialImageName", null, "overlayImageName", null, "steps", steps));
        }
        return cars;
    }

    private Object emptyCars(Call c) throws ApiError {
        double lat = c.coordinate(1), lng = c.coordinate(2);
        long time = now();
        List<Map<String, Object>> cars = carsAround(lat, lng, time);
        cars.removeIf(car -> sentToOpenOrder(car, time));
        int near = 0;
        for (Map<String, Object> car : cars) {
            double[] p = firstStep(car);
            near += Geo.distance(lat, lng, p[0], p[1]) <= 1000 ? 1 : 0;
        }
        return map("emptyCars", cars, "availabilityRating", Math.min(3, near), "existsCompanyCanShowEmptyCar", !cars.isEmpty());
    }

    /**
     * Places an order for the account of the token: the nearest free car is sent to the point (none free: the order
     * ends in no car). Returns the order id.
     */
    public synchronized String placeOrder(String token, double lat, double lng) {
        Order order = new Order(Integer.toString(100000 + ids.getAndIncrement()), account(token), now());
        order.pickup = new double[]{lat, lng};
        Map<String, Object> nearest = null;
        for (Map<String, Object> car : carsAround(lat, lng, order.createdAt)) {
            if (sentToOpenOrder(car, order.createdAt)) {
                continue;
            }
            double[] p = firstStep(car), q = nearest == null ? null : firstStep(nearest);
            if (q == null || Geo.distance(lat, lng, p[0], p[1]) < Geo.distance(lat, lng, q[0], q[1])) {
                nearest = car;
            }
        }
        if (nearest != null) {
            order.car = nearest;
            order.path = Geo.streetPath(firstStep(nearest), new double[]{lat, lng});
        }
        orders.put(order.id, order);
        return order.id;
    }

    /** Whether the car (by its radio number) is sent to an order that has not ended at the time: it is not free. */
    private boolean sentToOpenOrder(Map<String, Object> car, long time) {
        for (Order other : orders.values()) {
            if (other.car != null && other.car.get("radioNumber").equals(car.get("radioNumber")) && !stateOf(other, time).ended()) {
                return true;
            }
        }
        return false;
    }

    // ---- order screen

    /** Car types: key name, name, and the companies (index in COMPANIES) that run it. */
    private static final String[][] CAR_TYPES = {{"sedan", "セダン", "012"}, {"jumbo", "ジャンボタクシー", "02"}, {"wagon", "ワゴン", "1"}};
    private static final long MIN_BOOKING_AHEAD_MS = 30 * 60000L, MAX_BOOKING_AHEAD_MS = 7 * 86400000L;

    /** A booking time "yyyyMMddHHmm" (JST) as millis, null for an immediate order; answers E0311 out of the bookable range. */
    private Long checkedBookingTime(String text) throws ApiError {
        if (text == null || text.isEmpty()) {
            return null;
        }
        long at = bookingTime(text).getTimeInMillis(), ahead = at - now();
        if (ahead < MIN_BOOKING_AHEAD_MS || ahead > MAX_BOOKING_AHEAD_MS) {
            throw new ApiError(400, "E0311", "予約日時エラー", "予約は30分後から7日後までの日時で承ります");
        }
        return at;
    }

    /**
     * The companies that serve the pickup point (none outside the service area or with no car around), each with
     * its car types and, with a drop-off, the fare of the street route at its rate and that route (its encoded
     * polyline as the name of the company's one normal-road route, its fare as the label); for a booking only the companies that take
     * bookings. The cheapest is the recommended one.
     */
    private List<Map<String, Object>> companiesFor(double lat, double lng, double[] dropoff, Long booking) {
        List<Map<String, Object>> found = new ArrayList<>();
        if (carsAround(lat, lng, now()).isEmpty()) {
            return found;
        }
        List<double[]> path = dropoff == null ? null : Geo.streetPath(new double[]{lat, lng}, dropoff);
        double metres = path == null ? 0 : Geo.length(path);
        for (int i = 0; i < COMPANIES.length; i++) {
            boolean bookable = i != 1;
            if (booking != null && !bookable) {
                continue;
            }
            double rate = Double.parseDouble(COMPANIES[i][2]);
            Long fare = dropoff == null ? null : (long) Math.ceil((500 + 420 * metres / 1000) * rate / 10) * 10;
            List<Object> types = new ArrayList<>();
            for (String[] type : CAR_TYPES) {
                if (type[2].indexOf((char) ('0' + i)) >= 0) {
                    types.add(map("keyName", type[0], "carName", type[1], "wheelChairName", null, "wheelChairDesc", null,
                            "wheelChairUrl", null, "defaultFlag", types.isEmpty() ? "1" : "0"));
                }
            }
            String pickupFare = String.format(Locale.JAPAN, "迎車料金 %d円", Math.round(300 * rate))
                    + (fare == null ? "" : String.format(Locale.JAPAN, "／概算 %,d円（%.1fkm）", fare, metres / 1000));
            found.add(map("id", "Company:" + COMPANIES[i][0], "databaseId", Integer.parseInt(COMPANIES[i][0]), "name", COMPANIES[i][1],
                    "bookingAvailable", bookable, "logoImageUrl", "", "netPayAvailable", true, "netPayTypes", bookable ? new String[]{"ca", "gp", "dp", "bi"} : new String[]{"ca", "gp"},
                    "ratingAverage", 4.0 + i * 0.2, "isAutoDispatch", true, "pickupFareDescription", pickupFare,
                    "bookingFareDescription", String.format(Locale.JAPAN, "予約料金 %d円", Math.round(400 * rate)),
                    "actionAfterArrival", new Object[]{map("keyName", "WAITING", "text", "乗車地で待機"), map("keyName", "VISITING", "text", "到着を連絡")},
                    "immediateCarTypes", types, "bookingCarTypes", bookable ? types : null, "fare", fare, "distance", Math.round(metres),
                    "routes", path == null ? null : map("NORMAL", Collections.singletonList(map("name", Geo.encodePolyline(path), "label",
                            String.format(Locale.JAPAN, "%,d円", fare), "distance", metres, "sequence", 1, "info", "NORMAL_ROAD")))));
        }
        return found;
    }

    private Object companiesAround(Call c) throws ApiError {
        Long booking = checkedBookingTime(c.query.get("booking_datetime"));
        String dLat = c.query.get("dropoff_latitude"), dLng = c.query.get("dropoff_longitude");
        double[] dropoff = dLat == null || dLng == null ? null : new double[]{Double.parseDouble(dLat), Double.parseDouble(dLng)};
        List<Map<String, Object>> companies = companiesFor(c.coordinate(1), c.coordinate(2), dropoff, booking);
        Map<String, Object> cheapest = null;
        for (Map<String, Object> company : companies) {
            if (company.get("fare") != null && (cheapest == null || (Long) company.get("fare") < (Long) cheapest.get("fare"))) {
                cheapest = company;
            }
        }
        for (Map<String, Object> company : companies) {
            company.put("suggestion", cheapest == null || cheapest == company ? null : map("__typename", "OrderParametersSuggestion",
                    "measureId", "cheaper-" + cheapest.get("databaseId"), "title", "より安い会社があります", "linkPath", "COMPANY_LIST",
                    "description", String.format(Locale.JAPAN, "%sなら概算 %,d円", cheapest.get("name"), (Long) cheapest.get("fare"))));
        }
        return map("companies", companies, "recommendedCompanyId", cheapest == null ? null : cheapest.get("databaseId"));
    }

    private static double[] point(JsonElement place) {
        if (place == null || !place.isJsonObject()) {
            return null;
        }
        JsonObject o = place.getAsJsonObject();
        return new double[]{o.get("latitude").getAsDouble(), o.get("longitude").getAsDouble()};
    }

    /** Places the order of the body: the company must serve the pickup at that time and run the car type. */
    private Object order(Call c) throws ApiError {
        double[] pickup = point(c.body.get("pickup")), dropoff = point(c.body.get("dropoff"));
        if (pickup == null) {
            throw new ApiError(400, "E0400", "入力エラー", "pickup が必要です");
        }
        JsonElement bookingText = c.body.get("booking_datetime");
        Long booking = checkedBookingTime(bookingText == null || bookingText.isJsonNull() ? null : bookingText.getAsString());
        String companyId = c.string("company_id"), carType = c.string("car_type");
        Map<String, Object> company = null;
        for (Map<String, Object> candidate : companiesFor(pickup[0], pickup[1], dropoff, booking)) {
            if (candidate.get("databaseId").toString().equals(companyId)) {
                company = candidate;
            }
        }
        if (company == null) {
            throw new ApiError(400, "E0312", "配車エラー", "この会社はこの乗車地・日時の配車を受け付けていません");
        }
        boolean runs = false;
        for (Object type : (List<?>) company.get("immediateCarTypes")) {
            runs |= carType.equals(((Map<?, ?>) type).get("keyName"));
        }
        if (!runs) {
            throw new ApiError(400, "E0313", "配車エラー", "この会社はこの車種を扱っていません");
        }
        Order order = orders.get(placeOrder(c.account.token, pickup[0], pickup[1]));
        order.dropoff = dropoff;
        order.companyId = companyId;
        order.carType = carType;
        order.payment = c.body.has("payment") ? c.body.get("payment").getAsString() : null;
        order.bookingTime = booking;
        order.couponId = heldCoupon(c);
        return map("orderId", order.id);
    }

    /** The coupon the body names ("coupon_id", its databaseId), which must be one of the caller's not yet expired; null without one. */
    private String heldCoupon(Call c) throws ApiError {
        JsonElement id = c.body.get("coupon_id");
        if (id == null || id.isJsonNull()) {
            return null;
        }
        synchronized (c.account.coupons) {
            for (HeldCoupon coupon : c.account.coupons) {
                if (Integer.toString(coupon.number).equals(id.getAsString()) && coupon.endsAt > now()) {
                    return id.getAsString();
                }
            }
        }
        throw new ApiError(400, "E0400", "クーポンエラー", "このクーポンは使えません");
    }

    /** The orders of the account of the token, as placed: id, pickup, dropoff, companyId, carType, payment, bookingTime, couponId. */
    public List<Map<String, Object>> ordersOf(String token) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.owner == account(token)) {
                mine.add(map("id", order.id, "pickup", order.pickup, "dropoff", order.dropoff, "companyId", order.companyId,
                        "carType", order.carType, "payment", order.payment, "bookingTime", order.bookingTime, "couponId", order.couponId));
            }
        }
        return mine;
    }

    private static final int HISTORY_PAGE = 20;

    /**
     * The caller's orders not hidden, newest first, a page of HISTORY_PAGE from the offset
     * {@code request_id}. An order is DISPATCHING until it ends (stateOf: done, no car found or
     * cancelled) and COMPLETED from then on. No order here has a booking time, so none is RESERVED.
     */
    private Object history(Call c) throws ApiError {
        List<Order> mine = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.owner == c.account && !order.hidden) {
                mine.add(order);
            }
        }
        mine.sort((a, b) -> a.createdAt != b.createdAt ? Long.compare(b.createdAt, a.createdAt) : b.id.compareTo(a.id));
        int from;
        try {
            from = Integer.parseInt(c.query.getOrDefault("request_id", "0"));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "E0400", "入力エラー", "request_id が正しくありません");
        }
        long time = now();
        List<Object> page = new ArrayList<>();
        for (Order order : mine.subList(Math.min(Math.max(from, 0), mine.size()), Math.min(Math.max(from, 0) + HISTORY_PAGE, mine.size()))) {
            boolean arrived = stateOf(order, time).ended();
            String address;
            try {
                address = (String) reverseGeocode(order.pickup[0], order.pickup[1]).get("address");
            } catch (ApiError e) {
                address = String.format(Locale.ROOT, "%.5f, %.5f", order.pickup[0], order.pickup[1]);
            }
            page.add(map("orderId", order.id, "status", arrived ? "COMPLETED" : "DISPATCHING", "pickupAddress", address,
                    "orderTime", format(order.createdAt), "bookingTime", null, "isRoundTrip", false, "returnOrder", null));
        }
        int next = Math.max(from, 0) + HISTORY_PAGE;
        return map("orders", page, "nextRequestId", next < mine.size() ? Integer.toString(next) : null);
    }

    /** Hides one of the caller's orders from its history. */
    private Object hideOrder(Call c) throws ApiError {
        Order order = ownOrder(c);
        order.hidden = true;
        return map("orderId", order.id);
    }

    /** The car of the order where stateOf puts it (none while no car is sent); isDispatchFailure once none was found. */
    private Object moving(Call c) throws ApiError {
        Order order = ownOrder(c);
        long time = now();
        OrderState state = stateOf(order, time);
        List<Object> movings = new ArrayList<>();
        if (state.car != null) {
            movings.add(map("radioNumber", order.car.get("radioNumber"), "vehiclePlateNumber", order.car.get("vehiclePlateNumber"),
                    "latitude", state.car[0], "longitude", state.car[1], "imageUrl", null, "direction", Geo.compass(state.car[2]),
                    "updateTime", format(time)));
        }
        return map("order", map("isDispatchFailure", state.stage == Stage.NO_CAR), "movings", movings);
    }

    // ---- dispatch

    /** The stages of an order: searching for a car, then the car's way to the pickup and the ride; three ends. */
    enum Stage { SEARCHING, DISPATCHED, ARRIVING, ARRIVED, RIDING, DONE, NO_CAR, CANCELED }

    /** How long the server asks the cars around before it sends the nearest one (or finds none). */
    static final long SEARCH_MS = 10_000;
    /** The car is ARRIVING once this close to the pickup point. */
    static final double ARRIVING_WITHIN_M = 300;
    /** The car waits at the pickup this long before the ride begins. */
    static final long BOARDING_MS = 5 * 60_000L;
    /** A ride with no drop-off given takes this long. */
    static final long RIDE_WITHOUT_DROPOFF_MS = 10 * 60_000L;
    /** A cancel is free while searching and this many minutes after the car is sent; later it costs cancelFee. */
    static final int FREE_CANCEL_MINUTES = 2;

    /** An order at one time: its stage, the car's point and bearing (null without a car), the times it reached each stage. */
    static final class OrderState {
        Stage stage;
        double[] car;
        Long dispatchedAt, arrivalAt, rideStartAt, rideEndAt;
        double carToPickupM, rideM, ridePathM;

        boolean ended() {
            return stage == Stage.DONE || stage == Stage.NO_CAR || stage == Stage.CANCELED;
        }

        boolean cancellable() {
            return stage.ordinal() <= Stage.ARRIVED.ordinal();
        }
    }

    /**
     * The one place an order's state is worked out, from its data and the clock: SEARCHING for SEARCH_MS, then
     * NO_CAR (no car around was free when it was placed) or DISPATCHED, the car driving the street path to the pickup at CAR_SPEED_MPS
     * (ARRIVING within ARRIVING_WITHIN_M), ARRIVED and waiting BOARDING_MS, RIDING the street path to the drop-off,
     * DONE; CANCELED from the moment it was cancelled, the car stopping where it was.
     */
    OrderState stateOf(Order order, long time) {
        OrderState s = new OrderState();
        long at = order.cancelledAt == null ? time : Math.min(time, order.cancelledAt);
        if (order.car == null) {
            s.stage = at - order.createdAt < SEARCH_MS ? Stage.SEARCHING : Stage.NO_CAR;
        } else {
            double toPickup = Geo.length(order.path);
            s.dispatchedAt = order.createdAt + SEARCH_MS;
            s.arrivalAt = s.dispatchedAt + Math.round(toPickup / CAR_SPEED_MPS * 1000);
            s.rideStartAt = s.arrivalAt + BOARDING_MS;
            List<double[]> ride = order.dropoff == null ? null : Geo.streetPath(order.pickup, order.dropoff);
            s.ridePathM = ride == null ? 0 : Geo.length(ride);
            s.rideEndAt = s.rideStartAt + (ride == null ? RIDE_WITHOUT_DROPOFF_MS : Math.round(s.ridePathM / CAR_SPEED_MPS * 1000));
            double driven = Math.max(0, at - s.dispatchedAt) / 1000.0 * CAR_SPEED_MPS;
            s.carToPickupM = Math.max(0, toPickup - driven);
            if (at < s.arrivalAt) {
                s.car = Geo.along(order.path, driven);
                s.stage = at < s.dispatchedAt ? Stage.SEARCHING : s.carToPickupM <= ARRIVING_WITHIN_M ? Stage.ARRIVING : Stage.DISPATCHED;
            } else if (at < s.rideStartAt) {
                s.car = Geo.along(order.path, toPickup);
                s.stage = Stage.ARRIVED;
            } else {
                s.rideM = ride == null ? 0 : Math.min(s.ridePathM, (at - s.rideStartAt) / 1000.0 * CAR_SPEED_MPS);
                s.car = ride == null ? Geo.along(order.path, toPickup) : Geo.along(ride, s.rideM);
                s.stage = at < s.rideEndAt ? Stage.RIDING : Stage.DONE;
            }
        }
        if (order.cancelledAt != null) {
            s.stage = Stage.CANCELED;
        }
        return s;
    }

    /** The company of the order: the one it was placed with, else the first. Id, name, rate. */
    private static String[] companyOf(Order order) {
        String[] company = company(order.companyId);
        return company == null ? COMPANIES[0] : company;
    }

    /** The company of the id (id, name, rate), or null. */
    private static String[] company(String id) {
        for (String[] company : COMPANIES) {
            if (company[0].equals(id)) {
                return company;
            }
        }
        return null;
    }

    /** A company's phone number, the same in the phone book and on its orders. */
    private static String phoneOf(String[] company) {
        return "03-5" + company[0].substring(1) + "-" + company[0];
    }

    /** What a cancel costs at this state: free while searching and FREE_CANCEL_MINUTES after the car is sent. */
    private static long cancelFee(Order order, OrderState s, long time) {
        if (s.dispatchedAt == null || time < s.dispatchedAt + FREE_CANCEL_MINUTES * 60_000L) {
            return 0;
        }
        return Math.round(500 * Double.parseDouble(companyOf(order)[2]) / 10) * 10;
    }

    /** The fare at the company's rate: the pickup fee and 500 yen plus 420 yen a kilometre of the ride. */
    private static long fare(Order order, double metres) {
        double rate = Double.parseDouble(companyOf(order)[2]);
        return Math.round(300 * rate) + (long) Math.ceil((500 + 420 * metres / 1000) * rate / 10) * 10;
    }

    private static final String[] DRIVERS = {"佐藤 健", "鈴木 一郎", "高橋 誠", "田中 浩", "渡辺 修", "伊藤 勇"};
    private static final String[][] CARS = {{"クラウン", "黒"}, {"JPN TAXI", "藍"}, {"プリウス", "白"}};

    private Map<String, Object> placeJson(double[] p) {
        if (p == null) {
            return null;
        }
        String address;
        try {
            address = (String) reverseGeocode(p[0], p[1]).get("address");
        } catch (ApiError e) {
            address = String.format(Locale.ROOT, "%.5f, %.5f", p[0], p[1]);
        }
        return map("latitude", p[0], "longitude", p[1], "address", address);
    }

    private static String time(Long millis) {
        return millis == null ? null : format(millis);
    }

    /**
     * GET /v3/orders/{id}: the order as stateOf puts it at this time. status is the DispatchStatus label, phase the
     * stage in lower case; cancelFee is what a cancel costs now (0: free), or what was charged once cancelled; fare
     * is the total once done (0 before). The shapes are in the README's server section.
     */
    Map<String, Object> orderJson(Order order, long time) {
        OrderState s = stateOf(order, time);
        String[] company = companyOf(order);
        boolean sent = s.car != null && s.stage != Stage.SEARCHING;
        Map<String, Object> car = null;
        if (sent) {
            int n = Math.abs(((String) order.car.get("radioNumber")).hashCode());
            car = map("latitude", s.car[0], "longitude", s.car[1], "direction", Geo.compass(s.car[2]),
                    "distanceToPickup", Math.round(s.carToPickupM), "driverName", DRIVERS[n % DRIVERS.length],
                    "carName", CARS[n % CARS.length][0], "carColor", CARS[n % CARS.length][1]);
        }
        boolean rode = s.stage == Stage.RIDING || s.stage == Stage.DONE;
        String status = s.stage == Stage.SEARCHING ? "FINDING" : s.stage == Stage.NO_CAR ? "DISPATCH_FAILED"
                : s.stage == Stage.CANCELED ? "CANCELED" : "SUCCEEDED";
        Long freeUntil = s.dispatchedAt == null ? null : s.dispatchedAt + FREE_CANCEL_MINUTES * 60_000L;
        return map("orderId", order.id, "status", status, "phase", s.stage.name().toLowerCase(Locale.ROOT),
                "companyId", Integer.parseInt(company[0]), "companyName", company[1], "companyPhoneNumber", phoneOf(company),
                "carType", order.carType == null ? "sedan" : order.carType, "payment", order.payment,
                "radioNumber", sent ? order.car.get("radioNumber") : null, "vehiclePlateNumber", sent ? order.car.get("vehiclePlateNumber") : null,
                "car", car, "pickup", placeJson(order.pickup), "dropoff", placeJson(order.dropoff),
                "orderTime", format(order.createdAt), "dispatchedTime", sent ? time(s.dispatchedAt) : null,
                "arrivalDateTime", time(s.arrivalAt), "rideStartTime", time(s.rideStartAt), "rideEndTime", time(s.rideEndAt),
                "bookingTime", time(order.bookingTime), "cancellable", s.cancellable(),
                "cancelFee", order.cancelledAt != null ? order.cancelFee : s.cancellable() ? cancelFee(order, s, time) : 0,
                "freeCancellableMinutes", FREE_CANCEL_MINUTES, "freeCancellableTime", time(freeUntil),
                "cancelReason", order.cancelReason, "cancelledTime", time(order.cancelledAt),
                "fareEstimate", order.dropoff == null ? null : fare(order, s.ridePathM),
                "meter", rode ? fare(order, s.rideM) : null, "fare", s.stage == Stage.DONE ? fare(order, s.rideM) : 0, "rating", order.rating);
    }

    /** POST /v3/orders/{id}/cancel {reason}: cancels while the rider has not boarded, charging cancelFee; answers the order. */
    private Object cancelOrder(Call c) throws ApiError {
        Order order = ownOrder(c);
        synchronized (order) {
            long time = now();
            OrderState s = stateOf(order, time);
            if (!s.cancellable()) {
                throw new ApiError(400, "E0321", "キャンセルエラー", "この注文はキャンセルできません");
            }
            JsonElement reason = c.body.get("reason");
            order.cancelReason = reason == null || reason.isJsonNull() ? null : reason.getAsString();
            order.cancelFee = cancelFee(order, s, time);
            order.cancelledAt = time;
            return orderJson(order, time);
        }
    }

    // ---- result

    /** POST /v3/orders/{id}/review {rating, ...}: once the ride is done, keeps the rider's 1-5 stars (once). */
    private Object reviewOrder(Call c) throws ApiError {
        Order order = ownOrder(c);
        synchronized (order) {
            if (stateOf(order, now()).stage != Stage.DONE || order.rating != null) {
                throw new ApiError(400, "E0331", "評価エラー", "この注文は評価できません");
            }
            JsonElement rating = c.body.get("rating");
            int stars = rating == null || rating.isJsonNull() ? 0 : rating.getAsInt();
            if (stars < 1 || stars > 5) {
                throw new ApiError(400, "E0332", "評価エラー", "評価は1から5で選んでください");
            }
            order.rating = stars;
            // A happy rider is asked for a store review.
            return map("isShowStoreReview", stars >= 4);
        }
    }

    /** The rating the rider gave an order (null: none yet). */
    public Integer ratingOf(String orderId) {
        return orders.get(orderId).rating;
    }

    // ---------------------------------------------------------------- fares, maps and places

    private Object flatRate(Call c) throws ApiError {
        double lat = c.coordinate(1), lng = c.coordinate(2);
        Geo.Place airport = Geo.byId(c.path.group(3));
        if (airport == null || !"airport".equals(airport.types[0])) {
            throw new ApiError(404, "E0404", "定額運賃", "空港コードが正しくありません: " + c.path.group(3));
        }
        String course = c.path.group(4);
        boolean fromAirport = course.equalsIgnoreCase("from") || course.equals("1") || course.equalsIgnoreCase("arrival");
        Calendar booking = bookingTime(c.path.group(5));
        int hour = booking.get(Calendar.HOUR_OF_DAY);
        double night = hour >= 22 || hour < 5 ? 1.2 : 1.0;
        double[] point = {lat, lng}, port = {airport.lat, airport.lng};
        double metres = Geo.length(fromAirport ? Geo.streetPath(port, point) : Geo.streetPath(point, port));
        Geo.Place area = Geo.nearest(lat, lng);
        List<Object> companies = new ArrayList<>(), areas = new ArrayList<>();
        if (metres <= 150000 && Geo.distance(lat, lng, area.lat, area.lng) <= SERVICE_RADIUS_M) {
            long lowest = Long.MAX_VALUE;
            for (String[] company : COMPANIES) {
                long fare = (long) Math.ceil((3000 + 350 * metres / 1000 * Double.parseDouble(company[2])) * night / 100) * 100;
                lowest = Math.min(lowest, fare);
                companies.add(map("companyId", company[0], "name", company[1], "fare", fare, "currency", "JPY", "airportCode",
                        airport.id.toUpperCase(Locale.ROOT), "course", fromAirport ? "from" : "to", "distance", Math.round(metres),
                        "nightSurcharge", night > 1, "bookingDatetime", format(booking.getTimeInMillis())));
            }
            areas.add(map("areaId", area.id, "name", area.vicinity(), "prefecture", area.prefecture, "city", area.city, "lowestFare", lowest));
        }
        return map("FlatRateCompanys", companies, "Areas", areas);
    }

    private Calendar bookingTime(String text) throws ApiError {
        Calendar cal = Calendar.getInstance(JST, Locale.JAPAN);
        cal.setTimeInMillis(now());
        String digits = text.replaceAll("[^0-9]", "");
        if (text.equalsIgnoreCase("now") || digits.isEmpty() || digits.matches("0+")) {
            return cal;
        }
        if (digits.length() < 12) {
            throw new ApiError(400, "E0400", "入力エラー", "予約日時が正しくありません: " + text);
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmm", Locale.ROOT);
            f.setTimeZone(JST);
            f.setLenient(false);
            cal.setTime(f.parse(digits.substring(0, 12)));
            return cal;
        } catch (ParseException e) {
            throw new ApiError(400, "E0400", "入力エラー", "予約日時が正しくありません: " + text);
        }
    }

    /** Google Directions subset: one leg per pair of consecutive points, each a street-like path. */
    private Object directions(Call c) {
        List<double[]> stops = new ArrayList<>();
        stops.add(Geo.parsePoint(c.query.get("origin")));
        String waypoints = c.query.get("waypoints");
        if (waypoints != null && !waypoints.isEmpty()) {
            for (String w : waypoints.split("\\|")) {
                // Only the optimize: flag is skipped here, and the stops keep the order given. The
                // Directions API would also reorder them and report waypoint_order.
                if (!w.startsWith("optimize:")) {
                    stops.add(Geo.parsePoint(w));
                }
            }
        }
        stops.add(Geo.parsePoint(c.query.get("destination")));
        // Any point that parsePoint cannot read answers INVALID_REQUEST here. The Directions API
        // answers NOT_FOUND for an origin, destination or waypoint it cannot geocode, and keeps
        // INVALID_REQUEST for a missing or malformed parameter.
        if (stops.contains(null)) {
            return map("status", "INVALID_REQUEST", "routes", new ArrayList<>());
        }
        // Avoiding highways only lowers the speed that the durations assume, and the path stays
        // the same. The Directions API would route around highways instead.
        boolean avoidHighways = c.query.containsKey("avoid") && c.query.get("avoid").contains("highways");
        double speed = (avoidHighways ? 24 : 32) / 3.6;
        List<double[]> overview = new ArrayList<>();
        overview.add(stops.get(0));
        List<Object> legs = new ArrayList<>();
        for (int i = 1; i < stops.size(); i++) {
            List<double[]> path = Geo.streetPath(stops.get(i - 1), stops.get(i));
            if (Geo.length(path) > 500000) {
                return map("status", "ZERO_RESULTS", "routes", new ArrayList<>());
            }
            List<Object> steps = new ArrayList<>();
            for (int s = 1; s < path.size(); s++) {
                double m = Geo.length(path.subList(s - 1, s + 1));
                // Distance and duration carry only value (metres, seconds). The Directions API
                // adds a text form to each, and its steps also carry instructions and a polyline.
                steps.add(map("distance", map("value", Math.round(m)), "duration", map("value", Math.round(m / speed)),
                        "start_location", latLng(path.get(s - 1)), "end_location", latLng(path.get(s)), "travel_mode", "DRIVING"));
                overview.add(path.get(s));
            }
            double m = Geo.length(path);
            // Always given here, as 1.25 times the duration. The Directions API gives
            // duration_in_traffic only for a request with a departure time.
            legs.add(map("distance", map("value", Math.round(m)), "duration", map("value", Math.round(m / speed)),
                    "duration_in_traffic", map("value", Math.round(m / speed * 1.25)),
                    "start_location", latLng(path.get(0)), "end_location", latLng(path.get(path.size() - 1)), "steps", steps));
        }
        // Only legs and the overview polyline are built. The Directions API's route also has
        // bounds, summary, warnings and waypoint_order.
        Map<String, Object> route = map("legs", legs, "overview_polyline", map("points", Geo.encodePolyline(overview)));
        return map("status", "OK", "routes", new Object[]{route});
    }

    /** Places of the gazetteer whose name, reading or address holds the input, nearest to the location first. */
    private Object autocomplete(Call c) {
        String input = c.query.get("input");
        if (input == null || input.trim().isEmpty()) {
            return map("status", "INVALID_REQUEST", "predictions", new ArrayList<>());
        }
        double[] at = Geo.parsePoint(c.query.get("location"));
        List<Geo.Place> found = new ArrayList<>();
        for (Geo.Place p : Geo.PLACES) {
            if (p.matches(input)) {
                found.add(p);
            }
        }
        // Every match is kept and sorted nearest first. The Places API uses location only as a
        // bias (with radius) and does not order its predictions strictly by distance.
        if (at != null) {
            found.sort((a, b) -> Double.compare(Geo.distance(at[0], at[1], a.lat, a.lng), Geo.distance(at[0], at[1], b.lat, b.lng)));
        }
        List<Object> predictions = new ArrayList<>();
        // Geometry, name and vicinity are not part of the Places API's predictions, which carry
        // matched_substrings and structured_formatting instead.
        for (Geo.Place p : found.subList(0, Math.min(5, found.size()))) {
            predictions.add(map("description", p.name + ", " + p.vicinity(), "place_id", p.id, "name", p.name, "types", p.types,
                    "terms", new Object[]{map("offset", 0, "value", p.name), map("offset", p.name.length() + 2, "value", p.vicinity())},
                    "geometry", map("location", latLng(new double[]{p.lat, p.lng})), "vicinity", p.vicinity(), "icon", null));
        }
        return map("status", predictions.isEmpty() ? "ZERO_RESULTS" : "OK", "predictions", predictions);
    }

    // ---- search

    private Object placeDetails(Call c) {
        // A missing placeid also answers NOT_FOUND here. The Places API answers INVALID_REQUEST
        // when the place id is missing.
        String id = c.query.get("placeid");
        for (Geo.Place p : Geo.PLACES) {
            if (p.id.equals(id)) {
                return map("status", "OK", "result", map("place_id", p.id, "name", p.name, "types", p.types,
                        "geometry", map("location", latLng(new double[]{p.lat, p.lng})), "vicinity", p.vicinity()));
            }
        }
        return map("status", "NOT_FOUND", "result", null);
    }

    /** The nearest area of the table, with the block and house numbers worked out from the coordinate. */
    Map<String, Object> reverseGeocode(double lat, double lng) throws ApiError {
        Geo.Place area = Geo.nearest(lat, lng);
        if (Geo.distance(lat, lng, area.lat, area.lng) > SERVICE_RADIUS_M) {
            throw new ApiError(404, "E0404", "住所検索", "この地点の住所は見つかりません");
        }
        String banchi = Integer.toString(1 + (int) (Math.abs(lat) * 10000) % 40), gou = Integer.toString(1 + (int) (Math.abs(lng) * 10000) % 30);
        return map("countryCode", "JP", "prefecture", area.prefecture, "city", area.city, "town", area.town, "choume", area.choume,
                "banchi", banchi, "gou", gou, "building", null,
                "address", area.prefecture + area.city + area.town + area.choume + "丁目" + banchi + "-" + gou);
    }

    /** Saves a place for the account of the token, its address worked out from the point; the last shortcut saved is the one answered. */
    public void saveFavorite(String token, double lat, double lng, String name, boolean shortcut) {
        try {
            saveFavorite(account(token), lat, lng, name, shortcut);
        } catch (ApiError e) {
            throw new IllegalArgumentException(e.getMessage());
        }
    }

    private Map<String, Object> saveFavorite(Account account, double lat, double lng, String name, boolean shortcut) throws ApiError {
        Map<String, Object> place = reverseGeocode(lat, lng);
        place.put("displayAddress", place.remove("address"));
        place.putAll(map("id", ids.getAndIncrement(), "latitude", lat, "longitude", lng, "name", name, "isShortcut", shortcut));
        account.favorites.add(place);
        return place;
    }

    private Object shortcut(Call c) {
        Map<String, Object> found = null;
        synchronized (c.account.favorites) {
            for (Map<String, Object> place : c.account.favorites) {
                if ((Boolean) place.get("isShortcut")) {
                    found = place;
                }
            }
        }
        return map("favoritePlace", found);
    }

    // ---- more: linked services

    /** The saved place that the linked service of {@code service} orders to for the account of {@code token}; null when none. */
    public Integer linkServiceSpotOf(String token, String service) {
        return account(token).linkServiceSpots.get(service);
    }

    /** The service's meeting spot: its id and the saved place, both null when none is set or the place was removed since. */
    private Object linkServiceConfig(Call c) {
        Integer id = c.account.linkServiceSpots.get(c.path.group(1));
        Map<String, Object> place = id == null ? null : favoriteOf(c.account, id);
        return map("spotId", place == null ? null : id, "meetingPoint", place);
    }

    /** Sets the service's meeting spot to the posted spotId, which must be one of the caller's saved places. */
    private Object updateLinkServiceConfig(Call c) throws ApiError {
        JsonElement id = c.body.get("spotId");
        if (id == null || !id.isJsonPrimitive() || favoriteOf(c.account, id.getAsInt()) == null) {
            throw new ApiError(404, "E0404", "お気に入り", "このお気に入りは見つかりません");
        }
        c.account.linkServiceSpots.put(c.path.group(1), id.getAsInt());
        return linkServiceConfig(c);
    }

    private static Map<String, Object> favoriteOf(Account account, int id) {
        synchronized (account.favorites) {
            for (Map<String, Object> place : account.favorites) {
                if (((Number) place.get("id")).intValue() == id) {
                    return place;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- driver messages

    /** Puts a message on an order, to be offered to its rider for sending to the driver. Returns its id. */
    public String putDriverMessage(String orderId, String text) {
        String id = Integer.toString(100000 + ids.getAndIncrement());
        orders.get(orderId).driverMessages.add(map("messageId", id, "text", text));
        return id;
    }

    /** The texts the rider sent to the driver of the order, oldest first. */
    public List<String> sentDriverMessages(String orderId) {
        return orders.get(orderId).sentMessages;
    }

    private Order ownOrder(Call c) throws ApiError {
        Order order = orders.get(c.path.group(1));
        if (order == null || order.owner != c.account) {
            throw new ApiError(404, "E0404", "注文エラー", "注文が見つかりません");
        }
        return order;
    }

    private Object driverMessages(Call c) throws ApiError {
        return map("messages", ownOrder(c).driverMessages);
    }

    private Object sendDriverMessage(Call c) throws ApiError {
        Order order = ownOrder(c);
        for (Map<String, Object> message : order.driverMessages) {
            if (message.get("messageId").equals(c.path.group(2))) {
                order.sentMessages.add((String) message.get("text"));
                return null;
            }
        }
        throw new ApiError(404, "E0404", "メッセージエラー", "メッセージが見つかりません");
    }

    // ---------------------------------------------------------------- coupons

    private static final int COUPON_PAGE = 20, MAX_COUPON_PAGE = 100;

    /** Gives the account of the token a coupon of amount yen, valid to the end of the day validDays from now (Japan time). Returns its id. */
    public String giveCoupon(String token, int amount, int validDays) {
        return give(account(token), amount, validDays).id();
    }

    /** Publishes a code that adds a coupon of amount yen, valid for validDays, to each account that enters it. */
    public void publishCouponCode(String code, int amount, int validDays) {
        couponCodes.put(code.trim().toUpperCase(Locale.ROOT), new int[]{amount, validDays});
    }

    private HeldCoupon give(Account account, int amount, int validDays) {
        if (amount <= 0 || validDays < 0) {
            throw new IllegalArgumentException("amount must be positive and validDays not negative");
        }
        Calendar end = Calendar.getInstance(JST, Locale.JAPAN);
        end.setTimeInMillis(now());
        end.add(Calendar.DAY_OF_MONTH, validDays);
        end.set(Calendar.HOUR_OF_DAY, 23);
        end.set(Calendar.MINUTE, 59);
        end.set(Calendar.SECOND, 59);
        end.set(Calendar.MILLISECOND, 0);
        HeldCoupon coupon = new HeldCoupon(ids.getAndIncrement(), amount, end.getTimeInMillis());
        account.coupons.add(coupon);
        return coupon;
    }

    /**
     * The caller's coupons not yet expired, in the order received: up to {@code limit} after the
     * one whose {@code cursor} is given (from the first without one), and how many it holds in all.
     */
    private Object coupons(Call c) throws ApiError {
        int limit;
        try {
            limit = Integer.parseInt(c.query.getOrDefault("limit", Integer.toString(COUPON_PAGE)));
        } catch (NumberFormatException e) {
            throw new ApiError(400, "E0400", "入力エラー", "limit が正しくありません");
        }
        String cursor = c.query.get("cursor");
        long time = now();
        List<HeldCoupon> usable = new ArrayList<>();
        synchronized (c.account.coupons) {
            for (HeldCoupon coupon : c.account.coupons) {
                if (coupon.endsAt > time) {
                    usable.add(coupon);
                }
            }
        }
        // Numbers grow in the order received, so the coupons after a cursor are those numbered above it.
        int after;
        try {
            after = cursor == null || cursor.isEmpty() ? 0 : Integer.parseInt(cursor);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "E0400", "入力エラー", "cursor が正しくありません: " + cursor);
        }
        SimpleDateFormat iso = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX", Locale.ROOT);
        iso.setTimeZone(JST);
        List<Object> page = new ArrayList<>();
        for (HeldCoupon coupon : usable) {
            if (coupon.number <= after || page.size() >= Math.max(1, Math.min(limit, MAX_COUPON_PAGE))) {
                continue;
            }
            String end = iso.format(new Date(coupon.endsAt));
            page.add(map("id", coupon.id(), "databaseId", Integer.toString(coupon.number), "amount", coupon.amount,
                    "imageFileName", "yen_" + coupon.amount + ".png", "endDateTime", end, "cursor", Integer.toString(coupon.number)));
        }
        return map("coupons", page, "totalCount", usable.size());
    }

    /** Adds the coupon of a published code to the caller; an unknown code answers E0404, a code the caller already added E0400. */
    private Object addCoupon(Call c) throws ApiError {
        String code = c.path.group(1).trim().toUpperCase(Locale.ROOT);
        int[] offer = couponCodes.get(code);
        if (offer == null) {
            throw new ApiError(404, "E0404", "クーポンエラー", "クーポンコードが正しくありません");
        }
        synchronized (c.account.addedCouponCodes) {
            if (c.account.addedCouponCodes.containsKey(code)) {
                throw new ApiError(400, "E0400", "クーポンエラー", "このクーポンは登録済みです");
            }
            HeldCoupon coupon = give(c.account, offer[0], offer[1]);
            c.account.addedCouponCodes.put(code, coupon.number);
            return map("id", coupon.id());
        }
    }

    // ---------------------------------------------------------------- drawer: favourites, callable companies, referral code

    /** Saves the posted place (a MeetingPoint: its point, name and details) for the caller; the address is worked out from the point. */
    private Object addFavorite(Call c) throws ApiError {
        JsonElement lat = c.body.get("latitude"), lng = c.body.get("longitude");
        if (lat == null || lng == null || !lat.isJsonPrimitive() || !lng.isJsonPrimitive()) {
            throw new ApiError(400, "E0400", "入力エラー", "地点が必要です");
        }
        String name = c.string("name").trim();
        if (name.isEmpty()) {
            throw new ApiError(400, "E0400", "入力エラー", "名前を入力してください");
        }
        JsonElement shortcut = c.body.get("isShortcut");
        Map<String, Object> place = saveFavorite(c.account, lat.getAsDouble(), lng.getAsDouble(), name,
                shortcut != null && shortcut.getAsBoolean());
        for (String key : new String[]{"building", "meetingSpot", "visit"}) {
            JsonElement value = c.body.get(key);
            place.put(key, value == null || value.isJsonNull() ? null : value.getAsString());
        }
        return place;
    }

    private Object removeFavorite(Call c) throws ApiError {
        int id = Integer.parseInt(c.path.group(1));
        synchronized (c.account.favorites) {
            if (!c.account.favorites.removeIf(place -> ((Number) place.get("id")).intValue() == id)) {
                throw new ApiError(404, "E0404", "お気に入り", "このお気に入りは見つかりません");
            }
        }
        return map("id", id);
    }

    /** The server's companies among the asked ids (comma-separated, in the asked order), each with its phone number. */
    private Object phoneBook(Call c) {
        List<Object> found = new ArrayList<>();
        for (String id : c.query.getOrDefault("company_ids", "").split(",")) {
            String[] company = company(id.trim());
            if (company != null) {
                found.add(map("companyId", company[0], "name", company[1], "phoneNumber", phoneOf(company)));
            }
        }
        return found;
    }

    // ---- push, notification setting and driver call

    /** The push token the app registered for the account of {@code token}, or null. */
    public String pushTokenOf(String token) {
        Account account = accounts.get(token);
        return account == null ? null : account.pushToken;
    }

    /** Whether the account of {@code token} lets the app notify, as the app last told; null before it told. */
    public Boolean notificationsEnabledOf(String token) {
        Account account = accounts.get(token);
        return account == null ? null : account.notificationsEnabled;
    }

    /** The last voice access token issued to the account of {@code token}, or null. */
    public String voiceAccessTokenOf(String token) {
        Account account = accounts.get(token);
        return account == null ? null : account.voiceAccessToken;
    }

    /** A new access token of the voice service for the caller's account: the app registers for the driver's calls with it. */
    private Object voiceAccessToken(Call c) {
        String accessToken = newToken();
        c.account.voiceAccessToken = accessToken;
        return map("accessToken", accessToken);
    }

    private Object registerPushToken(Call c) throws ApiError {
        c.account.pushToken = c.string("token");
        return null;
    }

    private Object updateNotificationSetting(Call c) throws ApiError {
        JsonElement enabled = c.body.get("enabled");
        if (enabled == null || !enabled.isJsonPrimitive() || !enabled.getAsJsonPrimitive().isBoolean()) {
            throw new ApiError(400, "E0400", "入力エラー", "enabled が必要です");
        }
        c.account.notificationsEnabled = enabled.getAsBoolean();
        return null;
    }

    /** The caller's own code, made once from its token and published as a coupon code of 1000 yen for 30 days. */
    private Object referralCode(Call c) {
        synchronized (c.account) {
            if (c.account.referralCode == null) {
                c.account.referralCode = String.format(Locale.ROOT, "F%06X", c.account.token.hashCode() & 0xFFFFFF);
                couponCodes.put(c.account.referralCode, new int[]{1000, 30});
            }
        }
        return map("couponCode", c.account.referralCode);
    }

    // ---- street hail

    /** The code printed in each car of the companies: {@code ELRIREL-TAXI:<company id>:<car number>}. */
    private static final Pattern TAXI_CODE = Pattern.compile("ELRIREL-TAXI:([0-9]+):([0-9]{1,4})");

    /**
     * A street-hail order paid with the wallet: the scanned code names the taxi's company and car; the payment is
     * one of the caller's cards (or a wallet order id the caller was issued). The ride is kept as an order picked up
     * at the rider's location.
     */
    private Object walletOrder(Call c) throws ApiError {
        Matcher code = TAXI_CODE.matcher(c.body.has("qr_code_token") ? c.body.get("qr_code_token").getAsString() : "");
        String[] company = code.matches() ? company(code.group(1)) : null;
        if (company == null) {
            throw new ApiError(400, "E0601", "QRコードエラー", "このQRコードは読み取れません");
        }
        String paymentId = c.body.has("payment_id") ? c.body.get("payment_id").getAsString() : null;
        String netPayOrderId = c.body.has("netpay_order_id") ? c.body.get("netpay_order_id").getAsString() : null;
        boolean paid = netPayOrderId != null && c.account.walletOrderIds.contains(netPayOrderId);
        for (Map<String, Object> card : cardsOf(c.account.token)) {
            paid |= card.get("id").equals(paymentId);
        }
        if (!paid) {
            throw new ApiError(400, "E0602", "お支払い方法エラー", "登録されたお支払い方法を選んでください");
        }
        double[] at = point(c.body.get("location"));
        if (at == null) {
            throw new ApiError(400, "E0400", "入力エラー", "location が必要です");
        }
        Order order = orders.get(placeOrder(c.account.token, at[0], at[1]));
        order.companyId = company[0];
        order.carNumber = code.group(2);
        order.payment = paymentId != null ? paymentId : netPayOrderId;
        order.couponId = c.body.has("coupon_id") ? c.body.get("coupon_id").getAsString() : null;
        return map("order_database_id", order.id);
    }

    /** The caller's street-hail order: the company of the taxi. */
    private Object walletOrderDetail(Call c) throws ApiError {
        Order order = orders.get(c.path.group(1));
        String[] company = order == null ? null : company(order.companyId);
        if (company == null || order.owner != c.account || order.carNumber == null) {
            throw new ApiError(404, "E0404", "注文エラー", "注文が見つかりません");
        }
        // The companies have no icon on this server: the app shows its own company icon.
        return map("order_database_id", order.id, "company_name", company[1], "car_number", order.carNumber,
                "company_icon_url", null);
    }

    /** The street-hail orders of the account of the token: id, company, car number, payment and coupon. */
    public List<Map<String, Object>> walletOrdersOf(String token) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.owner == account(token) && order.carNumber != null) {
                mine.add(map("id", order.id, "companyId", order.companyId, "carNumber", order.carNumber,
                        "payment", order.payment, "couponId", order.couponId));
            }
        }
        return mine;
    }

    // ---------------------------------------------------------------- HTTP plumbing

    private void handle(HttpExchange ex) throws IOException {
        int status;
        String json;
        try {
            Object result = dispatch(ex);
            status = result == null ? 204 : 200;
            json = result == null ? null : gson.toJson(result);
        } catch (ApiError e) {
            status = e.status;
            json = gson.toJson(map("Status", e.status, "Message", e.getMessage(), "ErrorCode", e.code, "Title", e.title));
        } catch (RuntimeException e) {
            status = 500;
            json = gson.toJson(map("Status", 500, "Message", String.valueOf(e), "ErrorCode", "E0500", "Title", "サーバーエラー"));
        }
        if (verbose) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
        if (json == null) {
            ex.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            ex.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        }
        ex.close();
    }

    private Object dispatch(HttpExchange ex) throws ApiError, IOException {
        if (maintenance) {
            throw new ApiError(503, "E0503", "メンテナンス中", "ただいまメンテナンス中です。しばらくしてからご利用ください");
        }
        Account account = null;
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth != null) {
            account = auth.startsWith("Bearer ") ? accounts.get(auth.substring(7).trim()) : null;
            if (account == null) {
                throw new ApiError(401, "E0114", "認証エラー", "ログインの有効期限が切れました。もう一度ログインしてください");
            }
        }
        String path = ex.getRequestURI().getPath().replaceAll("/{2,}", "/");
        boolean pathKnown = false;
        for (Route route : routes) {
            Matcher m = route.pattern.matcher(path);
            if (!m.matches()) {
                continue;
            }
            pathKnown = true;
            if (!route.method.equals(ex.getRequestMethod())) {
                continue;
            }
            if (route.auth && account == null) {
                throw new ApiError(401, "E0114", "認証エラー", "ログインしてください");
            }
            return route.action.run(new Call(m, query(ex.getRequestURI().getRawQuery()), body(ex), account));
        }
        throw pathKnown ? new ApiError(405, "E0405", "リクエストエラー", "このメソッドは使えません: " + ex.getRequestMethod())
                : new ApiError(404, "E0404", "リクエストエラー", "存在しないAPIです: " + path);
    }

    private JsonObject body(HttpExchange ex) throws ApiError, IOException {
        String text;
        try (Scanner in = new Scanner(ex.getRequestBody(), "UTF-8")) {
            text = in.useDelimiter("\\A").hasNext() ? in.next().trim() : "";
        }
        if (text.isEmpty()) {
            return new JsonObject();
        }
        try {
            JsonObject body = gson.fromJson(text, JsonObject.class);
            return body == null ? new JsonObject() : body;
        } catch (JsonParseException | ClassCastException e) {
            throw new ApiError(400, "E0400", "リクエストエラー", "JSONが正しくありません");
        }
    }

    private static Map<String, String> query(String raw) throws UnsupportedEncodingException {
        Map<String, String> query = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                query.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return query;
    }

    private void route(String method, String pattern, boolean auth, Action action) {
        routes.add(new Route(method, Pattern.compile(pattern), auth, action));
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private static Map<String, Object> latLng(double[] p) {
        return map("lat", p[0], "lng", p[1]);
    }

    @SuppressWarnings("unchecked")
    private static double[] firstStep(Map<String, Object> car) {
        Map<String, Object> step = ((List<Map<String, Object>>) car.get("steps")).get(0);
        return new double[]{(Double) step.get("globalLat"), (Double) step.get("globalLng")};
    }

    private static String plate(Geo.Place area, String radio) {
        int n = Math.abs(radio.hashCode()) % 10000;
        return String.format(Locale.ROOT, "%s 500 あ %02d-%02d", area.city.replaceAll("[市区].*$", ""), n / 100, n % 100);
    }

    /** The time form the app parses: {@code yyyy-MM-dd'T'HH:mm:ssZZZ} in Japan time. */
    static String format(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.US);
        f.setTimeZone(JST);
        return f.format(new Date(millis));
    }

    private interface Action {
        Object run(Call call) throws ApiError;
    }

    private static final class Route {
        final String method;
        final Pattern pattern;
        final boolean auth;
        final Action action;

        Route(String method, Pattern pattern, boolean auth, Action action) {
            this.method = method; this.pattern = pattern; this.auth = auth; this.action = action;
        }
    }

    /** One request: the path match, the decoded query, the JSON body and the caller's account (null if none). */
    private static final class Call {
        final Matcher path;
        final Map<String, String> query;
        final JsonObject body;
        final Account account;

        Call(Matcher path, Map<String, String> query, JsonObject body, Account account) {
            this.path = path; this.query = query; this.body = body; this.account = account;
        }

        double coordinate(int group) throws ApiError {
            try {
                double v = Double.parseDouble(path.group(group));
                if (Math.abs(v) <= (group % 2 == 1 ? 90 : 180)) {
                    return v;
                }
            } catch (NumberFormatException ignored) {
                // answered below
            }
            throw new ApiError(400, "E0400", "入力エラー", "座標が正しくありません: " + path.group(group));
        }

        String string(String key) throws ApiError {
            JsonElement value = body.get(key);
            if (value == null || !value.isJsonPrimitive() || value.getAsString().isEmpty()) {
                throw new ApiError(400, "E0400", "入力エラー", key + " が必要です");
            }
            return value.getAsString();
        }
    }

    /** An error answer: the HTTP status and the app's error body {Status, Message, ErrorCode, Title}. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final String code, title;

        ApiError(int status, String code, String title, String message) {
            super(message);
            this.status = status; this.code = code; this.title = title;
        }
    }

    private static final class Account {
        final String token;
        final List<Map<String, Object>> favorites = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
        final Map<String, String> paymentTokens = new ConcurrentHashMap<>();
        /** Each linked service's meeting spot: the id of one of the saved places. */
        final Map<String, Integer> linkServiceSpots = new ConcurrentHashMap<>();
        /** The token a d-payment auth redirect is to bring back (dPaymentApproval issues it). */
        volatile String dPaymentToken;
        /** The order ids issued for the wallet's web sign-in. */
        final List<String> walletOrderIds = Collections.synchronizedList(new ArrayList<String>());
        /** The credit cards registered to the account, in registration order. */
        final List<Map<String, Object>> cards = Collections.synchronizedList(new ArrayList<Map<String, Object>>());
        /** The coupons the account holds, in the order received, and the codes it added them with. */
        final List<HeldCoupon> coupons = Collections.synchronizedList(new ArrayList<HeldCoupon>());
        final Map<String, Integer> addedCouponCodes = new ConcurrentHashMap<>();
        volatile String phone;
        volatile String email, password;
        volatile String gender, birthday;
        volatile String pushToken;
        volatile Boolean notificationsEnabled;
        volatile String voiceAccessToken;
        String referralCode;
        int failedSignIns;

        Account(String token) {
            this.token = token;
        }
    }

    /** A coupon an account holds: its number (also the page cursor), yen amount and end of validity. */
    private static final class HeldCoupon {
        final int number, amount;
        final long endsAt;

        HeldCoupon(int number, int amount, long endsAt) {
            this.number = number; this.amount = amount; this.endsAt = endsAt;
        }

        String id() {
            return "CP" + number;
        }
    }

    private static final class SmsChallenge {
        final String phone, code;
        int tries;

        SmsChallenge(String phone, String code) {
            this.phone = phone; this.code = code;
        }
    }

    /** An order: who placed it, when, the car sent (null: dispatch failed) and its path to the pickup point. */
    private static final class Order {
        final String id;
        final Account owner;
        final long createdAt;
        Map<String, Object> car;
        List<double[]> path;
        /** The pickup point the order was placed for. */
        double[] pickup;
        /** What the order screen sent (null for orders placed by placeOrder alone); bookingTime null for now. */
        double[] dropoff;
        String companyId, carType, payment;
        /** A street-hail order's car (from the scanned code); the coupon the order used. */
        String carNumber, couponId;
        Long bookingTime;
        volatile boolean hidden;
        /** When the rider cancelled (null: not cancelled), the fee charged and the reason given. */
        volatile Long cancelledAt;
        long cancelFee;
        String cancelReason;
        /** The rider's rating of the driver (1 to 5), null until given. */
        volatile Integer rating;
        /** The messages offered for sending to the driver, and the texts the rider sent. */
        final List<Map<String, Object>> driverMessages = new CopyOnWriteArrayList<>();
        final List<String> sentMessages = new CopyOnWriteArrayList<>();

        Order(String id, Account owner, long createdAt) {
            this.id = id; this.owner = owner; this.createdAt = createdAt;
        }
    }
}
