package app.state

import com.zentevia.klbb.model.resp.PartnerBaseInfoBean
import h.k.a

class PartnerBaseInfoState : a() {

    var partnerBaseInfo: PartnerBaseInfoBean? = null
        set(value) {
            field = value
            c(24) // notify property change
        }
}
