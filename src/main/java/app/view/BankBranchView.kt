/*
 * Screen callback that receives the list of bank branches to show.
 */
package app.view

import com.zentevia.klbb.model.resp.BankBranchInfoBean

interface BankBranchView {
    fun showBranches(list: List<BankBranchInfoBean>)
}
