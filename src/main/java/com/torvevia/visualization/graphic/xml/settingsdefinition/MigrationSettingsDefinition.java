/*
 * Supplies the single migration-hook object for settings-definition elements, implementing
 * IMigrationSettingsDefinition with one manageNode and one manageAttribute overload for each of
 * the 28 generated element types imported here. Every body is empty, so any call returns at once
 * without touching the element object, the XmlReaderVersion or the strings passed in. The one
 * instance is built when the class is initialized and handed out by instance(). The class is final
 * and its constructor private, so no subclass can override these hooks and no other code can
 * construct a second instance; changing migration behaviour for an element means filling in the
 * matching body here.
 */
package com.torvevia.visualization.graphic.xml.settingsdefinition;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.IMigrationSettingsDefinition;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLBool;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLColor;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLColorZones;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDefaultValue;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDefaultValues;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDesignViewLayout;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDesignViewPosition;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDisableValues;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDoubleRange;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLDynamicNode;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLFeedRestriction;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLFont;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLIntRange;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLLayer;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLLayerRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLMultiState;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPropertyTemplate;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLPublicGraphic;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegion;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegionRef;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLRegionTemplate;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLStateItem;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLText;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisualizationLibraries;
import com.torvevia.visualization.graphic.xml.settingsdefinition.generated.XMLVisualizationLibrary;

