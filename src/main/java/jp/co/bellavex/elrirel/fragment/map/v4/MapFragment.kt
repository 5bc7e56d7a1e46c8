/*
 * Hosts a map screen that shows either a pickup or a drop-off marker animation, chosen by the
 * layout attribute read in onInflate. Once the map is ready, onCreate hands the map, an overlay
 * and a navigation callback to the shared MapViewModel. It then listens to the view model's
 * camera-move states to swap and replay the marker animation and hide the hint. For location
 * permission, the callback requests it, and onRequestPermissionsResult either enables my-location
 * or asks the LocationPermissionDialog whether to send the user to app settings. The dialog object
 * survives recreation through the saved-state bundle, and the settings launcher is registered with
 * EventBus only between onStart and onStop.
 */
package jp.co.bellavex.elrirel.fragment.map.v4

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.analytics.EventTracker
import app.maps.places.MapsApi
import com.airbnb.lottie.LottieAnimationView
import com.google.android.m4b.maps.SupportMapFragment
import jp.co.bellavex.elrirel.R
import jp.co.bellavex.elrirel.ResourceIds
import jp.co.bellavex.elrirel.extensions.loadMapStyle
import jp.co.bellavex.elrirel.fragment.map.v4.MapViewModel.CameraMoveState
import jp.co.bellavex.elrirel.helper.EmptyCarTracker
import jp.co.bellavex.elrirel.helper.permission.DefaultDialogLabels
import jp.co.bellavex.elrirel.helper.permission.LocationPermissionDialog
import jp.co.bellavex.elrirel.helper.permission.SettingsLauncher
import jp.co.bellavex.elrirel.data.repository.SettingsRepository
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import timber.log.Timber

class MapFragment : SupportMapFragment() {
    companion object {
    }

    private var rootView: ViewGroup? = null

    /**
     * Kept across recreation through the saved-state bundle, because it holds the rationale flag
     * recorded before a permission request; it must be set in onCreate before any permission
     * result arrives.
     */
    private lateinit var displayAppSettingForPermission: LocationPermissionDialog
    /**
     * Rebuilt for the current activity on every onCreate, and registered with EventBus only while
     * the fragment is started.
     */
    private lateinit var displayAppSettingForPermissionResult: SettingsLauncher

    /**
     * Both this flag and mode are filled from layout attributes in onInflate, which runs before
     * onCreate, so these defaults only apply when the attributes are absent.
     */
    private var showMyLocation = false

    private val mapService: MapsApi by inject()
    private val sessionService: EventTracker by inject()
    private val preferences: SettingsRepository by inject()

    private var mode = MapMode.PICKUP

    /**
     * Lazy, so mode is read on first access in the map-ready callback, after onInflate has set it;
     * only PICKUP gets an EmptyCarTracker, and DROPOFF passes null to viewModel.init. Once read,
     * the value stays fixed.
     */
    private val mapOverlay by lazy {
        when (mode) {
            MapMode.PICKUP -> EmptyCarTracker(requireContext(), mapService)
            else -> null
        }
    }

    private val viewModel: MapViewModel by sharedViewModel()

    /**
     * Passed to viewModel.init; when navigate runs, a missing permission triggers the system
     * request before the camera animates, while a granted one makes requestLocationPermission
     * return at once.
     */
    private val cameraCallback = object : MapNavigator {
        override fun navigate() {
            requestLocationPermission()
            viewModel.animateToLastLocation()
        }
    }

    /**
     * Called on every MOVE state, so each camera drag hides the hint and resets the view model
     * before the rising marker plays.
     */
    private fun hideHintAndResetViewModel() {
        hideHint()
        viewModel.reset()
    }

    private fun hideHint() {
        (view?.findViewById<View>(ResourceIds.hint_text) as TextView).visibility = View.GONE
    }

