/*
 * Applies chart settings to the current chart instance when the context allows this command,
 * taking them from two sources in turn: first a settings object looked up by the "settingsToken"
 * parameter, then the context's key-value settings map.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.component.model.IChartSettings;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class SettingsAction extends Action {

    @Override
    public void execute(CommandContext context) {
        if (!context.executeCommand(this)) {
            return;
        }
        String settingsToken = (String) context.getParameter("settingsToken");
        IChartSettings settings = context.getSettings(settingsToken);
        if (settings != null) {
            context.getChartInstance().applySettings(settings);
        }
        // When both sources exist, both are applied, and the map goes second.
        Map<String, String> map = context.getSettings();
        if (map != null) {
            context.getChartInstance().applySettings(map);
        }
    }

    public String getName() {
        return "applySettings";
    }

    @Override
    public List<String> getDependencies() {
        return Arrays.asList("turnTo");
    }
}
