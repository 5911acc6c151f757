/*
 * Receives key-value beans as a list and a nullable message.
 */
package app.view

import com.zentevia.klbb.model.resp.KVBean

interface KvView {

    fun showKvList(kvs: List<KVBean>)
    fun showKvMessage(kvMessage: String?)
}
