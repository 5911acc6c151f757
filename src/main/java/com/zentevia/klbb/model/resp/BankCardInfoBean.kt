package com.zentevia.klbb.model.resp

import android.os.Parcel
import android.os.Parcelable

/**
 * Parcelable: screens hand it on in a Bundle under "model".
 */
class BankCardInfoBean() : Parcelable {

    var bankAccountName: String = ""
    var identityNo: String = ""

    constructor(parcel: Parcel) : this() {
        bankAccountName = parcel.readString() ?: ""
        identityNo = parcel.readString() ?: ""
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(bankAccountName)
        dest.writeString(identityNo)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<BankCardInfoBean> {
        override fun createFromParcel(parcel: Parcel) = BankCardInfoBean(parcel)
        override fun newArray(size: Int) = arrayOfNulls<BankCardInfoBean>(size)
    }

    // Shown on the card screens; not handed on in the Parcel.
    var bankAccountNo: String = ""
    var branchBankName: String = ""
}
