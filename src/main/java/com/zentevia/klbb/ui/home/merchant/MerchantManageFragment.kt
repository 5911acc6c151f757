/*
 * Shows the merchant management screen with three entries (add, modify, query) and gates the
 * location-dependent ones on a Baidu location fix. When the view is created and both location
 * permissions are already held, startLocation launches a LocationClient. Its LocationListener
 * writes latitude and longitude into fields, and a valid fix also goes into PrefStore and
 * UserSession, then the client stops. onClick reads those fields: adding a merchant, and querying
 * for the HTK role, need permission, an enabled GPS provider and coordinates that are non-empty
 * and differ from Double.MIN_VALUE. Otherwise they prompt for permission, open location settings
 * or offer a retry, while modifying, and querying for KLB, navigate directly.
 */
package com.zentevia.klbb.ui.home.merchant

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.LocationManager
import android.os.Bundle
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import app.ui.databinding.FragmentMerchantManageBinding
import app.env.ApiService
import app.state.MerchantManageViewModel
import com.velrorio.base.callback.PermissionCallback
import com.velrorio.base.util.DensityUtils
import com.velrorio.base.util.DialogButtonHelper
import com.velrorio.base.util.PermissionHelper
import com.velrorio.base.util.UserSession
import com.velrorio.base.util.PrefStore
import com.velrorio.base.util.ToastHelper
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.BDLocation
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.hjq.permissions.OnPermission
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.velrorio.base.BaseFragment
import com.velrorio.base.basic.WebFragment
import com.umeng.analytics.MobclickAgent
import com.zentevia.klbb.R
import me.yokeyword.fragmentation.SupportFragment

class MerchantManageFragment : BaseFragment<FragmentMerchantManageBinding, MerchantManageViewModel>() {


    companion object {
        /**
         * Creates a fresh instance with the given bundle, possibly null, as its arguments and
         * pushes it through the caller's SupportFragment.start.
         */
        fun start(fragment: SupportFragment, bundle: Bundle?) {
            val f = MerchantManageFragment()
            f.arguments = bundle
            fragment.start(f)
        }
    }

    override fun getBindingVariable(): Int = 22
    override fun getStatusBarColor(): Int = R.color.color_E9F4F5
    override fun getLayoutId(): Int = R.layout.fragment_merchant_manage
    /**
     * Registers this fragment as the click listener for all three entries, so every tap is routed
     * through onClick below.
     */
    override fun initView() {
        mBinding.tmAddMerchant.setOnClickListener(this)
        mBinding.tmModifyMerchant.setOnClickListener(this)
        mBinding.tmQueryMerchant.setOnClickListener(this)
    }

    /**
     * Created lazily by startLocation and reused afterwards; stays null until the first start, and
     * onDestroy tolerates that.
     */
    var locationClient: LocationClient? = null
    /**
     * Both stay empty until the listener gets a non-null location, then hold the string form of
     * the reported doubles, including Double.MIN_VALUE, which onClick treats as a failed fix.
     */
    var latitude = ""
    var longitude = ""

    /**
     * A single instance is kept so onDestroy unregisters the same object that startLocation
     * registered.
     */
    var locationListener = LocationListener()

