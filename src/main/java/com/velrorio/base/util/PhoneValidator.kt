package com.velrorio.base.util

object PhoneValidator {
    /** A mainland mobile number: 11 digits starting with 1. */
    @JvmStatic
    fun isValid(phone: String?): Boolean = phone != null && Regex("1\\d{10}").matches(phone)
}
