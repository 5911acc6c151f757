/*
 * Runs a live camera scanner with an album fallback; both paths end by handing a decoded code
 * string back to the fragment that opened this one. The companion start asks for camera permission
 * before pushing the fragment for a result. The view lifecycle then sets this fragment as the
 * scanner delegate and starts or stops the camera. The album path picks an image, crops it into a
 * fixed private file and decodes that file, with each step chained through onActivityResult by
 * request code. Both paths end in onScanQRCodeSuccess, which stores the text under "qrCode", sets
 * RESULT_OK and pops.
 */
package com.velrorio.base.basic

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.provider.MediaStore
import android.view.View

import com.velrorio.base.util.FileProviderHelper
import com.velrorio.base.util.ToastHelper
import com.velrorio.base.BR
import app.ui.databinding.FragmentBarcodeBinding
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.LoginManager
import com.velrorio.base.BaseViewModel

import cn.bingoogolapple.qrcode.core.QRCodeView

import com.velrorio.base.BaseFragment
import com.velrorio.base.R
import com.velrorio.base.dialog.LoadingDialog

import java.io.File
import java.io.IOException

import com.hjq.permissions.OnPermission
import com.hjq.permissions.XXPermissions

import me.yokeyword.fragmentation.SupportFragment

class BarCodeFragment : BaseFragment<FragmentBarcodeBinding, BaseViewModel>(), QRCodeView.Delegate {

    /**
     * Shown only while a cropped image is being decoded; created in onActivityResult and dismissed
     * when the scanner delegate reports a result.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * The crop result, not a camera capture, comes back under this code, and onActivityResult then
     * decodes the cropped file.
     */
    private val cameraRequestCode = 3
    /**
     * Request code for the album pick; its result is passed on to cropImage.
     */
    private val galleryRequestCode = 10

    companion object {
        /**
         * The fragment is created and started only when every requested permission is granted, so
         * a partial grant does nothing. The caller's requestCode and bundle are passed through
         * unchanged.
         */
        fun start(from: SupportFragment, requestCode: Int, bundle: Bundle?) {
            val permissionRequest = XXPermissions.with(from.activity)
            permissionRequest.permission(Manifest.permission.CAMERA)
            permissionRequest.request(object : OnPermission {
                override fun hasPermission(permissions: List<String>, all: Boolean) {
                    if (all) {
                        val fragment = BarCodeFragment()
                        fragment.arguments = bundle
                        from.startForResult(fragment, requestCode)
                    }
                }

                override fun noPermission(permissions: List<String>?, never: Boolean) {
                    // When the library reports the denial as permanent, the user is sent to the
                    // app's permission settings. Otherwise only a toast is shown and the scanner
                    // stays closed.
                    if (never) {
                        XXPermissions.gotoPermissionSettings(LoginManager.getContext())
                    } else {
                        ToastHelper.show("请授权后使用")
                    }
                }
            })
        }
    }

    override fun isToolbarEnabled() = false

    override fun initData() {

    }

    override fun getLayoutId(): Int = R.layout.fragment_barcode

    override fun getBindingVariable(): Int = BR.viewModel

    override fun getStatusBarColor(): Int = R.color.transparent

    override fun isSwipeBackEnabled(): Boolean = false

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {}

    override fun onScanQRCodeOpenCameraError() {}

    fun getGalleryRequestCode() = galleryRequestCode

    /**
     * Returns filesDir/photoCover/<name>.jpg and creates the folder and an empty file if they are
     * missing. An IOException is only printed, so the returned File may not exist. The same name
     * always maps to the same path, which cropImage and onActivityResult rely on.
     */
    fun createPhotoFile(name: String) : File {
        val storageDir = File(activity!!.filesDir.path + "/photoCover" + File.separator)
        if (!storageDir.exists()) {
            storageDir.mkdirs()
        }
        val file = File(storageDir, "$name.jpg")
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return file
    }

