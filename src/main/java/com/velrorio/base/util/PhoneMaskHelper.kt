package com.velrorio.base.util

/** A phone number with its middle four digits hidden: 138****0001. */
object PhoneMaskHelper {
    fun mask(phone: String?): String =
        if (phone == null || phone.length < 11) phone ?: "" else phone.substring(0, 3) + "****" + phone.substring(7)
}
