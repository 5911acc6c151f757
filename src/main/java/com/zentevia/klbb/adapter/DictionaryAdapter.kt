package com.zentevia.klbb.adapter

/** Dictionary options to pick from: shown like filter choices. */
typealias DictionaryAdapter<T> = FilterAdapter<T>
