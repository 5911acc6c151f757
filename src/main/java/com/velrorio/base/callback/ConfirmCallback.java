/*
 * Single-method listener for a confirm step, with no arguments.
 */
package com.velrorio.base.callback;

public interface ConfirmCallback {
    void onConfirm();
}
