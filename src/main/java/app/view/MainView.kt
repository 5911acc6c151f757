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

    fun showMenus(menus: List<MenuBean?>?)
    /**
     * message and pushBean are nullable independently of each other.
     */
    fun showPush(message: String?, pushBean: PushBean?)
    fun showUserInfo(userInfo: UserInfoBean?)
    fun showPersonalDetail(personalDetail: PersonalDetailBean?)
    /**
     * Every bean and list here may be null.
     */
    fun showUnreadNotices(notice: NoticeInfoUnReadBean?)
}
