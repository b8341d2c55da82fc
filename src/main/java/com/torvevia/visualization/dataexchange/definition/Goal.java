package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLGoal;

/**
 * Defines a Goal GraphDataInfo.
 *
 */
public class Goal extends GraphDataInfo
{
    /**
     * UID for serialization mechanism.
     */
    private static final long serialVersionUID = -4452132559034767727L;

    /**
     * The logger.
     */
    private static final ILogger LOGGER = LoggerManager.getLogger(Goal.class
                                                                      .getName());
    /**
     * Goal value (without the displayed format).
     */
    private double value;

    /**
     * Goal Constructor.
     *
     * @param title Title for the goal
     * @param clientInfoHolder the client information.
     * @param value the value.
     */
    public Goal(String title, ClientInfoHolder clientInfoHolder, double value)
    {
        super(GOAL_TYPE, clientInfoHolder, title);
        this.value = value;
    }

    /**
     * Creates a new Goal object for de-serialization.
     *
     * @param dl the delegator.
     * @param sh the serialization helper.
     */
    protected Goal(XMLGoal dl, SerializationHelper sh)
    {
        super(dl, sh);
        // The value is read after the base fields so that the shared containers are already
        // resolved through the helper.
        this.value = dl.m_a_value;

    }

    /**
     * Returns the value of the goal.
     *
     * @return Goal value
     */
    public double getValue()
    {
        return value;
    }

    /**
     * Sets the value of the goal.
     *
     * @param v the goal value.
     */
    public void setValue(double v)
    {
        value = v;
    }

    /**
     * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
     */
    public XMLGoal getXMLDelegate()
    {
        XMLGoal dl = new XMLGoal();
        // The value is written alongside the base fields so that a round trip through the delegate
        // keeps it.
        dl.m_a_value = value;

        super.toXMLDelegate(dl);
        return dl;
    }

    /**
     * Compares the specified object with this Goal for equality. Returns true
     * if and only if the specified object is also a Goal and if both objects
     * have the same attributes.
     *
     * @param obj object to be compared for equality with this Goal{Object}.
     * @return true if and only if the specified object is also an Goal and if
     *         both objects have the same attributes.
     */
    public boolean equals(Object obj)
    {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof Goal)) {
            return false;
        }
        Goal go = (Goal)obj;
        if (!super.equals(go)) {
            return false;
        }
        // Uses primitive comparison, so a NaN goal never equals another Goal, even itself when
        // compared through a copy; the base hashCode ignores the value, which stays consistent
        // with this.
        return value == go.value;
    }
}
