package com.velrorio.base.customview

/** One slice of a [PieView]: its value, label and colour (a colour int). */
class PieEntry(val value: Float, val label: String, val color: Int)
