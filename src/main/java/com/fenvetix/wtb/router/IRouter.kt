/*
 * Declares what every router exposes: an integer navGraph value for callers to read.
 */
package com.fenvetix.wtb.router

interface IRouter {
    val navGraph: Int
}
