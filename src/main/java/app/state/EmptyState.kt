package app.state

import androidx.databinding.BaseObservable

/**
 * Adds no members of its own; it only supplies an instance of BaseObservable.
 */
class EmptyState : BaseObservable()
