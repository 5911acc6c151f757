/*
 * Bottom-sheet dialog that switches the API environment between Environment.PRODUCT and
 * Environment.DEV_OUTER, and that overrides the static and front URLs of the current environment.
 * Tapping a row rewrites ApiService state, stores a "mode" string in PrefStore, resets ApiClient,
 * clears the user session and schedules a LogoutTask. It then either notifies callback or restarts
 * at WelcomeActivity. The confirm button writes the typed URL onto ApiService.currentEnv, or
 * restores the defaults when the field is empty, and records it under "localUrl". Both flows read
 * and write the same ApiService.currentEnv, so the check marks show the selection at the time the
 * view was built.
 */
package com.zentevia.klbb.dialog

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.common.kit.callback.ItemBinder
import base.common.kit.util.LoginManager
import base.common.kit.util.RxBus
import base.common.kit.util.UserSession
import base.core.data.local.PrefStore
import base.core.ui.toast.ToastHelper
import base.module.app.adapter.ItemAdapter
import app.env.ApiService
import app.env.ApiClient
import app.env.Environment
import base.module.app.listener.DismissCallback
import base.module.app.model.EnvironmentItem
import base.module.app.task.logout.LogoutTask
import com.google.android.material.bottomsheet.BaseBottomSheetDialogFragment
import com.velrorio.base.customview.ClearEditText
import com.zentevia.klbb.R
import com.zentevia.klbb.ui.login.WelcomeActivity

class EnvironmentDialog : BaseBottomSheetDialogFragment(){

    /**
     * Set by the host before showing. It is invoked after a switch made while WelcomeActivity is
     * in front, and after either confirm-button branch, but not on the toast-only paths; when
     * null, nothing is notified.
     */
    var callback:DismissCallback? = null

