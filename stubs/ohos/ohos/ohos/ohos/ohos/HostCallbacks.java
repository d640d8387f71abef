package ohos.ohos.ohos.ohos.ohos;

/**
 * Stand-in for the ability-shell runtime's HostCallbacks: how AbilityDispatcher tells a host that
 * its binding was made (ShowCallback) or dropped (HideCallback). The runtime does not know the
 * host's class, so it holds it as an Object; the binding made last is kept for the host to hand
 * back to unbindAbility.
 */
public final class HostCallbacks {
    private HostCallbacks() {
    }

    public static class ShowCallback {
        public final Object host;
        private AbilityRequest request;

        public ShowCallback(Object host) {
            this.host = host;
        }

        void onBound(AbilityRequest request) {
            this.request = request;
        }

        public AbilityRequest getRequest() {
            return request;
        }
    }

    public static class HideCallback {
        public final Object host;
        private boolean hidden;

        public HideCallback(Object host) {
            this.host = host;
        }

        void onUnbound(AbilityRequest request) {
            hidden = request != null;
        }

        public boolean isHidden() {
            return hidden;
        }
    }
}
