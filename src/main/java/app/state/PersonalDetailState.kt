package app.state

import com.zentevia.klbb.model.resp.PersonalDetailBean
import h.k.a

class PersonalDetailState : a() {

    var personalDetail: PersonalDetailBean? = null
        set(value) {
            field = value
            // Passes 25, as UserProfileState.personalDetail does.
            c(25) // notify property change
        }
}
