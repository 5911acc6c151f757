package com.zentevia.klbb.model.resp

import android.os.Parcel
import android.os.Parcelable

/**
 * A home menu entry. Parcelable: the entries of child go to the submenu screen in a Bundle.
 */
class FunctionBean() : Parcelable {

    var menuName: String = ""
    // a decimal number choosing what the entry opens
    var menuTag: String = ""
    // MAIN, THIRD or EXCHANGE
    var menuType: String = ""
    var rightType: String = ""
    var imgUrl: String = ""
    var htmlUrl: String = ""
    // JSON object text for THIRD entries
    var extend: String = ""
    var child: List<FunctionBean>? = null

    constructor(parcel: Parcel) : this() {
        menuName = parcel.readString() ?: ""
        menuTag = parcel.readString() ?: ""
        menuType = parcel.readString() ?: ""
        rightType = parcel.readString() ?: ""
        imgUrl = parcel.readString() ?: ""
        htmlUrl = parcel.readString() ?: ""
        extend = parcel.readString() ?: ""
        child = parcel.createTypedArrayList(CREATOR)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(menuName)
        dest.writeString(menuTag)
        dest.writeString(menuType)
        dest.writeString(rightType)
        dest.writeString(imgUrl)
        dest.writeString(htmlUrl)
        dest.writeString(extend)
        dest.writeTypedList(child)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FunctionBean> {
        override fun createFromParcel(parcel: Parcel) = FunctionBean(parcel)
        override fun newArray(size: Int) = arrayOfNulls<FunctionBean>(size)
    }
}
