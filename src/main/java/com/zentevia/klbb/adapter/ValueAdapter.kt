package com.zentevia.klbb.adapter

/** Alliance default costs: a role's label row, its cost rows, and the list's footer. */
typealias ValueAdapter<T> = CostAdapter<T>
