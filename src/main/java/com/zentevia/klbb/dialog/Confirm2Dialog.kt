/*
 * A confirmation dialog that is set up through chained setters and then shown. onViewCreated
 * copies the title and message into the inflated layout and wires three buttons. Confirm dismisses
 * the dialog and then notifies the optional callback, while the close icon and cancel button only
 * dismiss it. Setters must run before the view is created, because the text is applied only in
 * onViewCreated.
 */
package com.zentevia.klbb.dialog

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.velrorio.base.callback.ConfirmCallback
import com.velrorio.base.util.LoginManager
import com.zentevia.klbb.R

class Confirm2Dialog : DialogFragment() {
    private var title = ""
    private var content = ""
    private var callback: ConfirmCallback? = null

    /**
     * Returns this, like the other setters, so the calls can be chained; isCancelable decides
     * whether back presses and outside touches close the dialog.
     */
    fun applyCancelable(cancel: Boolean):Confirm2Dialog{
        isCancelable = cancel
        return this
    }
    fun setCallback(callback: ConfirmCallback): Confirm2Dialog {
        this.callback = callback
        return this
    }

    fun setContent(content: String): Confirm2Dialog {
        this.content = content
        return this
    }

    fun setTitle(title: String): Confirm2Dialog {
        this.title = title
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set here, before the dialog is built, for the full-screen theme to
        // apply.
        setStyle(STYLE_NORMAL, R.style.MoonlightFullScreenDialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_confirm2, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ivClose).setOnClickListener(::onDismissClick)
        // In the flat style the dialog container is shown without its background
        if (LoginManager.isDarkMode()){
            view.findViewById<View>(R.id.layout_add).background = null
        }
        view.findViewById<TextView>(R.id.btnConfirm).setOnClickListener(::onConfirmClick)
        // An empty value keeps the layout's own text, so setContent("") leaves tvMsg as inflated.
        if (!TextUtils.isEmpty(content)) {
            view.findViewById<TextView>(R.id.tvMsg).text = content
        }
        if (!TextUtils.isEmpty(title)) {
            view.findViewById<TextView>(R.id.tvTitle).text = title
        }
        view.findViewById<TextView>(R.id.btnCancel).setOnClickListener(::onCloseClick)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * The dialog is dismissed first and the callback runs afterwards; with no callback set,
     * confirming only closes the dialog.
     */
    private fun onConfirmClick(view: View?) {
        dismiss()
        if (callback != null) {
            callback!!.onConfirm()
        }
    }

    private fun onDismissClick(view: View?) {
        dismiss()
    }
    private fun onCloseClick(view: View?) {
        dismiss()
    }
}
