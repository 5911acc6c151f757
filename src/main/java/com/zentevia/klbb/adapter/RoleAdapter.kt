package com.zentevia.klbb.adapter

/** Roles to choose one of: shown like filter choices. */
typealias RoleAdapter<T> = FilterAdapter<T>