    override fun getLayoutId(): Int {
        return R.layout.dialog_environment
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Row order matters: the click handler maps position 0 to PRODUCT and every other position
        // to DEV_OUTER, so inserting a row would change which environment a tap selects.
        val list = arrayListOf<EnvironmentItem>()
        val productItem = EnvironmentItem()
        productItem.name = "生产环境:"
        productItem.value = Environment.PRODUCT.path
        // A reference identity check, so only the row matching the current environment shows the
        // check icon.
        productItem.checked = ApiService.currentEnv ===Environment.PRODUCT
        list.add(productItem)

        val devItem = EnvironmentItem()
        devItem.name = "测试环境:"
        devItem.value = Environment.DEV_OUTER.path
        devItem.checked = ApiService.currentEnv ===Environment.DEV_OUTER
        list.add(devItem)

        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = ItemAdapter<EnvironmentItem>(
                list,
                R.layout.item_environment,
                object : ItemBinder<EnvironmentItem> {
                    // The click listener is re-attached on each bind and captures position, which
                    // the handler uses instead of item to pick the environment.
                    override fun bind(item: EnvironmentItem, view:View, position: Int) {
                        val nameTv = view.findViewById<TextView>(R.id.tv_name)
                        val valueTv = view.findViewById<TextView>(R.id.tv_menu_value)
                        val iv_checked = view.findViewById<ImageView>(R.id.iv_checked)
                        nameTv.text = item.name
                        valueTv.text = item.value
                        iv_checked.visibility = if (item.checked) View.VISIBLE else View.GONE
                        view.setOnClickListener(object : View.OnClickListener{
                            override fun onClick(v: View?) {
                                // Every tap dismisses first, including the paths that only show a
                                // toast.
                                dismiss()
                                if (position == 0) {
                                    if (ApiService.currentEnv != Environment.PRODUCT) {
                                        ApiService.currentEnv = Environment.PRODUCT
                                        // The base URL is the environment's path with
                                        // "oauth/token" appended by plain concatenation, so the
                                        // path must already end with a separator for the result to
                                        // form a valid URL.
                                        ApiService.setBaseUrl(ApiService.currentEnv.path+"oauth/token")
                                        // "pro" marks the production choice; the confirm button
                                        // later overwrites the same key with "pro" or "pro-local".
                                        PrefStore.getInstance().put("mode", "pro")
                                        ApiClient.reset()
                                        // The phone number is saved before clear() wipes the
                                        // session, so it survives the switch; the !! requires the
                                        // session to hold a non-null number.
                                        LoginManager.saveTelePhone(UserSession.getSession().getTelePhone()!!)
                                        UserSession.getSession().delAlias()
                                        UserSession.getSession().clear()
                                        // Logout runs later through RxBus with a delay of 500,
                                        // after the session has already been cleared here.
                                        RxBus.getInstance().schedule(LogoutTask(), 500)
                                        // If WelcomeActivity is already in front, the host is only
                                        // notified; otherwise a new WelcomeActivity is started
                                        // with "login" set to true and the current activity
                                        // finishes.
                                        if (LoginManager.currentActivity() is WelcomeActivity) {
                                            callback?.onDismiss()

                                        } else {
                                            val intent = Intent(activity, WelcomeActivity::class.java)
                                            intent.putExtra("login", true)
                                            startActivity(intent)
                                            activity!!.finish()
                                        }
                                    } else {
                                        ToastHelper.show("当前已经是生产环境")
                                    }
                                } else {
                                    // Mirrors the production branch for DEV_OUTER and stores "dev"
                                    // as the mode.
                                    if (ApiService.currentEnv != Environment.DEV_OUTER) {
                                        ApiService.currentEnv = Environment.DEV_OUTER
                                        ApiService.setBaseUrl(ApiService.currentEnv.path+"oauth/token")
                                        PrefStore.getInstance().put("mode", "dev")
                                        ApiClient.reset()
                                        LoginManager.saveTelePhone(UserSession.getSession().getTelePhone()!!)
                                        UserSession.getSession().delAlias()
                                        UserSession.getSession().clear()
                                        RxBus.getInstance().schedule(LogoutTask(), 500)
                                        if (LoginManager.currentActivity() is WelcomeActivity) {
                                            callback?.onDismiss()
                                        } else {
                                            val intent = Intent(activity, WelcomeActivity::class.java)
                                            intent.putExtra("login", true)
                                            startActivity(intent)
                                            activity!!.finish()
                                        }
                                    } else {
                                        ToastHelper.show("当前已经是测试环境")
                                    }
                                }
                            }
                        })
                    }
                })

        val etText: ClearEditText = view.findViewById(R.id.etText)
        val localUrl = PrefStore.getInstance().get("localUrl","http://")
        etText.setText(localUrl)
        val tvConfirm: TextView = view.findViewById(R.id.tv_confirm)
        tvConfirm.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                if(TextUtils.isEmpty(etText.text.toString())){
                    // Empty input restores the default static and front URLs of the current environment
                    if (ApiService.currentEnv == Environment.PRODUCT) {
                        ApiService.currentEnv.staticUrl="https://static-prod.example/"
                        ApiService.currentEnv.frontUrl="https://front-prod.example/dsbx/index.html#/"
                        PrefStore.getInstance().put("mode", "pro")
                    } else {
                        ApiService.currentEnv.staticUrl="http://static-dev.example/"
                        ApiService.currentEnv.frontUrl="http://front-dev.example/dsbx/index.html#/"
                        PrefStore.getInstance().put("mode", "dev")
                    }
                    // Stores an empty "localUrl" so that no override is kept.
                    PrefStore.getInstance().put("localUrl","")
                    dismiss()
                    callback?.onDismiss()
                }else{
                    if(etText.text.toString().length<10){
                        ToastHelper.show("请输入正确的地址")
                        return
                    }
                    // The mode becomes "pro-local" or "dev-local", which keeps the environment
                    // while marking the override.
                    if (ApiService.currentEnv == Environment.PRODUCT) {
                        PrefStore.getInstance().put("mode", "pro-local")
                    } else {
                        PrefStore.getInstance().put("mode", "dev-local")
                    }
                    PrefStore.getInstance().put("localUrl",etText.text.toString())
                    // Both staticUrl and frontUrl receive the same typed text, written onto the
                    // shared environment instance that ApiService.currentEnv refers to.
                    ApiService.currentEnv.staticUrl = etText.text.toString()
                    ApiService.currentEnv.frontUrl = etText.text.toString()
                    dismiss()
                    callback?.onDismiss()
                }


            }

        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
