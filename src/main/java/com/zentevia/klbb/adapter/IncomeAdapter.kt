package com.zentevia.klbb.adapter

import com.velrorio.base.basic.BaseAdapter

/** Rows of an income list, with the list-state footer. */
typealias IncomeAdapter<T> = BaseAdapter<T>