    /**
     * Opens the system image picker only after storage read permission is fully granted. The
     * chosen image returns to onActivityResult under galleryRequestCode.
     */
    fun pickImageFromGallery() {
        val permissionRequest = XXPermissions.with(activity)
        permissionRequest.permission(Manifest.permission.READ_EXTERNAL_STORAGE)
        permissionRequest.request(object : OnPermission {
            override fun hasPermission(permissions: MutableList<String>, all: Boolean) {
                if (all) {
                    val intent = Intent(Intent.ACTION_PICK, null)
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
                    startActivityForResult(intent, getGalleryRequestCode())
                }
            }

            override fun noPermission(permissions: MutableList<String>, never: Boolean) {
                if (never) {
                    XXPermissions.gotoPermissionSettings(context)
                } else {
                    ToastHelper.show("获取权限失败")
                }
            }
        })
    }

    /**
     * Asks an external crop activity to cut a square from uri and write it as a JPEG into the
     * private photo file instead of returning it in the intent.
     */
    fun cropImage(uri: Uri?, requestCode: Int, name: String) {
        val intent = Intent("com.android.camera.action.CROP")
        var imageUri: Uri? = null
        if (Build.VERSION.SDK_INT >= 24) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        }
        intent.putExtra("crop", "true")
        intent.setDataAndType(uri, "image/*")
        intent.putExtra("aspectX", 1)
        intent.putExtra("aspectY", 1)
        // The output size is half the scanner view width, using integer division: a 1080 px wide
        // view gives a 540 by 540 crop.
        intent.putExtra("outputX", mBinding.zxView.width/2)
        intent.putExtra("outputY", mBinding.zxView.width/2)
        intent.putExtra("scale", true)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("return-data", false)

        // Any earlier image with this name is removed and an empty file is recreated, so the crop
        // writes into a fresh file.
        val file = createPhotoFile(name)
        if (file.exists()) file.delete()
        file.createNewFile()

        // The file is passed as a content URI because the crop activity runs in another app and
        // cannot open the private path directly.
        imageUri = FileProviderHelper.getUriForFile(
                context,
                createPhotoFile(name)
        )
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        val resInfoList = activity!!.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

        // Grants read and write on the output URI to every package that can handle the crop
        // intent, because which one the user picks is not known beforehand.
        for (resolveInfo in resInfoList) {
            val packageName = resolveInfo.activityInfo.packageName
            activity!!.grantUriPermission(
                    packageName, imageUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
        }
        intent.putExtra("noFaceDetection", true)
        startActivityForResult(intent, requestCode)
    }

    /**
     * 震动
     */
    fun vibrate() {
        // A 200 ms vibration as feedback for any scan result.
        val vibrator = this@BarCodeFragment.activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    /**
     * The scanner calls this for both live frames and decoded files. The dialog is dismissed and
     * the device vibrates before the null check, so a failed decode still gives feedback but keeps
     * the fragment open for another try.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        loadingDialog?.dismiss()
        vibrate()
        if (result == null) {
            ToastHelper.show("识别失败，请重试")
            return
        }
        val bundle = Bundle().apply { putString("qrCode", result) }
        setFragmentResult(Activity.RESULT_OK, bundle)
        pop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick or crop returns early and leaves the scanner running.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == galleryRequestCode) {
            // Sends the picked image URI to the crop step. Its result returns under
            // cameraRequestCode and is saved as qrcode.jpg.
            cropImage(data!!.data, cameraRequestCode, "qrcode")
        } else if (requestCode == cameraRequestCode) {
            // The decode must use the same fixed name "qrcode" as the crop call, so that it reads
            // the file the crop wrote.
            loadingDialog = DialogUtil.getLoadingDialog(fragmentManager)
            //识别裁剪后的图片
            mBinding.zxView.decodeQRCode(createPhotoFile("qrcode").path)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the scanner view's resources together with the fragment.
        mBinding.zxView.onDestroy()
    }

    /**
     * The camera runs only while the fragment is started. It begins here with the scan frame and
     * spotting, and it stops in onStop.
     */
    override fun onStart() {
        super.onStart()
        mBinding.zxView.startCamera()
        mBinding.zxView.showScanRect()
        mBinding.zxView.startSpot()
    }

    override fun onStop() {
        super.onStop()
        mBinding.zxView.stopCamera()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The delegate is set here, before onStart opens the camera, so that scan results reach
        // onScanQRCodeSuccess.
        mBinding.zxView.setDelegate(this)
        setTitle("")
        mBinding.albumButton.setOnClickListener {
            pickImageFromGallery()
        }
        mBinding.backButton.setOnClickListener { pop() }
    }

}
