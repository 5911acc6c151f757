package com.zentevia.klbb.mvp.presenter

import androidx.lifecycle.LifecycleOwner
import app.env.ApiCallback
import app.env.ClientReset
import app.env.RequestHelper
import app.view.PersonalDetailView
import com.velrorio.base.util.ToastHelper
import com.zentevia.klbb.model.resp.PersonalDetailBean
import retrofit2.Response

/** The personal detail the backend holds. */
class PersonalDetailPresenter(private val view: PersonalDetailView) {

    fun load() {
        RequestHelper.request(ClientReset.getApi().getPersonalDetail(), object : ApiCallback<PersonalDetailBean, Response<PersonalDetailBean>> {
            override fun onSuccess(model: PersonalDetailBean) = view.showPersonalDetail(model)

            override fun onError(error: String?) = ToastHelper.showError(error)

            override fun onComplete() {}
        }, view as? LifecycleOwner, null)
    }
}
