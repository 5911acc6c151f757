/*
 * Takes a nullable personal detail bean twice: once to show it and once after an update.
 */
package app.view

import com.zentevia.klbb.model.resp.PersonalDetailBean

interface PersonalDetailView {

    fun showPersonalDetail(personalDetail: PersonalDetailBean?)
    fun showPersonalDetailUpdate(personalDetail: PersonalDetailBean?)
}
