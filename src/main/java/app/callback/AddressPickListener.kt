package app.callback

interface PageLoadListener {

    fun onPageLoaded(provinceCode: Int, cityCode: Int, address: String)
}
