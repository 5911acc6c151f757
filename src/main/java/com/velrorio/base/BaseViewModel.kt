/*
 * An empty observable state class, usable as a screen's model type.
 */
package com.velrorio.base

import androidx.databinding.BaseObservable

class BaseViewModel : BaseObservable()
