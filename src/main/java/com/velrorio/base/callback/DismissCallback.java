/*
 * Single-method listener for a dismissal, with no arguments.
 */
package com.velrorio.base.callback;

public interface DismissCallback {
    void onDismiss();
}
