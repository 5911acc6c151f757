/*
 * Single-method generic interface, so a lambda can accept one value of type T.
 */
package app.callback2;

public interface ValueCallback<T> {
    void onValue(T value);
}
