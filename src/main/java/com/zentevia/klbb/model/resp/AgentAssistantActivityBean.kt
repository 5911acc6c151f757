/*
 * Carries a single image address as text, empty by default.
 */
package com.zentevia.klbb.model.resp

class AgentAssistantActivityBean {

    var imgUrl: String = ""
}
