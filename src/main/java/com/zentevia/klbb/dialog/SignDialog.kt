/*
 * Full-screen dialog with a continue button that dismisses and invokes an optional ActionCallback,
 * and a logout button that the constructor flag can hide. Callers chain withCancelable and
 * withCallback before showing it. Neither hideLogout nor callback is saved in arguments or state,
 * so if the system re-creates the dialog through the no-arg constructor, it shows the logout
 * button and has no callback.
 */
package com.zentevia.klbb.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.velrorio.base.callback.ActionCallback
import com.velrorio.base.util.LoginManager
import com.fenvetix.lib.util.constants.RouterPaths
import com.fenvetix.wtb.router.RouterUtil
import com.fenvetix.wtb.router.IAppRouter
import com.zentevia.klbb.R

class SignDialog(private val hideLogout: Boolean) : DialogFragment() {

    /**
     * This no-arg form lets the framework re-create the fragment, and it always shows the logout
     * button.
     */
    constructor() : this(false) {

    }

    private var callback: ActionCallback? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated with a null parent, so no container supplies layout params for the root of
        // dialog_sign.
        return inflater.inflate(R.layout.dialog_sign, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ib_dismiss).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }
        })


        // When the user is logged in, iv_bg loses its background; otherwise it keeps the one from
        // the layout.
        if (LoginManager.isLogin()) {
            val ivBg = view.findViewById<View>(R.id.iv_bg)
            ivBg.background = null
        }
        view.findViewById<TextView>(R.id.tv_continue).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Dismisses before invoking the callback, so the callback runs while the dialog is
                // already closing.
                dismiss()
                callback?.onAction()
            }
        })
        if (hideLogout) {
            val btnLogout = view.findViewById<TextView>(R.id.btn_logout)
            btnLogout.visibility = View.GONE
        } else {
            // Logout goes through the app's router, cast to
            // IAppRouter.
            view.findViewById<TextView>(R.id.btn_logout).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    dismiss()
                    (RouterUtil.get(RouterPaths.CLASS_APP) as IAppRouter).logout()
                }
            })
        }
    }

    /**
     * Builder-style setter that returns this for chaining; false stops back presses and outside
     * touches from dismissing the dialog.
     */
    fun withCancelable(cancelable: Boolean): SignDialog {
        isCancelable = cancelable
        return this
    }

    fun getCallback(): ActionCallback? {
        return callback
    }

    /**
     * Replaces any earlier callback and returns this for chaining.
     */
    fun withCallback(callback: ActionCallback): SignDialog {
        this.callback = callback
        return this
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
