package app.state

import androidx.databinding.BaseObservable

class SearchViewModel : BaseObservable()
