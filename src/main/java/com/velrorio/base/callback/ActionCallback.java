/*
 * Single-method listener for an action that takes no arguments.
 */
package com.velrorio.base.callback;

public interface ActionCallback {
    void onAction();
}
