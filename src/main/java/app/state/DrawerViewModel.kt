package app.state

import androidx.databinding.BaseObservable

class DrawerViewModel : BaseObservable()