    /**
     * Maps mode and camera state to a marker asset path: DROPOFF with MOVE gives DROPOFF_UP's
     * path, and PICKUP with IDLE gives PICKUP_DOWN's. Both whens are exhaustive, so a new mode or
     * state needs its own branch here.
     */
    private fun animationFor(mode: MapMode, cameraMoveState: CameraMoveState) = when (mode) {
        MapMode.PICKUP -> when (cameraMoveState) {
            CameraMoveState.MOVE -> MarkerIcon.PICKUP_UP
            CameraMoveState.IDLE -> MarkerIcon.PICKUP_DOWN
        }
        MapMode.DROPOFF -> when (cameraMoveState) {
            CameraMoveState.MOVE -> MarkerIcon.DROPOFF_UP
            CameraMoveState.IDLE -> MarkerIcon.DROPOFF_DOWN
        }
    }.assetPath

    // モードに応じて初期画像を設定する
    private fun updateAnimation() {
        // The static drawable stays until the first camera state replaces it with a Lottie asset
        // through setAnimation.
        when (mode) {
            MapMode.PICKUP -> {
                (view?.findViewById<View>(ResourceIds.marker_animation) as LottieAnimationView)
                    .setImageResource(R.drawable.pickup_settingup)
            }
            MapMode.DROPOFF -> {
                (view?.findViewById<View>(ResourceIds.marker_animation) as LottieAnimationView)
                    .setImageResource(R.drawable.dropoff_settingup)
            }
        }
    }

    private fun observeCameraState() {
        viewModel.apply {
            // Observed with the fragment as lifecycle owner; null states are skipped.
            getCameraMoveStates().observe(this@MapFragment) {
                it ?: return@observe
                applyCameraState(it)
            }
            getLocationHolder()
        }
    }

    private fun applyCameraState(cameraState: CameraMoveState) {
        Timber.d("onChangedCameraState:$cameraState")
        if (cameraState == CameraMoveState.MOVE) {
            hideHintAndResetViewModel()
        }
        // The same view is reused: setAnimation swaps the asset and playAnimation restarts it, so
        // a MOVE followed by IDLE plays the up asset, then the down one.
        val animator = view?.findViewById<View>(ResourceIds.marker_animation) as LottieAnimationView
        // 動的にアニメーション対象を切り替える
        animator.setAnimation(animationFor(mode, cameraState))
        animator.playAnimation()
    }

