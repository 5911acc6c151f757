/*
 * A BaseObservable subclass without members, hence no properties to notify.
 */
package app.state

import androidx.databinding.BaseObservable

class CommonState : BaseObservable()
