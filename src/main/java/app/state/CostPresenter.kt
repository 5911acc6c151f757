package app.state

import androidx.databinding.BaseObservable

class CostPresenter : BaseObservable()
