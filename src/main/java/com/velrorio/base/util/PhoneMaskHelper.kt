package com.velrorio.base.util

/** A phone number with its middle four digits hidden: 139****0011. */
object PhoneMaskHelper {
    fun mask(phone: String): String = if (phone.length < 11) phone else phone.replaceRange(3, 7, "****")
}
