/*
 * Declares no fields; any instance is empty of data.
 */
package com.zentevia.klbb.model.resp

class AllianceBean
