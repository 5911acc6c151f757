package app.state

import androidx.databinding.BaseObservable

class AboutUsViewModel : BaseObservable()
