/*
 * Single-method generic interface, so a lambda can receive one result of type T.
 */
package app.callback2;

public interface ResultCallback<T> {
    void onResult(T result);
}
