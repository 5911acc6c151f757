/*
 * Confirmation dialog shown full screen. Callers chain setters for title, tips, button labels,
 * cancelability and a ResultCallback, then show it. onViewCreated makes a text view visible and
 * sets its text only when the configured string is non-empty. The two buttons and the outer
 * container all dismiss with state loss allowed. Ok reports "ok" and cancel reports "cancel" to
 * the listener, while a tap on the container reports nothing.
 */
package com.zentevia.klbb.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.zentevia.klbb.R

import app.callback2.ResultCallback

class ConfirmDialog : DialogFragment() {

    private var title = ""
    private var cancelText = ""
    private var okText = ""

    private var tips: String? = null

    private var listener: ResultCallback<String>? = null


    /**
     * This sets the DialogFragment cancelable flag, which governs the back press and touches
     * outside the dialog window.
     */
    fun setCancelableFlag(cancelable: Boolean): ConfirmDialog {
        isCancelable = cancelable
        return this
    }

    fun setListener(callback: ResultCallback<String>): ConfirmDialog {
        this.listener = callback
        return this
    }

    fun setCancelText(cancel:String):ConfirmDialog {
        this.cancelText = cancel
        return this
    }

    fun setOkText(ok:String):ConfirmDialog {
        this.okText = ok
        return this
    }

    fun setTips(tips: String): ConfirmDialog {
        this.tips = tips
        return this
    }

    fun setTitle(title: String): ConfirmDialog {
        this.title = title
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(
            STYLE_NORMAL,
            R.style.MoonlightFullScreenDialog
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_confirm, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This handler ignores isCancelable, so a tap here dismisses even after
        // setCancelableFlag(false).
        view.findViewById<View>(R.id.fl_parent).setOnClickListener {
            dismissOnClick(it)
        }
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener {
            okClick(it)
        }
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener {
            cancelClick(it)
        }
        // A title left as the default "" keeps whatever visibility and text the layout declares.
        if (!TextUtils.isEmpty(title))
            view.findViewById<TextView>(R.id.tv_title).apply {
                visibility = View.VISIBLE
                text = title
            }
        // The ok listener was attached above regardless of this check; only the label and
        // visibility depend on okText.
        if (!TextUtils.isEmpty(okText))
            view.findViewById<TextView>(R.id.tv_ok).apply {
                visibility = View.VISIBLE
                text = okText
            }
        if (!TextUtils.isEmpty(cancelText))
            view.findViewById<TextView>(R.id.tv_cancel).apply {
                visibility = View.VISIBLE
                text = cancelText
            }
        // Since tips is nullable, TextUtils.isEmpty handles both null and "" here.
        if (!TextUtils.isEmpty(tips))
            view.findViewById<TextView>(R.id.tv_tips).apply {
                visibility = View.VISIBLE
                text = tips
            }
    }

    private fun dismissOnClick(view: View){
        // dismissAllowingStateLoss lets the dismissal go through even after the host's state has
        // been saved, where a plain dismiss would throw.
        dismissAllowingStateLoss()
    }

    private fun okClick(view: View){
        dismissAllowingStateLoss()
        // The result string reaches the listener only after the dismissal has been requested.
        listener?.onResult("ok")
    }

    private fun cancelClick(view: View){
        dismissAllowingStateLoss()
        listener?.onResult("cancel")
    }

}
