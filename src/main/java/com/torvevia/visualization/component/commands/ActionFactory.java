package com.torvevia.visualization.component.commands;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Factory for creating actions.
 */
final public class ActionFactory {
    /*
     * Registered commands, by name.
     */
    private static Map<String, ICommand> actionMap = new HashMap<String, ICommand>();

    /**
     * Creates a new instance of ActionFactory and protects this constructor.
     */
    private ActionFactory() {
    }

    /**
     * Returns true if the requested action already exists in the Factory.
     * 
     * @param currentAction
     *            Action to test.
     * @return True if the action exists.
     */
    public static boolean actionExists(String currentAction) {
        // Only true for actions already registered or already created by getAction; a known name
        // never requested returns false.
        return (actionMap.containsKey(currentAction));
    }

    /**
     * Returns the currently existing action or create it if it does not exist.
     * 
     * @param currentAction
     *            IAction to return or create.
     * @return Action corresponding to the name passed in parameter.
     */
    public static ICommand getAction(String currentAction) {
        // The map is a plain static HashMap with no locking, so concurrent first requests for one
        // name can each build an action.
        ICommand action = actionMap.get(currentAction);
        if (action == null) {
            // An unknown name gives null, and that null is stored, so later calls also return null
            // without retrying.
            action = ActionFactory.makeAction(currentAction);
            actionMap.put(currentAction, action);
        }

        return action;
    }

    /**
     * At initialization time, register action implementation.
     * 
     * @param command
     *            command to add in this factory
     */
    public static void add(ICommand command) {
        // Rejects a second registration for the same name, including one getAction already created
        // lazily; a name stored with a null value is replaced.
        if (actionMap.get(command.getName()) != null) {
            throw new RuntimeException("Command already exist");
        }

        actionMap.put(command.getName(), command);
    }

    /**
     * Creates an UGV Action based on its name.
     * 
     * @param anActionString
     *            Name of the action to create.
     * @return Action corresponding to the requested name, or null if the name is unknown.
     */
    private static ICommand makeAction(String anActionString) {

        // Names are matched case-sensitively and a null name falls through to null. Constants not
        // listed here (setProperty) are not created.
        if (Action.DATASET_ACTION.equals(anActionString)) {
            return new DatasetAction();
        } else if (Action.TURNTO_ACTION.equals(anActionString)) {
            return new TurnToAction();
        } else if (Action.SETTINGS_ACTION.equals(anActionString)) {
            return new SettingsAction();
        } else if (Action.TEMPLATE_ACTION.equals(anActionString)) {
            return new TemplateAction();
        } else if (Action.PALETTE_ACTION.equals(anActionString)) {
            return new PaletteAction();
        } else if (Action.RESIZE_ACTION.equals(anActionString)) {
            return new ResizeAction();
        } else if (Action.SAVE_FILTER_ACTION.equals(anActionString)) {
            return new SaveFilterAction();
        } else if (Action.RESTORE_FILTER_ACTION.equals(anActionString)) {
            return new RestoreFilterAction();
        } else if (Action.FILTER_ACTION.equals(anActionString)) {
            return new FilterAction();
        } else if (Action.RESTRICT_ACTION.equals(anActionString)) {
            return new RestrictAction();
        } else if (Action.TRANSFORM_ACTION.equals(anActionString)) {
            return new TransformAction();
        } else if (Action.SORT_ACTION.equals(anActionString)) {
            return new SortAction();
        } else if (Action.GROUP_ACTION.equals(anActionString)) {
            return new GroupAction();
        } else if (Action.GROUP_BY_ACTION.equals(anActionString)) {
            return new GroupByAction();
        } else if (Action.COLUMN_REORDER_ACTION.equals(anActionString)) {
            return new ColumnReorderAction();
        } else if (Action.RENDER_ACTION.equals(anActionString)) {
            return new RenderAction();
        } else if ("getChart".equals(anActionString)) {
            return new GetChartCommand();
        } else if ("catalogcommand".equals(anActionString)) {
            return new CatalogCommand();
        } else if ("macro".equals(anActionString)) {
            return new MacroCommand();
        } else if ("getLongLat".equals(anActionString)) {
            return new GetLongLatCommand();
        } else if (Action.ZOOMPAN_ACTION.equals(anActionString)) {
            return new ZoomPanAction();
        } else if (Action.BCR_ACTION.equals(anActionString)) {
            return new BCRAction();
        } else if (Action.GET_PALETTES_ACTION.equals(anActionString)) {
            return new GetPalettesAction();
        } else if (Action.GET_TEMPLATES_ACTION.equals(anActionString)) {
            return new GetTemplatesAction();
        } else if (Action.PIVOT_TABLE_ACTION.equals(anActionString)) {
            return new PivotTableAction();
        } else {
            return null;
        }
    }

    /**
     * Creates the actions for the given names.
     * 
     * @param actionNames
     *            Names of the actions to create.
     * @return List of UGV actions, in the same order as the names
     */
    public static List<ICommand> makeActions(String[] actionNames) {
        List<ICommand> actions = new LinkedList<ICommand>();
        // Each call makes new instances, bypasses the registry, and adds null for unknown names so
        // positions still match the input array.
        for (int actionIdx = 0; actionIdx < actionNames.length; actionIdx++) {
            actions.add(ActionFactory.makeAction(actionNames[actionIdx]));
        }
        return actions;
    }
}
