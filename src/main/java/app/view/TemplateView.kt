package app.view

import com.zentevia.klbb.model.resp.TemplateInfo

interface TemplateView {

    /**
     * The list and each template may be null.
     */
    fun showTemplates(templates: List<TemplateInfo?>?)
    fun showTemplateError(message: String?)
}
