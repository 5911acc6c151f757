package app.state

import androidx.databinding.BaseObservable

/** State of the transfer-by-choice screen; it holds nothing the screen reads back. */
class TransferSelectorState : BaseObservable()
