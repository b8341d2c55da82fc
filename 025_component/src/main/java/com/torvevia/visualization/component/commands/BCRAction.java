package com.torvevia.visualization.component.commands;

/**
 * Action for the getBCR command.
 */
public class BCRAction extends Action {

    /*
     * (non-Javadoc)
     * 
     * @see com.torvevia.visualization.component.commands.ICommand#getName()
     */
    public String getName() {
        return BCR_ACTION;
    }

}
