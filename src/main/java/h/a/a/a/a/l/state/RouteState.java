/*
 * Models route states as nested classes of one marker interface that callers tell apart by
 * concrete type; Idle, Empty and Missing carry no data, while the others expose an AlertEvent, a
 * size or a flag through getters.
 */
package h.a.a.a.a.l.state;

import app.alert.AlertEvent;

public interface RouteState {

    class Idle implements RouteState {
    }

    class Empty implements RouteState {
    }

    /**
     * The only state here whose AlertEvent is fixed at construction and cannot change afterwards.
     */
    class Wrapped implements RouteState {
        private final AlertEvent target;

        public Wrapped(AlertEvent target) {
            this.target = target;
        }

        public AlertEvent getTarget() {
            return target;
        }
    }

    class Missing implements RouteState {
    }

    class Sized implements RouteState {
        private AlertEvent origin;
        private int size;

        public AlertEvent getOrigin() {
            return this.origin;
        }

        public int getSize() {
            return this.size;
        }
    }

    class Visible implements RouteState {
        /**
         * Package-private, so code in the same package can set it directly; reads false until
         * assigned.
         */
        boolean visible;

        public boolean getVisible() {
            return this.visible;
        }
    }

    class Enabled implements RouteState {
        boolean enabled;

        public boolean getEnabled() {
            return this.enabled;
        }
    }

    class Located implements RouteState {
        private AlertEvent location;

        public AlertEvent getLocation() {
            return this.location;
        }
    }
}
