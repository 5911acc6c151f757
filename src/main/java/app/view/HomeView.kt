/*
 * Callbacks for a home screen: refresh, ready, retry and no-data signals, and four message
 * channels. It also receives nullable lists of adverts and menus, nullable notices and nullable
 * standing book totals.
 */
package app.view

import com.zentevia.klbb.model.resp.AdvertisBean
import com.zentevia.klbb.model.resp.DSAppMenuBean
import com.zentevia.klbb.model.resp.NoticeInfoUnReadBean
import com.zentevia.klbb.model.resp.StandingBookTotalBean

interface HomeView {

    fun onRefreshDone()

    fun onHomeReady()

    fun onRetry()
    fun onNoData()

    fun showAlert(message: String)
    fun showWarning(message: String)
    fun showToast(message: String)
    fun showInfo(message: String)

    fun showAdvertisements(advertisements: List<AdvertisBean?>?)
    fun showAppMenus(appMenus: List<DSAppMenuBean?>?)
    fun showUnreadNotices(notice: NoticeInfoUnReadBean?)
    fun showStandingBookTotal(standingBookTotal: StandingBookTotalBean?)
}
