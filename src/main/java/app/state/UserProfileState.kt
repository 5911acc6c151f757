/*
 * Groups the user info bean and the personal detail bean in one observable object. Each setter
 * writes its field and then raises that property's own change id.
 */
package app.state

import com.velrorio.base.model.UserInfoBean
import com.zentevia.klbb.model.resp.PersonalDetailBean
import androidx.databinding.BaseObservable

class UserProfileState : BaseObservable() {

    var userInfo: UserInfoBean? = null
        set(value) {
            field = value
            notifyPropertyChanged(59) // notify property change
        }

    var personalDetail: PersonalDetailBean? = null
        set(value) {
            field = value
            notifyPropertyChanged(25) // notify property change
        }
}
