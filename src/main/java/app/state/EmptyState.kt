package app.state

import h.k.a

/**
 * Adds no members of its own; it only supplies an instance of a.
 */
class EmptyState : a()
