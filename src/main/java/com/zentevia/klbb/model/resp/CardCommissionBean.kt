/*
 * Declares a response type that has no fields or behaviour.
 */
package com.zentevia.klbb.model.resp

class CardCommissionBean {
}
