/*
 * Moves a car's map marker along a directions route in timed straight segments. updateRoute
 * cancels any running motion, flattens the legs' step endpoints into the shared points list, and
 * spreads the time between the CarInfo step timestamps evenly over those points. The first point
 * is set at once. A main-looper handler then animates to each following point in turn, turning the
 * marker toward it unless its snippet is "is_overlay", and schedules the next segment after the
 * current one's duration.
 */
package jp.co.bellavex.elrirel.helper;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Property;

import androidx.annotation.Nullable;

import com.google.android.m4b.maps.model.LatLng;
import com.google.android.m4b.maps.model.Marker;

import app.maps.places.DirectionsResponse;
import app.maps.places.DirectionsResponse.Leg;
import app.maps.places.DirectionsResponse.Step;
import app.model.CarInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Coordinates {@link Marker} animation.
 */
public class MarkerAnimator {

    /**
     * Runs on the main looper, so every segment animation starts on the UI thread.
     */
    private final AnimationHandler animHandler = new AnimationHandler();
    private final TypeEvaluator<LatLng> evaluator;

    /**
     * Shared between updateRoute and the handler; compound steps lock it explicitly because the
     * synchronized wrapper covers only single calls.
     */
    private final List<LatLng> points = Collections.synchronizedList(new ArrayList<LatLng>());
    private final SimpleDateFormat timeFormat =
            new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssZZZ", Locale.US);

    private final Marker marker;
    private final CarInfo routeInfo;

    /**
     * Set to the total duration when the animation starts and reduced by one segment per message;
     * read through getRemainingTime.
     */
    private long remainingTime;
    private ObjectAnimator animator;

    MarkerAnimator(final Marker marker,
                   final CarInfo routeInfo,
                   final TypeEvaluator<LatLng> evaluator) {
        this.marker = marker;
        this.routeInfo = routeInfo;
        this.evaluator = evaluator;
    }

    private void addRoutePoints(@Nullable final List<Leg> legs) {
        // A null list adds nothing.
        if (legs == null) return;

        for (final Leg leg : legs) {
            // Reset for each leg, so a leg's first start point is always added even if it equals
            // the previous leg's last end.
            LatLng lastPoint = null;
            for (final Step step : leg.getSteps()) {
                final DirectionsResponse.LatLng startLoc = step.getStartLocation();
                final DirectionsResponse.LatLng endLoc = step.getEndLocation();
                // If last end location equals start location, skip start location.
                if (lastPoint == null
                        || lastPoint.latitude != startLoc.getLat()
                        || lastPoint.longitude != startLoc.getLng())
                    points.add(new LatLng(startLoc.getLat(), startLoc.getLng()));
                lastPoint = new LatLng(endLoc.getLat(), endLoc.getLng());
                // Example: steps A→B and B→C in one leg give A, B, C; steps A→B and D→C give A, B,
                // D, C.
                points.add(lastPoint);
            }
        }
    }

    /**
     * Computes bearing degrees from src to dst.
     * The result has range [0.0, 360.0).
     */
    private float computeBearing(final LatLng src, final LatLng dst) {
        final double lat1 = Math.toRadians(src.latitude);
        final double lat2 = Math.toRadians(dst.latitude);
        final double lon1 = Math.toRadians(src.longitude);
        final double lon2 = Math.toRadians(dst.longitude);
        final double x = Math.cos(lat2) * Math.sin(lon2 - lon1);
        final double y = Math.cos(lat1) * Math.sin(lat2) -
                Math.sin(lat1) * Math.cos(lat2) * Math.cos(lon2 - lon1);
        // atan2 yields -180 to 180 degrees, and adding 360 then taking the remainder maps that
        // into [0, 360). Example: for a point due east on the equator, x = sin(Δlon) > 0 and y =
        // 0, giving 90.
        return (float) (Math.abs((Math.toDegrees(Math.atan2(x, y)) + 360.0) % 360.0) + 0.0);
    }

