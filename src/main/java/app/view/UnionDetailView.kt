/*
 * One callback taking a union detail bean that may be null.
 */
package app.view

import com.zentevia.klbb.model.resp.UnionDetailBean

interface UnionDetailView {

    fun showUnionDetail(unionDetail: UnionDetailBean?)
}
