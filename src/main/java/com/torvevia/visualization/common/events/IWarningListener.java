/*
 * Callback that is handed a WarningEvent to react to.
 */
package com.torvevia.visualization.common.events;

public interface IWarningListener
{

	public void warningReceived(final WarningEvent warningEvent);
}
