package app.state

import androidx.databinding.BaseObservable

/** State of the transfer log screen; it holds nothing the screen reads back. */
class TransferLogState : BaseObservable()
