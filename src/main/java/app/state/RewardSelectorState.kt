package app.state

import androidx.databinding.BaseObservable

/** State of the reward terminal picker; it holds nothing the screen reads back. */
class RewardSelectorState : BaseObservable()
