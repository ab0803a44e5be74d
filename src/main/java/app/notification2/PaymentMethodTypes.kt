package app.notification2

import payment2.PaymentMethod
import payment2.PaymentMethodType

/** The method's type, under the getter name the payment settings read it by. */
internal fun PaymentMethod.getType(): PaymentMethodType = type

/** The method's name, under the getter name the payment settings read it by. */
internal fun PaymentMethod.getName(): String = name
