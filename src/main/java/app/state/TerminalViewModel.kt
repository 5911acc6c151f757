package app.state

import androidx.databinding.BaseObservable

class TerminalViewModel : BaseObservable()
