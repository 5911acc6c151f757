/*
 * Feeds a home screen its agent summary, unread notices, user info and sign status, along with
 * four separate message channels. It also signals notice arrival, the end of a refresh, the home
 * load and session expiry.
 */
package app.view

import com.velrorio.base.dialog.LoadingDialog
import com.velrorio.base.model.UserInfoBean
import com.zentevia.klbb.model.resp.FunctionBean
import com.zentevia.klbb.model.resp.HomeAgentBaseBean
import com.zentevia.klbb.model.resp.NoticeInfoUnReadBean
import com.zentevia.klbb.model.resp.SignStatusBean

interface HomeDataView {

    fun showHomeAgent(homeAgent: HomeAgentBaseBean)
    fun showUnreadNotices(notice: NoticeInfoUnReadBean)
    fun showUserInfo(userInfo: UserInfoBean)
    /**
     * loadingDialog is the one shown while the status loads.
     */
    fun showSignStatus(
        signStatusBean: SignStatusBean,
        function: FunctionBean,
        loadingDialog: LoadingDialog
    )

    /**
     * Unlike showSignStatus, this takes no function bean or dialog, only the status.
     */
    fun showSignResult(signStatusBean: SignStatusBean)

    fun showMessage(message: String)
    fun showWarning(message: String)
    fun showTip(message: String)
    fun showError(message: String)

    fun onNoticeReceived()
    fun onRefreshDone()
    fun onHomeLoaded()
    fun onSessionExpired()
}