public final class MigrationSettingsDefinition implements IMigrationSettingsDefinition
    {
   

    /**
     * Assigned only in the static block and never reassigned in this class, so instance() returns
     * the same object on every call.
     */
    private static MigrationSettingsDefinition mig;

    static {
        // Runs during class initialization, which the JVM performs once under its own lock, so the
        // instance exists before any thread's first instance() call returns.
        mig = new MigrationSettingsDefinition();
    }

    /**
     * Private, so the static block is the only place an instance is created.
     */
    private MigrationSettingsDefinition() {
    }

    /**
     * Callers may keep the returned reference; it never changes.
     */
    public static MigrationSettingsDefinition instance() {
        return mig;
    }

    /**
     * The overload is chosen at compile time from the static type of the first argument, so a
     * caller holding an XMLDefaultValues reaches this empty node hook.
     */
    public void manageNode(final XMLDefaultValues xmlDefaultValues, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    /**
     * s and s2 are accepted but never read; nothing is recorded and nothing is thrown.
     */
    public void manageAttribute(final XMLDefaultValues xmlDefaultValues, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    /**
     * Leaves the reader's position where the caller put it, so the caller's next read is
     * unaffected.
     */
    public void manageNode(final XMLRegionTemplate xmlRegionTemplate, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    /**
     * The body never dereferences its arguments, so a null XMLRegionTemplate, reader, s or s2
     * causes no exception.
     */
    public void manageAttribute(final XMLRegionTemplate xmlRegionTemplate, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    /**
     * Unlike the XMLSettings methods, these hooks declare no XmlException, so callers need no
     * handler for them.
     */
    public void manageNode(final XMLColor xmlColor, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    /**
     * All parameters are final, so a body added here cannot reassign them.
     */
    public void manageAttribute(final XMLColor xmlColor, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    /**
     * The class holds no state besides the singleton reference, so calls for different elements
     * cannot affect one another.
     */
    public void manageNode(final XMLDesignViewPosition xmlDesignViewPosition, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLDesignViewPosition xmlDesignViewPosition, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    /**
     * XMLDefaultValue and XMLDefaultValues are separate types, each with its own pair of
     * overloads.
     */
    public void manageNode(final XMLDefaultValue xmlDefaultValue, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    /**
     * Has the same shape XMLSettings uses with MigrationSettings: the attribute hook takes the
     * element, the reader, and two strings where that caller passes the attribute name and value.
     */
    public void manageAttribute(final XMLDefaultValue xmlDefaultValue, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    public void manageNode(final XMLBool xmlBool, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLBool xmlBool, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    /**
     * Reference types such as XMLPropertyRef get hooks separate from the elements they are named
     * after.
     */
    public void manageNode(final XMLPropertyRef xmlPropertyRef, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLPropertyRef xmlPropertyRef, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    public void manageNode(final XMLText xmlText, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLText xmlText, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    public void manageNode(final XMLPublicGraphic xmlPublicGraphic, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLPublicGraphic xmlPublicGraphic, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    /**
     * XMLVisualizationLibraries and XMLVisualizationLibrary resolve to different overloads, so a
     * change to one hook leaves the other unchanged.
     */
    public void manageNode(final XMLVisualizationLibraries xmlVisualizationLibraries, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLVisualizationLibraries xmlVisualizationLibraries, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    public void manageNode(final XMLFont xmlFont, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLFont xmlFont, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    public void manageNode(final XMLMultiState xmlMultiState, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLMultiState xmlMultiState, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    public void manageNode(final XMLFeedRestriction xmlFeedRestriction, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLFeedRestriction xmlFeedRestriction, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    /**
     * XMLLayer and XMLLayerRef each have their own empty hooks.
     */
    public void manageNode(final XMLLayer xmlLayer, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLLayer xmlLayer, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    public void manageNode(final XMLDesignViewLayout xmlDesignViewLayout, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLDesignViewLayout xmlDesignViewLayout, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    public void manageNode(final XMLStateItem xmlStateItem, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLStateItem xmlStateItem, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    public void manageNode(final XMLProperty xmlProperty, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLProperty xmlProperty, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    public void manageNode(final XMLRegion xmlRegion, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLRegion xmlRegion, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    /**
     * This XMLGraphic comes from the settingsdefinition generated package. It is not the
     * XMLGraphic that XMLSettings builds, so it does not receive calls made for that type.
     */
    public void manageNode(final XMLGraphic xmlGraphic, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLGraphic xmlGraphic, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    public void manageNode(final XMLVisualizationLibrary xmlVisualizationLibrary, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLVisualizationLibrary xmlVisualizationLibrary, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    /**
     * Range types are split by number type; XMLDoubleRange and XMLIntRange each have their own
     * overloads.
     */
    public void manageNode(final XMLDoubleRange xmlDoubleRange, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLDoubleRange xmlDoubleRange, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    public void manageNode(final XMLIntRange xmlIntRange, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLIntRange xmlIntRange, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    public void manageNode(final XMLLayerRef xmlLayerRef, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLLayerRef xmlLayerRef, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    /**
     * XMLRegionRef and XMLRegion likewise do not share a hook.
     */
    public void manageNode(final XMLRegionRef xmlRegionRef, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLRegionRef xmlRegionRef, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    public void manageNode(final XMLDisableValues xmlDisableValues, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLDisableValues xmlDisableValues, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    /**
     * Empty like the others, so calling it for every XMLPropertyTemplate node costs only the call
     * itself.
     */
    public void manageNode(final XMLPropertyTemplate xmlPropertyTemplate, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    public void manageAttribute(final XMLPropertyTemplate xmlPropertyTemplate, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    /**
     * For XMLDynamicNode the attribute hook comes before the node hook; declaration order has no
     * effect on overload resolution.
     */
    public void manageAttribute(final XMLDynamicNode xmlDynamicNode, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    public void manageNode(final XMLDynamicNode xmlDynamicNode, final XmlReaderVersion xmlReaderVersion, final String s) {
    }

    /**
     * The annotation makes the compiler check that this method overrides one it inherits, so
     * adding a throws clause would compile only if that inherited method declares it.
     */
    @Override
    public void manageAttribute(final XMLColorZones xmlColorZones, final XmlReaderVersion xmlReaderVersion, final String s, final String s2) {
    }

    /**
     * Its signature is likewise checked against the inherited method for XMLColorZones.
     */
    @Override
    public void manageNode(final XMLColorZones xmlColorZones, final XmlReaderVersion xmlReaderVersion, final String s) {
    }
}
