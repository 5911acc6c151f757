/*
 * Hands a picked province code, city code and address to its listener.
 */
package app.callback

interface AddressPickListener {

    fun onAddressPicked(provinceCode: Int, cityCode: Int, address: String)
}
