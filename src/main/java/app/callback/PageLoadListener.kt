package app.callback

/**
 * Implementations get a non-null url; page and pageSize are not range-checked here.
 */
interface PageLoadListener {

    fun onPageLoaded(page: Int, pageSize: Int, url: String)
}
