/*
 * Fieldless observable state; it declares nothing a binding could read.
 */
package app.state

import androidx.databinding.BaseObservable

class MerchantManageViewModel : BaseObservable()
