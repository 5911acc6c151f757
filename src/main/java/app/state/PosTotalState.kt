package app.state

import com.zentevia.klbb.model.resp.PosTotalTotalBean
import h.k.a

class PosTotalState : a() {

    var posTotal: PosTotalTotalBean? = null
        set(value) {
            field = value
            // Called after the field is stored, so reads during it see the new value.
            c(29) // notify property change
        }
}
