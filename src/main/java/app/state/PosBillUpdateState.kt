package app.state

import com.zentevia.klbb.model.resp.PosBillUpdateBean
import h.k.a

class PosBillUpdateState : a() {

    var posBillUpdate: PosBillUpdateBean? = null
        set(value) {
            field = value
            // Runs after the field is stored, on every set, even null or unchanged.
            c(28) // notify property change
        }
}
