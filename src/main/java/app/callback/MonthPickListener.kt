package app.callback

interface ItemsListener {
    /**
     * The list and its elements are non-null, but the list may be empty.
     */
    fun onItemsLoaded(items: List<String>)
}
