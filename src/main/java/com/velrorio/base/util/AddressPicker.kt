/*
 * The city dialog is built only inside the province dialog's click handler, so the second list
 * always belongs to the first choice. Each index the dialogs pass back is a position in the same
 * list their labels came from.
 */
package com.velrorio.base.util

import android.app.AlertDialog
import android.content.Context
import app.callback.AddressPickListener

/** City of a bank card: a province list, then its cities; tells the two codes and "province city". */
object AddressPicker {
    private val provinces = listOf(110000 to "北京市", 310000 to "上海市", 440000 to "广东省")
    private val cities = mapOf(
        110000 to listOf(110100 to "北京市"),
        310000 to listOf(310100 to "上海市"),
        440000 to listOf(440100 to "广州市", 440300 to "深圳市")
    )

    fun show(context: Context, listener: AddressPickListener) {
        AlertDialog.Builder(context).setTitle("选择省份").setItems(provinces.map { it.second }.toTypedArray()) { _, i ->
            val (provinceCode, province) = provinces[i]
            // getValue throws for a code missing from cities, so every new province needs a
            // matching cities entry; e.g. index 2 gives 440000, whose list offers 440100 and
            // 440300.
            val list = cities.getValue(provinceCode)
            AlertDialog.Builder(context).setTitle("选择城市").setItems(list.map { it.second }.toTypedArray()) { _, j ->
                listener.onAddressPicked(provinceCode, list[j].first, "$province ${list[j].second}")
            }.show()
        }.show()
    }
}