    /**
     * Returns true only when both coarse and fine location are already granted. Otherwise it
     * launches an asynchronous request and returns false at once, so the caller skips its action
     * on this tap and the user must tap again after granting.
     */
    fun checkLocationPermission(): Boolean {
        if (ContextCompat.checkSelfPermission(
                context!!, android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context!!, android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            return true
        } else {
            // Once the callback given to PermissionHelper reports onGranted, XXPermissions
            // requests the whole location group and starts location only if every permission in it
            // is granted; onDenied does nothing.
            PermissionHelper.request(
                object : PermissionCallback {
                    override fun onGranted() {
                        XXPermissions
                            .with(activity)
                            .permission(Permission.Group.LOCATION)
                            .request(object : OnPermission {
                                override fun hasPermission(
                                    granted: MutableList<String>, isAllGranted: Boolean
                                ) {
                                    if (isAllGranted) {
                                        startLocation()
                                    } else {
                                        // On a partial grant only a toast is shown and location is
                                        // not started.
                                        ToastHelper.show("获取权限成功，部分权限未正常授予")
                                    }
                                }

                                override fun noPermission(
                                    denied: MutableList<String>, isNeverAskAgain: Boolean
                                ) {
                                    // The warning dialog appears only while the system may still
                                    // ask again; with never-ask-again the denial passes silently.
                                    if (!isNeverAskAgain) {
                                        MaterialDialog(context!!).title(null, "提示").message(
                                            null, "未授权定位权限,可能会影响您的使用"
                                        ).positiveButton(
                                            null, DialogButtonHelper.colorText("确认", context!!.resources.getColor(R.color.color_4EA9FF))
                                        ).lifecycleOwner(activity).cornerRadius(
                                            DensityUtils.dp2px(2)
                                        ).cancelable(false).show()
                                    }
                                }
                            })
                    }

                    override fun onDenied() {

                    }
                }, android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION
            );
            // The outcome of the request above arrives through the callbacks, never through this
            // return value.
            return false
        }

    }

    /**
     * The first call builds and configures the client; later calls only restart it if it has
     * stopped. Options are applied only at creation, so edits to them take effect only for a newly
     * created client.
     */
    fun startLocation() {
        if (locationClient == null) {
            locationClient = LocationClient(context)
            locationClient?.registerLocationListener(locationListener)
            val options = LocationClientOption()
            // 设置定位模式：高精度
            options.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy)
            // 设置返回的坐标类型，bd09ll：百度经纬度坐标
            options.setCoorType("bd09ll")
            // 设置发起定位请求的间隔，单位ms
            options.setScanSpan(5000)
            // 设置是否使用gps
            options.setOpenGps(true)
            // 设置是否需要位置语义化结果
            options.setIsNeedAddress(true)
            // 设置是否需要位置描述信息
            options.setIsNeedLocationDescribe(true)
            // 60 * 5 * 1000 = 300000 ms, five minutes of Wi-Fi cache.
            options.setWifiCacheTimeOut(60 * 5 * 1000)
            locationClient?.locOption = options
            // Although the 5000 ms scan span asks for repeated updates, LocationListener stops the
            // client after its first non-null result, so each start yields one update in practice.
            locationClient?.start()
        } else {
            // This branch is what later fixes rely on, because the listener leaves the client
            // stopped after each result.
            if (!locationClient!!.isStarted) {
                locationClient?.start()
            }
        }
    }

    // 重试定位
    fun retryLocation() {
        // Delegates to startLocation, whose else branch restarts the stopped client.
        startLocation()
    }


