package com.velrorio.base

import me.yokeyword.fragmentation.SupportActivity

open class BaseActivity : SupportActivity() {

    override fun onBackPressedSupport() {
        exitOnDoubleBack()
    }

    /** Pops the top fragment, or leaves the activity from the root one. */
    open fun exitOnDoubleBack() {
        super.onBackPressedSupport()
    }
}
