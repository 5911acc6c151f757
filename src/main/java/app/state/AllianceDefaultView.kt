package app.state

import androidx.databinding.BaseObservable

class AllianceDefaultView : BaseObservable()