    /**
     * Sums only increasing gaps between consecutive step times. Fewer than two steps give 0, and a
     * pair that fails to parse or goes backwards adds nothing. Example: 10:00:00, 10:01:00,
     * 10:00:30 give 60000 + 0 = 60000 ms.
     */
    private long totalDuration(final List<CarInfo.Step> steps) {
        long duration = 0L;
        for (int i = 0; i < steps.size() - 1; i++) {
            try {
                final Date start = timeFormat.parse(steps.get(i).getTime());
                final Date end = timeFormat.parse(steps.get(i + 1).getTime());
                if (end.getTime() > start.getTime()) {
                    duration += end.getTime() - start.getTime();
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return duration;
    }

    private void startAnimation(final List<CarInfo.Step> steps) {
        if (points.isEmpty()) return;

        // steps has time information, points do not.
        // Therefore. total duration is based on steps.
        remainingTime = totalDuration(steps);
        // Example: 60000 ms over 4 points gives 15000 ms per segment, used for the segments to
        // points 1, 2 and 3.
        final long delay = remainingTime / points.size();
        // Jump to the first point.
        marker.setPosition(points.get(0));
        // Ignore overlay
        if (!"is_overlay".equals(marker.getSnippet()))
            marker.setRotation(routeInfo.getSteps().get(0).getDirectionDegrees());
        // The handler reads arg1 as the target point index and arg2 as the segment time in ms, so
        // the long delay is narrowed to int here.
        final Message msg = animHandler.obtainMessage(1 /* MSG_START */);
        msg.arg1 = 1; // animate to points[1].
        msg.arg2 = (int) delay;
        animHandler.sendMessage(msg);
    }

    synchronized void updateRoute(final List<CarInfo.Step> steps,
                                  @Nullable final List<Leg> legs) {
        // Stops the old chain before the route changes, so no queued message reads the new points
        // with the old timing.
        cancelAnimation();
        // Steps are stored even when legs is null. In that case the points are left as they were
        // and the marker stays where the cancelled animation left it.
        routeInfo.setSteps(steps);
        if (legs == null) return;

        // Clearing, rebuilding and starting under the list lock keeps the handler from reading a
        // half-built list.
        synchronized (points) {
            points.clear();
            addRoutePoints(legs);
            startAnimation(steps);
        }
    }

    void removeMarker() {
        // Cancels first, so no queued segment animates a removed marker.
        cancelAnimation();
        marker.remove();
    }

    long getRemainingTime() {
        return remainingTime;
    }

    String getRouteName() {
        return routeInfo.getRadioNumber();
    }

    /**
     * Removing the queued start messages breaks the chain, since each segment schedules the next.
     */
    void cancelAnimation() {
        if (animator != null) {
            animator.cancel();
            animator.end();
        }
        animHandler.removeMessages(1 /* MSG_START */);
    }

    private class AnimationHandler extends Handler {

        AnimationHandler() {
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(final Message msg) {
            if (msg.what != 1 /* MSG_START */) return;
            // Drops any other queued start messages, so only one chain runs at a time.
            removeMessages(msg.what);

            final int index = msg.arg1;
            final LatLng position;
            synchronized (points) {
                // An index past the last point ends the chain: no animation and no further
                // message.
                if (points.isEmpty() || index >= points.size()) return;
                position = points.get(index);
            }
            final int animationTime = msg.arg2;
            // Example: starting from 60000 ms with 15000 ms segments over 4 points, three segments
            // leave remainingTime at 15000 when the chain stops.
            remainingTime -= animationTime;

            // Animates the marker's position through its getter and setter, interpolating LatLng
            // values with the evaluator given at construction.
            final Property<Marker, LatLng> property =
                    Property.of(Marker.class, LatLng.class, "position");
            // Ignore overlay
            if (!"is_overlay".equals(marker.getSnippet()))
                marker.setRotation(computeBearing(marker.getPosition(), position));
            animator = ObjectAnimator.ofObject(marker, property, evaluator, position);
            animator.setDuration(animationTime);
            animator.start();

            final Message newMsg = new Message();
            newMsg.what = msg.what;
            newMsg.arg1 = index + 1;
            newMsg.arg2 = animationTime;
            // Scheduled after the segment's duration, so the next segment begins as this one ends.
            sendMessageDelayed(newMsg, animationTime);
        }
    }
}
