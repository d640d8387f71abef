package ability.form.callback;

/**
 * Marker interface without methods
 */
public interface ListenerMarker<T> {
}
