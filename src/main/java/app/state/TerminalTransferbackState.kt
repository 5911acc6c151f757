package app.state

import androidx.databinding.BaseObservable

/** State of the call-back-by-choice screen; it holds nothing the screen reads back. */
class TerminalTransferbackState : BaseObservable()
