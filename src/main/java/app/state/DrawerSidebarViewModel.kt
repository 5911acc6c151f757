package app.state

import androidx.databinding.BaseObservable

class DrawerSidebarViewModel : BaseObservable()
