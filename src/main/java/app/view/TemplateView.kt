/*
 * Receives a template list and, separately, an error message text.
 */
package app.view

import com.zentevia.klbb.model.resp.TemplateInfo

interface TemplateView {

    fun showTemplates(templates: List<TemplateInfo>)
    fun showTemplateError(message: String)
}
