/*
 * Fieldless observable; FragmentAllienceCostBindingImpl accepts it as model yet reads nothing.
 */
package app.state

import androidx.databinding.BaseObservable

class AllianceCostState : BaseObservable()
