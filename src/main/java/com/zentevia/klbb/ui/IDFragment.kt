/*
 * Runs the real-name check. Picking a picture of either card side sends it for OCR and fills in
 * the name and number fields. Submitting validates them and posts them for the three-element
 * check. Success is stored in UserSession and leads to afterVerified. That step closes the screen
 * if a settle card is already bound; otherwise it opens the card form, whose result comes back to
 * onFragmentResult. Every backend call goes through request, which pairs it with a loading dialog.
 */
package com.zentevia.klbb.ui

import android.app.Activity
import android.content.Intent
import android.graphics.BitmapFactory
import android.os.Bundle
import android.provider.MediaStore
import android.util.Base64
import android.view.View
import app.env.ApiClient
import app.event.RefreshEvent
import app.state.IdState
import app.ui.databinding.FragmentIdBinding
import com.velrorio.base.BaseFragment
import com.velrorio.base.util.DialogUtil
import com.velrorio.base.util.RxBus
import com.velrorio.base.util.ToastHelper
import com.velrorio.base.util.UserSession
import com.zentevia.klbb.R
import com.zentevia.klbb.mvp.presenter.bankRequest
import com.zentevia.klbb.ui.personal.BankModifyFragment
import me.yokeyword.fragmentation.SupportFragment
import retrofit2.Response

/**
 * Real-name check: the ID card's pictures are read by the backend (OCR) into name and ID number, which are then checked
 * with the account's phone (three elements). A verified user (at once if already verified) goes on to bind a settle
 * card unless one is bound.
 */
class IDFragment : BaseFragment<FragmentIdBinding, IdState>() {

    override fun getLayoutId(): Int = R.layout.fragment_id

    override fun getBindingVariable(): Int = 13

    override fun initView() {
        setTitle("实名认证")
        mBinding.ivFront.setOnClickListener(this)
        mBinding.ivBack.setOnClickListener(this)
        mBinding.tvNext.setOnClickListener(this)
        // An already verified user skips the form and goes straight to the card step, so the
        // screen may close or move on as soon as it is built.
        if (UserSession.instance.USER_IS_AUTH == "SUCCESS") afterVerified()
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.iv_front -> pickCard(FRONT)
            R.id.iv_back -> pickCard(BACK)
            R.id.tv_next -> submit()
        }
    }

    /**
     * The side constant doubles as the request code, which is how onActivityResult knows which
     * picture came back.
     */
    private fun pickCard(side: Int) =
        startActivityForResult(Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*"), side)

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results for other request codes, cancelled picks and picks with no image URI are passed
        // to the base class and go no further.
        if (requestCode != FRONT && requestCode != BACK || resultCode != Activity.RESULT_OK || data?.data == null) return
        // The file is read into memory once, and the same bytes feed both the preview and the
        // upload.
        val bytes = requireContext().contentResolver.openInputStream(data.data!!)!!.use { it.readBytes() }
        (if (requestCode == FRONT) mBinding.ivFront else mBinding.ivBack).setImageBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size))
        // Sent as one-line Base64 (NO_WRAP) with the side named. For example, request code 2 gives
        // side "back".
        val body = mapOf("side" to if (requestCode == FRONT) "front" else "back", "image" to Base64.encodeToString(bytes, Base64.NO_WRAP))
        // Only the fields the OCR returns overwrite the inputs. A null name or number leaves what
        // the user typed, and both stay editable before submitting.
        request(ApiClient.getApi().postOcrResult(body)) { model ->
            model.name?.let { mBinding.etName.setText(it) }
            model.identityNo?.let { mBinding.etIdNo.setText(it) }
        }
    }

    /**
     * Checks run in order and stop at the first failure: empty name, then empty number, then the
     * number's format.
     */
    private fun submit() {
        val name = mBinding.etName.text.toString().trim()
        val idNo = mBinding.etIdNo.text.toString().trim()
        if (name.isEmpty()) {
            ToastHelper.showWarning("请输入真实姓名")
            return
        }
        if (idNo.isEmpty()) {
            ToastHelper.showWarning("请输入身份证号")
            return
        }
        // The number must be 18 characters: 17 digits, then a digit or X/x. Seventeen 1s followed
        // by "x" passes; a 15-digit number fails.
        if (!idNo.matches(Regex("\\d{17}[\\dXx]"))) {
            ToastHelper.showWarning("请输入正确的身份证号")
            return
        }
        request(ApiClient.getApi().postThreeElement(mapOf("name" to name, "identityNo" to idNo))) {
            // The session is marked verified, so the next time this screen opens it goes straight
            // to afterVerified.
            UserSession.instance.USER_IS_AUTH = "SUCCESS"
            UserSession.instance.USER_NAME = name
            UserSession.instance.USER_ID_NUM = idNo
            ToastHelper.showSuccess("实名认证成功")
            afterVerified()
        }
    }

    private fun afterVerified() {
        // A card is already bound, so nothing is left to do and the screen closes.
        if (UserSession.instance.USER_SETTLE_STATUS == "已绑定") return pop()
        // The card the backend returns goes to the form as "model". Saving or leaving the form
        // comes back through onFragmentResult.
        request(ApiClient.getApi().getSettleCard()) { card -> BankModifyFragment.start(this, Bundle().apply { putParcelable("model", card) }) }
    }

    /** The card form is done: a saved card is bound (the account screens reload); either way this check is done too. */
    override fun onFragmentResult(requestCode: Int, resultCode: Int, data: Bundle?) {
        if (resultCode == Activity.RESULT_OK) {
            UserSession.instance.USER_SETTLE_STATUS = "已绑定"
            RxBus.instance.post(RefreshEvent())
        }
        pop()
    }

    /**
     * Each call gets its own loading dialog. bankRequest receives the lambda that dismisses the
     * dialog together with the success handler ok.
     */
    private fun <T> request(call: rx.Observable<Response<T>>, ok: (T) -> Unit) {
        val dialog = DialogUtil.getLoadingDialog(fragmentManager)
        bankRequest(call, this, { dialog.dismiss() }, ok = ok)
    }

    companion object {
        /**
         * Gallery request codes, one per card side.
         */
        private const val FRONT = 1
        private const val BACK = 2

        fun start(from: SupportFragment, bundle: Bundle?) {
            val fragment = IDFragment()
            fragment.arguments = bundle
            from.start(fragment)
        }
    }
}
