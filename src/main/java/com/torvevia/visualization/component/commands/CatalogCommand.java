package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.component.TemplateManagerAdapter;
import com.torvevia.visualization.component.graphic.GraphicHelper;
import com.torvevia.visualization.component.model.IChartSettings;
import com.torvevia.visualization.component.util.IconsGenerator;
import com.torvevia.visualization.graphic.VisuTemplate;

import java.util.List;

/**
 * Gets the chart templates.
 */
public class CatalogCommand implements ICommand {

    /**
     * @param context
     *            the context in which we are executing
     */

    public void execute(CommandContext context) {

        TemplateManagerAdapter visuTemplateManager = context.getChartManager().getTemplateManager();
        String settingsToken = (String) context.getParameter("settingsToken");
        IChartSettings settings = context.getSettings(settingsToken);
        VisuTemplate template = null;
        if (settings != null) {
            String tplId = settings.getTemplate();
            // templateId may be a list of ids separated by '|'
            String[] ids = tplId.split("\\|");
            // Copy the template if necessary and merge all the others into a single one
            for (int i = 0; i < ids.length; i++) {
                VisuTemplate tpl = GraphicHelper.getTemplate(ids[i], settings.getTemplateURL(), visuTemplateManager);

                if (tpl != null) {
                    if (template == null) {
                        // A single id uses the template as is; several ids copy first so merging
                        // does not change the shared template.
                        template = ids.length == 1 ? tpl : tpl.copy(tplId, tplId);
                    } else {
                        template.update(tpl);
                    }
                }
            }
        } else {
            // Get first template
            template = visuTemplateManager.getTemplates()[0];
        }

        // If loadIcons=true, add the icons of the icon template
        boolean loadIcons = "true".equals((String) context.getParameters().get("loadIcons"));
        // Icons are merged only with settings; without them loadIcons still creates the generator
        // below.
        if (loadIcons && settings != null) {
            // get the icon template, fallback to regular template.
            VisuTemplate iconsVT = null;
            if (settings.getIconTemplate() != null) {
                iconsVT = GraphicHelper.getTemplate(settings.getIconTemplate(), settings.getTemplateURL(), visuTemplateManager);
            }

            if (iconsVT != null) {
                // The id joins the two template ids with "@", for example "bar@icons", and the
                // copy keeps the merge off the original template.
                String newId = template.getId() + "@" + iconsVT.getId();
                template = template.copy(newId, newId);

                template.update(iconsVT);
            }
        }

        // Generate all the data needed to send the response.
        IconsGenerator iconsGenerator = null;
        CatalogXmlResults catalogXmlResults = new CatalogXmlResults(context.getVisualizationClient(), context.getLocale());
        try {
            if (loadIcons) {
                iconsGenerator = new IconsGenerator(context.getVisualizationClient(), context.getLocale());
            }

            catalogXmlResults.addIconsGenerator(iconsGenerator, template);

            // noSettings=true sets option 0; any other value or none sets 1.
            catalogXmlResults.setOptions("true".equals((String) context.getParameters().get("noSettings")) ? 0 : 1);

            context.setResult(catalogXmlResults);

        } catch (Throwable t) {
            throw new VisualizationInternalException("Error running the Catalog command", t);
        }

    }
    
	public String getName() {
		return "catalogcommand";
	}

	public java.util.List<String> getDependencies() {
		return null;
	}

	public String[] getMandatoryParameters() {
		return null;
	}
}
