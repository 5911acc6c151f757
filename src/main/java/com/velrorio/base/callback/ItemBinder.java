package com.velrorio.base.callback;

import android.view.View;

/** Binds one list item to its row view. */
public interface ItemBinder<T> {
    void bind(T item, View view, int position);
}
