/*
 * Single-method listener that receives the new text as a String.
 */
package com.velrorio.base.callback;

public interface HandleCallBack {
    void onTextChanged(String text);
}
