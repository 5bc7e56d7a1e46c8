// Stand-in for the m4b Maps SDK class SupportMapFragment (SDK not served): a real androidx Fragment whose map draws no tiles and uses no network.
package com.google.android.m4b.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import java.util.ArrayList;
import java.util.List;

/**
 * A fragment holding one GoogleMap. onCreateView returns the map's view (a FrameLayout that
 * subclasses may inflate their own layout into). getMapAsync hands the map to the callback on the
 * main thread once the view exists: callbacks given before that wait for it.
 */
public class SupportMapFragment extends Fragment {

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final List<OnMapReadyCallback> waiting = new ArrayList<>();
  private final GoogleMap map = new GoogleMap();
  private MapSurfaceView mapView;

  public SupportMapFragment() {}

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    mapView = new MapSurfaceView(inflater.getContext());
    mapView.setMap(map);
    map.attachView(mapView);
    if (!waiting.isEmpty()) {
      handler.post(this::deliver);
    }
    return mapView;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    map.attachView(null);
    mapView = null;
  }

  /**
   * No thread check is made here, unlike the SDK's fragment, which throws IllegalStateException
   * when getMapAsync is called off the main thread.
   */
  public void getMapAsync(OnMapReadyCallback callback) {
    waiting.add(callback);
    if (mapView != null) {
      handler.post(this::deliver);
    }
  }

  private void deliver() {
    if (mapView == null) {
      return;
    }
    List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
    waiting.clear();
    for (OnMapReadyCallback callback : ready) {
      callback.onMapReady(map);
    }
  }
}
