/*
 * Shows sub-merchant numbers from a list of SubmerBean entries in a full-screen dialog, copies a
 * number to the clipboard when it is tapped, and calls a ConfirmCallback on confirm. The data and
 * callback are kept only in fields, so setData must be called before the view is created, because
 * onViewCreated reads them there. onViewCreated first decides whether any entry has a number. That
 * decides the title, the failure icon and whether non-WECHAT entries are shown at all.
 */
package com.zentevia.klbb.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.SubmerBean

import com.velrorio.base.callback.ConfirmCallback
import com.velrorio.base.util.LoginManager
import com.velrorio.base.util.ToastHelper

class ChildMerchantDialog : DialogFragment() {

    private var submerBeans: List<SubmerBean>? = null

    private var listener: ConfirmCallback? = null


    /**
     * Returns this, so the call can be chained before showing the dialog.
     */
    fun setData(submerBeans: List<SubmerBean>,callback: ConfirmCallback): ChildMerchantDialog {
        this.listener = callback
        this.submerBeans = submerBeans
        return this
    }



    /**
     * The style is set in onCreate, before the dialog window is built, so that the full-screen
     * theme takes effect.
     */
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
        return inflater.inflate(R.layout.dialog_child_merchant, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tapping the outer container only dismisses the dialog; the confirm callback is not
        // called.
        view.findViewById<View>(R.id.fl_parent).setOnClickListener {
            dismissOnClick(it)
        }
        view.findViewById<TextView>(R.id.tv_confirm).setOnClickListener {
            confirmClick(it)
        }
        /**
         * 设置背景透明根据当前应用状态
         */
        if (LoginManager.isDarkMode())
            view.findViewById<View>(R.id.rl_content).background = null
        // Becomes true if at least one entry has a non-empty number; a null or empty list leaves
        // it false.
        var hasSubMerchant = false
        submerBeans?.forEach {
            if (!TextUtils.isEmpty(it.subMerchantNo)){
                hasSubMerchant = true
            }
        }
        val ivFailed = view.findViewById<View>(R.id.iv_failed)
        // The failure icon shows only when no entry has a number, which includes a null or empty
        // list.
        ivFailed.visibility = if (hasSubMerchant) View.GONE else View.VISIBLE
       submerBeans?.forEach {
            // The WECHAT entry fills the main title and number views. Every other type writes to
            // the same ali views, so with several non-WECHAT entries the last one wins.
            if (it.type == "WECHAT") {
                val isEmpty = TextUtils.isEmpty(it.subMerchantNo)
                view.findViewById<TextView>(R.id.tv_title)
                    .text = if (hasSubMerchant) "${it?.typeName}子商户号" else "温馨提示"
                view.findViewById<TextView>(R.id.tv_sub_merchant_no)
                    .text = if (isEmpty) "该商户未查询到子商户号" else it.subMerchantNo
                // The copy action is attached only when there is a number to copy.
                if (!isEmpty)
                    view.findViewById<TextView>(R.id.tv_sub_merchant_no)
                        .setOnClickListener { v ->
                            copyWechatSubMerchantNo(it, v)
                        }
            }else {
                if (!hasSubMerchant)
                    // Without any number only the WECHAT entry is shown; this entry is skipped.
                    return@forEach
                val isEmpty = TextUtils.isEmpty(it.subMerchantNo)
                val tvAlipayTitle = view.findViewById<TextView>(R.id.tv_ali_title)
                // The ali views are made visible only here, for a non-WECHAT entry when some entry
                // has a number.
                tvAlipayTitle.visibility = View.VISIBLE
                tvAlipayTitle.text = "${it?.typeName}子商户号"
                val tvAlipayContent = view.findViewById<TextView>(R.id.tv_ali_sub_merchant_no)
                tvAlipayContent.visibility = View.VISIBLE
                tvAlipayContent.text = if (isEmpty) "该商户未查询到子商户号" else it.subMerchantNo
                if (!isEmpty)
                    tvAlipayContent
                        .setOnClickListener { v ->
                            copyAlipaySubMerchantNo(it, v)
                        }
            }
        }
    }

    private fun dismissOnClick(view: View){
        dismiss()
    }

    private fun confirmClick(view: View){
        // The dialog is dismissed before the callback runs.
        dismiss()
        listener?.onConfirm()
    }

    private fun copyWechatSubMerchantNo(subMerchant: SubmerBean, view: View) {
        // The double-bang throws if the fragment is no longer attached to an activity.
        val cmb = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clip has a null label; only the number text is placed on the clipboard.
        val mClipData = ClipData.newPlainText(null, subMerchant.subMerchantNo)
        cmb.setPrimaryClip(mClipData)
        ToastHelper.show("已复制到剪贴板")
    }

    private fun copyAlipaySubMerchantNo(subMerchant: SubmerBean, view: View) {
        // Same steps as the WECHAT copy; only the entry passed in differs.
        val cmb = activity!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val mClipData = ClipData.newPlainText(null, subMerchant.subMerchantNo)
        cmb.setPrimaryClip(mClipData)
        ToastHelper.show("已复制到剪贴板")
    }

}
