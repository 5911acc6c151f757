package app.view

import com.zentevia.klbb.model.resp.KVBean

interface KvView {

    /**
     * The list and its entries may be null.
     */
    fun showKvList(kvs: List<KVBean?>?)
    fun showKvMessage(kvMessage: String?)
}
