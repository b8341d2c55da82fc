/*
 * Sets the template from the template parameter on the current chart instance. Because of
 * short-circuit evaluation, executeCommand is only consulted when a template is given.
 */
package com.torvevia.visualization.component.commands;

import java.util.Arrays;
import java.util.List;

public class TemplateAction extends Action {

    public String getName() {
        return "setTemplate";
    }

    @Override
    public void execute(CommandContext context) {
        String template = (String) context.getParameter(TEMPLATE_PARAM);
        if (template != null && context.executeCommand(this)) {
            context.getChartInstance().setTemplate(template);
        }
    }

    @Override
    public List<String> getDependencies() {
        return Arrays.asList("turnTo");
    }
}