    // 判断定位是否打开
    fun ensureGpsEnabled() {
        // Only the GPS provider is checked. When it is off, a non-cancelable dialog lets the user
        // open system location settings; pressing cancel leaves location unstarted.
        val locationManager =
            activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            MaterialDialog(context!!).title(null, "提示").message(
                null, "为了更好的服务您,此功能需要您打开位置信息"
            ).negativeButton(
                null, DialogButtonHelper.colorText("取消", context!!.resources.getColor(R.color.color_4EA9FF))
            ).positiveButton(
                null,
                DialogButtonHelper.colorText("确认", context!!.resources.getColor(R.color.color_4EA9FF))
            ) {
                val intent = Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                // Request code 1 is the one onActivityResult matches.
                startActivityForResult(intent, 1)
            }.lifecycleOwner(activity).cornerRadius(
                DensityUtils.dp2px(2)
            ).cancelable(false).show()
        } else {
            // 如果 GPS 已经打开，执行定位操作
            startLocation()
        }

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Location starts on return whatever resultCode is and whether or not GPS was actually
        // switched on, since startLocation does not check the provider.
        if (requestCode == 1) {
            // 从 GPS 设置界面返回，执行定位操作
            startLocation()
        }
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // The view is dereferenced with !!, so onClick must always be given a non-null view.
        when (v!!.id) {
            R.id.tmAddMerchant -> {
                // 新增商户

                if (checkLocationPermission()) {
                    MobclickAgent.onEvent(
                        context, "htkPageEvent", LinkedHashMap<String, String>().apply {
                            this["htkMerchantManagement"] = "新增商户"
                        })
                    val locationManager =
                        activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                        ensureGpsEnabled()
                    } else {
                        // Before any callback latitude is "" and the dialog in the else branch
                        // appears; after a callback with Double.MIN_VALUE in either coordinate the
                        // strings match Double.MIN_VALUE.toString() and the retry dialog appears;
                        // only a real pair opens the page.
                        if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                            if (Double.MIN_VALUE.toString() != latitude && Double.MIN_VALUE.toString() != longitude) {
                                // No keyWebUrl is put here, unlike the modify branch; the page is
                                // identified by the FromWhich and register extras.
                                val bundle = Bundle()
                                bundle.putString("FromWhich", "NewMerchant")
                                bundle.putString("key_web_title", "新增商户")
                                bundle.putBoolean("register", true)
                                WebFragment.start(this, bundle)
                            } else {
                                // 重新定位
                                if (Double.MIN_VALUE.toString() == latitude || Double.MIN_VALUE.toString() == longitude) {
                                    // On confirm, GPS is checked again at tap time because it may
                                    // have been turned off since, then either settings open or
                                    // location restarts. The new fix only fills the fields, so the
                                    // user must tap the entry again.
                                    MaterialDialog(context!!).title(
                                        null, "提示"
                                    ).message(null, "定位失败，请重新定位").positiveButton(
                                        null,
                                        DialogButtonHelper.colorText(
                                            "确认", context!!.resources.getColor(R.color.color_4EA9FF)
                                        )
                                    ) {
                                        val activityThat = activity!!
                                        val locationManager =
                                            activityThat.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                            ensureGpsEnabled()
                                        } else {
                                            retryLocation()
                                        }
                                    }.lifecycleOwner(activity).cornerRadius(
                                        DensityUtils.dp2px(2)
                                    ).cancelable(false).show()
                                }
                            }
                        } else {

                            // Empty coordinates mean no callback has arrived yet; the same dialog
                            // and retry flow are offered.
                            MaterialDialog(context!!).title(
                                null, "提示"
                            ).message(null, "定位失败，请重新定位").positiveButton(
                                null, DialogButtonHelper.colorText(
                                    "确认", context!!.resources.getColor(R.color.color_4EA9FF)
                                )
                            ) {
                                val activityThat = activity!!
                                val locationManager =
                                    activityThat.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                    ensureGpsEnabled()
                                } else {
                                    retryLocation()
                                }
                            }.lifecycleOwner(activity).cornerRadius(
                                DensityUtils.dp2px(2)
                            ).cancelable(false).show()
                        }
                    }
                }
            }
            // 变更商户
            R.id.tmModifyMerchant -> {
                // Modifying needs no permission or location.
                MobclickAgent.onEvent(
                    context, "htkPageEvent", LinkedHashMap<String, String>().apply {
                        this["htkMerchantManagement"] = "商户变更"
                    })
                val bundle = Bundle()
                bundle.putString("key_web_title", "商户变更")
                // Plain concatenation, so the environment url must end with a separator for the
                // path to be well formed.
                bundle.putString("keyWebUrl", ApiService.currentEnv.url + "merchant-modify")
                WebFragment.start(this@MerchantManageFragment, bundle)

            }
            R.id.tmQueryMerchant -> {
                // 商户查询
                if (UserSession.instance.ROLE == "KLB") {
                    MobclickAgent.onEvent(
                        context, "htkPageEvent", LinkedHashMap<String, String>().apply {
                            this["htkMerchantManagement"] = "商户查询"
                        })

                    // 跳转到商户查询页面
                    MerchantFragment.start(this, null)


                } else if (UserSession.instance.ROLE == "HTK") {
                    // HTK follows the same gating as adding a merchant, but here the analytics
                    // event is logged only after a usable fix is present.
                    if (checkLocationPermission()) {
                        val locationManager =
                            activity!!.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                        if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                            ensureGpsEnabled()
                        } else {
                            if (!TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude)) {
                                if (Double.MIN_VALUE.toString() != latitude && Double.MIN_VALUE.toString() != longitude) {
                                    MobclickAgent.onEvent(
                                        context,
                                        "htkPageEvent",
                                        LinkedHashMap<String, String>().apply {
                                            this["htkMerchantManagement"] = "商户查询"
                                        })
                                    // 跳转到商户查询页面
                                    MerchantFragment.start(this, null)

                                } else {
                                    // 重新定位
                                    if (Double.MIN_VALUE.toString() == latitude || Double.MIN_VALUE.toString() == longitude) {
                                        // Same retry dialog as in the add branch: re-check GPS,
                                        // then settings or restart.
                                        MaterialDialog(context!!).title(
                                            null, "提示"
                                        ).message(null, "定位失败，请重新定位").positiveButton(
                                            null,
                                            DialogButtonHelper.colorText(
                                                "确认", context!!.resources.getColor(R.color.color_4EA9FF)
                                            )
                                        ) {
                                            val activityThat = activity!!
                                            val locationManager =
                                                activityThat.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                                            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                                ensureGpsEnabled()
                                            } else {
                                                retryLocation()
                                            }
                                        }.lifecycleOwner(activity).cornerRadius(
                                            DensityUtils.dp2px(2)
                                        ).cancelable(false).show()
                                    }
                                }
                            } else {

                                // No fix has arrived yet; the same retry flow is offered.
                                MaterialDialog(context!!).title(
                                    null, "提示"
                                ).message(null, "定位失败，请重新定位").positiveButton(
                                    null,
                                    DialogButtonHelper.colorText(
                                        "确认", context!!.resources.getColor(R.color.color_4EA9FF)
                                    )
                                ) {
                                    val activityThat = activity!!
                                    val locationManager =
                                        activityThat.getSystemService(Context.LOCATION_SERVICE) as LocationManager
                                    if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                                        ensureGpsEnabled()
                                    } else {
                                        retryLocation()
                                    }
                                }.lifecycleOwner(activity).cornerRadius(
                                    DensityUtils.dp2px(2)
                                ).cancelable(false).show()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Declared inner so it can write the fragment's latitude and longitude fields and reach
     * locationClient.
     */
    inner class LocationListener : BDAbstractLocationListener() {
        override fun onReceiveLocation(loc: BDLocation?) {
            // 当地城市
            var city = ""
            // A null location is ignored: the fields keep their values and the client keeps
            // running.
            if (loc != null) {
                latitude = loc.latitude.toString()
                longitude = loc.longitude.toString()
                city = loc.city ?: ""
                // The fields are updated even for Double.MIN_VALUE so onClick can detect the
                // failure, but only a valid pair is persisted to PrefStore and UserSession; the
                // city is saved as empty when Baidu returns none.
                if (Double.MIN_VALUE.toString() != latitude && Double.MIN_VALUE.toString() != longitude) {
                    PrefStore.put("latitude", latitude)
                    PrefStore.put("longitude", longitude)
                    PrefStore.put("city", city)

                    UserSession.instance.LOCATION_LATITUDE = latitude
                    UserSession.instance.LOCATION_LONGITUDE = longitude
                }
                // Stopping after every non-null result means a further fix needs startLocation
                // again, through retryLocation or the return from settings.
                if (locationClient!!.isStarted) {
                    locationClient!!.stop()
                }
            }
        }
    }

    override fun onDestroy() {
        // The safe call covers a client that was never created; the reference itself is not
        // cleared.
        locationClient?.let {
            it.stop()
            locationClient?.unRegisterLocationListener(locationListener)
        }
        super.onDestroy()
    }

    /**
     * Sets the title and shows the add entry only for HTK, hiding it for KLB; other roles keep the
     * layout's default.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setTitle("商户管理")
        if (UserSession.instance.ROLE == "KLB") {
            mBinding.tmAddMerchant.visibility = View.GONE
        } else if (UserSession.instance.ROLE == "HTK") {
            mBinding.tmAddMerchant.visibility = View.VISIBLE
        }
        // 权限
        if (ContextCompat.checkSelfPermission(
                context!!, android.Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(
                context!!, android.Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            startLocation()
        }
    }

    /**
     * Only forwards to the superclass; the location client outlives the view and is released in
     * onDestroy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

}
