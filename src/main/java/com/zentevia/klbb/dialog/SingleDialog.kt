/*
 * Shows the same single-confirm layout with a plain-text message, optionally marked as a failure.
 * The showFailed flag both reveals the failure icon and turns off tap-to-copy on the body. The
 * title is set even when empty. Confirm dismisses the dialog before calling the optional listener.
 */
package com.zentevia.klbb.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.zentevia.klbb.R

import com.velrorio.base.callback.ConfirmCallback

import com.velrorio.base.util.LoginManager
import com.velrorio.base.util.ToastHelper

class SingleDialog : DialogFragment() {

    private var confirmListener: ConfirmCallback? = null

    private var title: String = ""

    private var content: String = ""

    /**
     * When false, tapping the body copies it to the clipboard. When true, the failure icon is
     * shown instead and copying is off.
     */
    private var showFailed: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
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

        //失败图标
        if (showFailed) {
            val dialogSingleFailedClose = view.findViewById<View>(R.id.iv_failed)
            dialogSingleFailedClose.visibility = View.VISIBLE
        }

        //标题
        view.findViewById<TextView>(R.id.tv_title).text = title

        //详情
        val dialogSingleContent = view.findViewById<TextView>(R.id.dialog_single_content)
        dialogSingleContent.text = content


        view.findViewById<TextView>(R.id.dialog_single_confirm).setOnClickListener {
            // The dismiss is requested first, so the listener runs after the dialog has been asked
            // to close.
            dismiss()
            confirmListener?.onConfirm()
        }

        if (!showFailed) {
            dialogSingleContent.setOnClickListener {
                val cm = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // The whole content string is copied with no clip label, then a toast confirms the
                // copy.
                cm.primaryClip = ClipData.newPlainText(null, content) //设置剪切板内容
                ToastHelper.show("已复制到剪贴板")
            }
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

}
