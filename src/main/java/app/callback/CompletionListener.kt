/*
 * One no-argument callback that signals some work has finished.
 */
package app.callback

interface CompletionListener {

    fun onComplete()
}