    // 位置情報の権限を取得する
    private fun requestLocationPermission() {
        // すでに権限を持っている場合
        if (ContextCompat.checkSelfPermission(requireContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) return

        // 「再度許可を求めないにチェックを入れていない場合」を記録
        displayAppSettingForPermission.setGranted(
            ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), ACCESS_FINE_LOCATION))
        // 許可ダイアログを表示
        requestPermissions(arrayOf(ACCESS_FINE_LOCATION), 1)
    }

    /**
     * アプリ設定のダイアログで使用するインスタンスを初期化する。
     *
     * @param savedInstanceState 画面の再作成の場合はインスタンスの保存状態。
     */
    private fun initPermissionDialogs(savedInstanceState: Bundle?) {
        // インスタンスを復帰または新規作成する
        displayAppSettingForPermission = if (savedInstanceState == null) {
            LocationPermissionDialog()
        } else {
            // Reads back the key that onSaveInstanceState writes, so the restored object keeps the
            // state it had before recreation.
            savedInstanceState.getSerializable("key_display_app_setting") as LocationPermissionDialog
        }

        // 復帰不要のインスタンスを作成する
        displayAppSettingForPermissionResult = SettingsLauncher(requireActivity())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // ViewModelのrestoreを実行
        if (savedInstanceState != null) viewModel.restoreState(savedInstanceState)

        // Map setup runs later, once the map is ready; by then restoreState above has run, so
        // getLocationHolder sees any restored location.
        getMapAsync {
            // A null map skips all setup, including the camera-state observer.
            it ?: return@getMapAsync
            // A map that opens at a given place (the screen's start, or the one it had before) stays there.
            val start = viewModel.getLocationHolder()?.location
            it.setMapStyle(requireContext().loadMapStyle())
            viewModel.init(
                cameraCallback,
                it,
                mapOverlay,
                showMyLocation
            )

            observeCameraState()
            // With the permission already given, the camera goes to the rider as after a grant.
            if (ContextCompat.checkSelfPermission(requireContext(), ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                // Example: on first launch with no held location, start is null, so the camera
                // moves to the user; after recreation with a restored location, moveCamera is
                // false and the camera stays put.
                viewModel.moveToLastLocation(moveCamera = start == null)
            }
        }

        // 位置情報権限リクエストの待受準備をする
        initPermissionDialogs(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The map's own view becomes the parent: inflating with a parent attaches layout_v4_map
        // into it, rootView keeps the inner R.id.root group, and the map view is what gets
        // returned.
        val root = super.onCreateView(inflater, container, savedInstanceState) as ViewGroup
        rootView =
            inflater.inflate(R.layout.layout_v4_map, root).findViewById<ViewGroup>(R.id.root)
        return root
    }

    override fun onInflate(context: Context, attrs: AttributeSet, savedInstanceState: Bundle?) {
        super.onInflate(context, attrs, savedInstanceState)

        // Index 0 is read as a boolean and index 1 as an int; recycle releases the TypedArray and
        // must come after both reads.
        context.obtainStyledAttributes(attrs, R.styleable.MapFragment).run {
            // enum mode
            mode = MapMode.fromCode(getInt(1, MapMode.PICKUP.code))

            // bool
            showMyLocation = getBoolean(0, false)

            recycle()
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        // 1 is the request code sent by requestLocationPermission; any other code goes to the
        // superclass.
        if (requestCode == 1) {
            // 許可確認
            for (i in permissions.indices) {
                // 位置情報の権限を許可した場合
                if (ACCESS_FINE_LOCATION == permissions[i] && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    // 位置情報を有効にする
                    viewModel.enableMyLocation()
                    viewModel.moveToLastLocation()
                    // A granted entry never reaches the settings-dialog check below.
                    continue
                }

                // 権限の説明を表示すべきか
                val shouldShowRationale =
                    ActivityCompat.shouldShowRequestPermissionRationale(requireActivity(), permissions[i])
                // 必要な場合はアプリ設定へ誘導するダイアログを表示する
                if (displayAppSettingForPermission.shouldShowRationale(grantResults[i], shouldShowRationale)) {
                    // The dialog object receives the grant result and the rationale flag read
                    // after the request, and it also holds the flag recorded before the request;
                    // the dialog is shown only when it answers true.
                    displayAppSettingForPermission.showDialog(requireActivity(), DefaultDialogLabels())
                }
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Pairs with restoreState in onCreate, and the dialog is stored under the key that
        // initPermissionDialogs reads back.
        viewModel.saveState(outState)
        outState.putSerializable(
            "key_display_app_setting",
            displayAppSettingForPermission
        )
    }

    override fun onStart() {
        // Registration comes after super.onStart and, in onStop, ends before super.onStop, so the
        // launcher only receives EventBus events while the fragment is started.
        super.onStart()

        // 表示しようとしているアプリ設定の結果の受取準備
        EventBus.getDefault()
            .register(displayAppSettingForPermissionResult)
    }

    override fun onStop() {
        EventBus.getDefault()
            .unregister(displayAppSettingForPermissionResult)

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after inflation, because it looks up marker_animation in the view.
        updateAnimation()
    }

    /**
     * The code values match the integers that the layout attribute supplies to fromCode.
     */
    private enum class MapMode(val code: Int) {
        PICKUP(0),
        DROPOFF(1);

        companion object {
            /**
             * Unknown codes fall back to PICKUP: code 5 matches nothing and yields PICKUP.
             */
            fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: PICKUP
        }
    }
}
