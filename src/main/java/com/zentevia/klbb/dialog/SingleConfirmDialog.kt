/*
 * Shows a one-button confirmation dialog whose title and HTML-formatted body come from configure.
 * Call configure before the view is created, because onViewCreated reads the stored fields. Both
 * the close control and the confirm button dismiss the dialog, but only the confirm button then
 * calls the listener.
 */
package com.zentevia.klbb.dialog

import android.os.Bundle
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.zentevia.klbb.R

import com.velrorio.base.callback.ConfirmCallback

import com.velrorio.base.util.LoginManager

class SingleConfirmDialog : DialogFragment() {

    private var confirmListener: ConfirmCallback? = null

    private var title: String = ""

    private var content: String = ""

    /**
     * 注入弹框监听
     */
    fun configure(prompt: String, content: String, listener: ConfirmCallback?): SingleConfirmDialog {
        // Returns this so the call can be chained into showing the dialog. The listener may be
        // null, in which case confirm only dismisses.
        this.confirmListener = listener
        this.title = prompt
        this.content = content
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set here because a DialogFragment applies it when it builds its dialog,
        // which happens after onCreate.
        setStyle(STYLE_NORMAL, R.style.YKD_Dialog_SingleDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.dialog_single_confirm, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        //关闭
        view.findViewById<View>(R.id.dialog_single_close).setOnClickListener { dismiss() }

        // In dark mode the close control's surrounding circle view loses its background.
        if (LoginManager.isDarkMode()) {
            val dialogSingleClose = view.findViewById<View>(R.id.dialog_single_close_cycle)
            dialogSingleClose.background = null
        }

        //标题
        if (!TextUtils.isEmpty(title)) {
            val dialogSingleTitle = view.findViewById<TextView>(R.id.tv_title)
            dialogSingleTitle.text = title
        } else {
            val dialogSingleTitle = view.findViewById<TextView>(R.id.tv_title)
            dialogSingleTitle.visibility = View.GONE
        }

        //详情
        val dialogSingleContent = view.findViewById<TextView>(R.id.dialog_single_content)
        // The body is parsed as HTML markup, so tags in content render as styled text rather than
        // as literal characters.
        dialogSingleContent.text = Html.fromHtml(content)


        view.findViewById<TextView>(R.id.dialog_single_confirm).setOnClickListener {
            dismiss()
            confirmListener?.onConfirm()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
