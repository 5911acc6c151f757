package app.view

import com.velrorio.base.model.UserInfoBean
import com.zentevia.klbb.model.resp.MenuBean
import com.zentevia.klbb.model.resp.NoticeInfoUnReadBean
import com.zentevia.klbb.model.resp.PersonalDetailBean
import com.zentevia.klbb.model.resp.PushBean

interface MainView {

    fun onEmpty()
    fun onRefreshDone()
    /**
     * onLoggedOut takes no arguments, like onEmpty and onRefreshDone.
     */
    fun onLoggedOut()

    /**
     * Both message methods require a non-null String.
     */
    fun showError(message: String)
    fun showMessage(message: String)

    fun showMenus(menus: List<MenuBean>)
    /**
     * message is the push setting sent ("YES"/"NO"), pushBean the backend's answer.
     */
    fun showPush(message: String, pushBean: PushBean)
    fun showUserInfo(userInfo: UserInfoBean)
    fun showPersonalDetail(personalDetail: PersonalDetailBean)
    /**
     * The beans are the backend's answers.
     */
    fun showUnreadNotices(notice: NoticeInfoUnReadBean)
}
