package app.state

import androidx.databinding.BaseObservable

/** State of the transfer-to screen; it holds nothing the screen reads back. */
class TransferState : BaseObservable()
