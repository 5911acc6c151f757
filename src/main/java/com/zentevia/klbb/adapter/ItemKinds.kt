package com.zentevia.klbb.adapter

/** Cost rows of a cost template: title, header, value and switch rows, and the list's footer. */
typealias ItemKinds<T> = CostAdapter<T>
