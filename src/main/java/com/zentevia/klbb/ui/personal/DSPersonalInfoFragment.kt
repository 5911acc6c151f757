/*
 * Shows the personal detail that a PersonalDetailPresenter loads. initView sets the title and
 * starts the load, and the presenter answers through the PersonalDetailView callbacks, which keep
 * the bean in the state model and show its phone number.
 */
package com.zentevia.klbb.ui.personal

import android.os.Bundle
import app.state.PersonalDetailState
import app.ui.databinding.FragmentDsPersonalInfoBinding
import app.view.PersonalDetailView
import com.velrorio.base.BaseFragment
import com.zentevia.klbb.R
import com.zentevia.klbb.model.resp.PersonalDetailBean
import com.zentevia.klbb.mvp.presenter.PersonalDetailPresenter
import me.yokeyword.fragmentation.SupportFragment

/** 个人信息: the personal detail the backend holds. */
class DSPersonalInfoFragment : BaseFragment<FragmentDsPersonalInfoBinding, PersonalDetailState>(), PersonalDetailView {

    override fun getLayoutId(): Int = R.layout.fragment_ds_personal_info

    override fun initView() {
        setTitle("个人信息")
        // No reference to the presenter is kept here; it gets this fragment as its view and calls
        // back into it.
        PersonalDetailPresenter(this).load()
    }

    override fun showPersonalDetail(personalDetail: PersonalDetailBean?) {
        model.personalDetail = personalDetail
        // A null bean sets null text, which leaves the phone field empty.
        mBinding.tvPhone.text = personalDetail?.phoneNo
    }

    override fun showPersonalDetailUpdate(personalDetail: PersonalDetailBean?) = showPersonalDetail(personalDetail)

    companion object {
        fun start(from: SupportFragment, args: Bundle?) {
            val fragment = DSPersonalInfoFragment()
            fragment.arguments = args
            from.start(fragment)
        }
    }
}
