package app.state

import com.zentevia.klbb.model.resp.HomeAgentBaseBean
import h.k.a

class HomeAgentState : a() {

    var homeAgent: HomeAgentBaseBean? = null
        set(value) {
            field = value
            // Runs on every assignment, including null and a repeat of the current value.
            c(11) // notify property change
        }
}
