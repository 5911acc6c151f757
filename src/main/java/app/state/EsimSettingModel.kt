package app.state

import androidx.databinding.BaseObservable

/** State of the SIM fee screen; it holds nothing the screen reads back. */
class EsimSettingModel : BaseObservable()
