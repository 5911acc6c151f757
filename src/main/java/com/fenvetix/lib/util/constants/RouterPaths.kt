/*
 * Holds a single constant, the fully qualified class name of the app router.
 */
package com.fenvetix.lib.util.constants

class RouterPaths {
    companion object {
        /**
         * App
         */
        val CLASS_APP = "com.zentevia.klbb.router.AppRouter"
    }
}
