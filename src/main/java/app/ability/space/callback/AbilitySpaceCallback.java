/*
 * An empty interface that places no methods on its implementers.
 */
package app.ability.space.callback;

public interface AbilitySpaceCallback {
}
