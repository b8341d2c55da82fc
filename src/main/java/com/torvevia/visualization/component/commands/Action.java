package com.torvevia.visualization.component.commands;

import java.util.List;

/**
 * The abstract definition of an action.
 */
public abstract class Action implements ICommand {
    /**
     * The constant string for the setDataset action.
     */
    public static final String DATASET_ACTION = "setDataset";

    /**
     * The constant string for the applySettings action.
     */
    public static final String SETTINGS_ACTION = "applySettings";

    /**
     * The constant string for the turnTo action.
     */
    public static final String TURNTO_ACTION = "turnTo";

    /**
     * The constant string for the resize action.
     */
    public static final String RESIZE_ACTION = "resize";

    /**
     * The setTemplate action.
     */

    public static final String TEMPLATE_ACTION = "setTemplate";
    
    /**
     * The constant string for the setPalette action.
     */
    
    public static final String PALETTE_ACTION = "setPalette";

    /**
     * The constant string for the setProperty action.
     */

    public static final String PROPERTY_ACTION = "setProperty";

    /**
     * The constant string for the getBCR action.
     */

    public static final String BCR_ACTION = "getBCR";

    /**
     * The constant string for the getPalettes action.
     */

    public static final String GET_PALETTES_ACTION = "getPalettes";

    /**
     * The constant string for the getTemplates action.
     */

    public static final String GET_TEMPLATES_ACTION = "getTemplates";

    /**
     * These names are keys for ActionFactory.makeAction; changing a value changes the request name
     * that selects the action.
     */
    public static final String SAVE_FILTER_ACTION = "saveFilter";

    public static final String FILTER_ACTION = "filter";
    
    public static final String RESTRICT_ACTION = "restriction";

	public static final String TRANSFORM_ACTION = "transform";
	
	public static final String SORT_ACTION = "sort";
	
	public static final String GROUP_ACTION = "group";
		
	public static final String GROUP_BY_ACTION = "groupBy";
	
	public static final String COLUMN_REORDER_ACTION = "columnReorder";

	public static final String RESTORE_FILTER_ACTION = "restoreFilter";

	public static final String PIVOT_TABLE_ACTION = "pivotTable";

	public static final String RENDER_ACTION = "render";
	
	public static final String ZOOMPAN_ACTION = "zoomPan";

	/**
     * Method to execute the given command in the given context. This method is default implementation which does nothing.
     * 
     * @param context
     *            context of the command
     */
    public void execute(CommandContext context) {
    }

    /*
     * Method to get the dependencies of this action. This method is default implementation which returns null.
     * 
     * @return List of actions upon which the current action depends (can be empty or NULL)
     */
    public List<String> getDependencies() {
        // Null means no dependencies; callers must handle null and an empty list alike.
        return null;
    }

    /*
     * Method to get the parameters that are mandatory for running this action. This method is default implementation which returns null.
     * 
     * @return List of action's parameters needed for successfully running this action. If called on chained action and mandatory parameters can not
     * be determined (e.g. part of the command is dynamic) then return NULL value
     */
    public String[] getMandatoryParameters() {
        // Null means the mandatory parameters are unknown, not that none are required.
        return null;
    }

}
