package app.state

import androidx.databinding.BaseObservable

/** State of the reward change log; it holds nothing the screen reads back. */
class RewardQueryState : BaseObservable()
