/*
 * Fetches the personal detail and hands it to showPersonalDetail; bankRequest gets no end or error
 * handler here.
 */
package com.zentevia.klbb.mvp.presenter

import app.env.ApiClient
import app.view.PersonalDetailView

/** The personal detail the backend holds. */
class PersonalDetailPresenter(private val view: PersonalDetailView) {

    fun load() {
        bankRequest(ApiClient.getApi().getPersonalDetail(), view) { view.showPersonalDetail(it) }
    }
}
