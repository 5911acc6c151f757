package app.state

import com.zentevia.klbb.model.resp.UnionDetailBean
import h.k.a

class UnionDetailState : a() {

    var unionDetail: UnionDetailBean? = null
        set(value) {
            field = value
            // Called after the field is stored, on every set including null.
            c(56) // notify property change
        }
}
