/*
 * Declares an empty public class with no fields or methods.
 */
package app.cache.unused;

public class EmptyHolder {
}
