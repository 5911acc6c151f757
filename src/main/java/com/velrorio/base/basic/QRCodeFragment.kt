/*
 * Shows a camera scanner that can also decode an image picked from the album and returns the
 * decoded string to the fragment that started it. The companion start first requests camera
 * permission and then pushes the fragment for a result. Lifecycle callbacks set this fragment as
 * the scanner delegate and start or stop the camera. The album path runs from picking to cropping
 * into a fixed private file to decoding, with each step linked through onActivityResult by request
 * code. Every decode ends in onScanQRCodeSuccess, which returns the text under "qrCode" with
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
import app.ui.databinding.FragmentQrcodeBinding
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

class QRCodeFragment : BaseFragment<FragmentQrcodeBinding, BaseViewModel>(), QRCodeView.Delegate {

    /**
     * Present only while a cropped file is being decoded; it is set in onActivityResult and
     * dismissed in onScanQRCodeSuccess.
     */
    private var loadingDialog: LoadingDialog? = null
    /**
     * The crop step returns under this code, even though no camera capture is involved.
     */
    private val cameraRequestCode = 3
    /**
     * Request code for the album pick, which is followed by cropImage.
     */
    private val galleryRequestCode = 10

    companion object {
        /**
         * Pushes the fragment only if all requested permissions are granted; otherwise nothing
         * opens. The requestCode and bundle go through as given.
         */
        fun start(from: SupportFragment, requestCode: Int, bundle: Bundle?) {
            val permissionRequest = XXPermissions.with(from.activity)
            permissionRequest.permission(Manifest.permission.CAMERA)
            permissionRequest.request(object : OnPermission {
                override fun hasPermission(permissions: List<String>, all: Boolean) {
                    if (all) {
                        val fragment = QRCodeFragment()
                        fragment.arguments = bundle
                        from.startForResult(fragment, requestCode)
                    }
                }

                override fun noPermission(permissions: List<String>?, never: Boolean) {
                    // A permanent denial opens the app's permission settings, and any other denial
                    // shows a toast.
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


    override fun getLayoutId(): Int = R.layout.fragment_qrcode

    override fun getBindingVariable(): Int = BR.viewModel

    override fun getStatusBarColor(): Int = R.color.transparent

    override fun isSwipeBackEnabled(): Boolean = false

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {}

    override fun onScanQRCodeOpenCameraError() {}

    fun getGalleryRequestCode() = galleryRequestCode

    /**
     * Builds filesDir/photoCover/<name>.jpg and creates any missing folder or empty file. An
     * IOException is printed and the File is still returned. Equal names give equal paths, which
     * links the crop output to the later decode.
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
     * The picker starts only once storage read permission is fully granted, and its result comes
     * back under galleryRequestCode.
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
     * Launches an external crop activity for a 1:1 area of uri, which writes a JPEG into the
     * private file through EXTRA_OUTPUT instead of returning data.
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
        // Half the scanner width, rounded down: a width of 1081 px gives 540.
        intent.putExtra("outputX", mBinding.zxView.width/2)
        intent.putExtra("outputY", mBinding.zxView.width/2)
        intent.putExtra("scale", true)
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString())
        intent.putExtra("return-data", false)

        // Clears any earlier crop with this name so the new output does not mix with old content.
        val file = createPhotoFile(name)
        if (file.exists()) file.delete()
        file.createNewFile()

        // A content URI lets the crop app, which runs in another process, write to this private
        // file.
        imageUri = FileProviderHelper.getUriForFile(
                context,
                createPhotoFile(name)
        )
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri)
        val resInfoList = activity!!.packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)

        // Every activity matching the crop intent receives read and write access, because the
        // user's choice among them is not known in advance.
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
        // Vibrates for 200 ms as feedback for every scan result.
        val vibrator = this@QRCodeFragment.activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    /**
     * Reached from both live scans and file decodes. Feedback comes before the null check, so a
     * failed decode still vibrates and closes the dialog while the fragment stays open.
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
        // Results other than OK are ignored, so cancelling a pick or crop keeps the scanner open.
        if (resultCode != Activity.RESULT_OK) return
        if (requestCode == galleryRequestCode) {
            // The picked URI is cropped into qrcode.jpg, and that result then returns under
            // cameraRequestCode.
            cropImage(data!!.data, cameraRequestCode, "qrcode")
        } else if (requestCode == cameraRequestCode) {
            // Uses the same "qrcode" name as the crop call so the decoder reads the cropped
            // output.
            loadingDialog = DialogUtil.getLoadingDialog(fragmentManager)
            //识别裁剪后的图片
            mBinding.zxView.decodeQRCode(createPhotoFile("qrcode").path)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The scanner view is released when the fragment is destroyed.
        mBinding.zxView.onDestroy()
    }

    /**
     * The camera is active only between onStart and onStop, and it shows the scan frame and
     * spotting while it runs.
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
        // Set before onStart starts the camera, so the first results already reach this fragment.
        mBinding.zxView.setDelegate(this)
        setTitle("")
        mBinding.albumButton.setOnClickListener {
            pickImageFromGallery()
        }
        mBinding.backButton.setOnClickListener { pop() }
    }

}
