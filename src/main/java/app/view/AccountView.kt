/*
 * Screen callbacks: the account with its business code, and loading finished.
 */
package app.view

import com.zentevia.klbb.model.resp.AccountBean

interface AccountView {
    fun showAccount(accountBean: AccountBean, businessCode: String)
    fun onDataLoaded()
}
