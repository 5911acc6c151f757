/*
 * An empty open class with no members, so subclasses inherit no state or behaviour from it.
 */
package com.velrorio.base.model

open class BaseBean
