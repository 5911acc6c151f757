/*
 * Full-screen consent dialog that shows a partner's name and number from a ThirdAuthBean under a
 * title built from a menu name, and invokes an ActionCallback when continue is tapped. configure()
 * must run before the view is created, because onViewCreated reads authBean and closes the dialog
 * at once if it is null.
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
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.ThirdAuthBean

class ThirdAuthDialog : DialogFragment() {

    private var callback: ActionCallback? = null
    /**
     * Stays null until configure() runs; onViewCreated dismisses the dialog while it is still
     * null.
     */
    private var authBean: ThirdAuthBean? = null;
    /**
     * Prefixed to the fixed title text; it stays empty if configure() was never called.
     */
    private var menuName:String = ""


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.DialogFullScreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.dialog_third_auth, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<View>(R.id.ib_dismiss).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })

        if (LoginManager.isLogin()) {
            val ivBg = view.findViewById<View>(R.id.iv_bg)
            ivBg.background = null
        }

        // Re-created by the system without configure(): nothing to show or to call back, so it closes.
        if (authBean == null) return dismiss()
        // Past the early return, authBean is non-null, and the !! reads below rely on that.
        view.findViewById<TextView>(R.id.tv_title).setText("${menuName}信息授权")
        view.findViewById<TextView>(R.id.tv_name).setText("合作方名称:${authBean!!.getAgentName()}")
        view.findViewById<TextView>(R.id.tv_no).setText("合作方编号:${authBean!!.getAgentNo()}")
        view.findViewById<TextView>(R.id.tv_continue).setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                // Closes before invoking the callback; with a null callback, the tap only closes
                // the dialog.
                dismiss()
                callback?.onAction()
            }

        })
    }

    fun getCallback(): ActionCallback? {
        return callback
    }

    /**
     * Sets all three fields at once and returns this, so show() can be chained onto the result;
     * calling it again replaces all three.
     */
    fun configure(callback: ActionCallback, authBean: ThirdAuthBean,menuName:String): ThirdAuthDialog {
        this.callback = callback;
        this.authBean = authBean
        this.menuName = menuName
        return this;
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
