package app.state

import androidx.databinding.BaseObservable

class MainViewModel : BaseObservable()
