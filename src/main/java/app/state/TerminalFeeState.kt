package app.state

import androidx.databinding.BaseObservable

/** State of a fee screen; it holds nothing the screen reads back. */
class TerminalFeeState : BaseObservable()
