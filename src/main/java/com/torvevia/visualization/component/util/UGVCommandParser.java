package com.torvevia.visualization.component.util;

import com.torvevia.visualization.component.commands.CommandContext;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Utility to parse UGVCommand.
 */
public final class UGVCommandParser {

    /**
     * Static utility class; it cannot be instantiated.
     */
    private UGVCommandParser() {
    };

    /**
     * Parses the XML in xmlCommand to create a CommandContext object.
     * 
     * @param xmlCommand
     *            The xml command to parse.
     * @return the constructed CommandContext, or null if parsing failed.
     */
    public static CommandContext parse(String xmlCommand) {
        CommandContext commandContext = null;

        try {
            StringReader reader = new StringReader(xmlCommand);
            XmlReader xmlReader = new XmlReader(reader);
            xmlReader.readToStartElement(null, "UGVCommand");

            commandContext = parseCommand(xmlReader);
        } catch (Exception e) {
            // Any parse error is printed and swallowed. Callers must handle a null return.
            e.printStackTrace();
        }
        return commandContext;
    }

    /**
     * Method called recursively on sub commands to build the commandContext object.
     * Reads the type attribute, then the actions, the parameters and the
     * nested UGVCommand elements.
     * @param xmlReader
     *            The xmlReader which contains the document being read.
     * @return A new command context object describing the command read.
     */
    private static CommandContext parseCommand(XmlReader xmlReader) throws XmlException {
        CommandContext currentContext = null;
        String commandType = xmlReader.getAttributeValue("type");

        // Expects the reader to be positioned on a UGVCommand start element so the type attribute
        // can be read.
        currentContext = new CommandContext();
        currentContext.setCommand(commandType);
        // Without an actions or a parameters element the command has no actions and no
        // parameters, rather than null ones.
        currentContext.setActionList(new ArrayList<String>());
        currentContext.getParametersByRef();

        // Structure expected: optional <actions>, then optional <parameters>, then zero or more
        // child UGVCommand elements, in that order.
        XmlEventType eventType = xmlReader.next(); 
        
        //After getting the command type.

        //ACTIONS PARSING
        if ((eventType == XmlEventType.START_ELEMENT) && "actions".equals(xmlReader.getName())) {
            List<String> actions = parseList(xmlReader);
            currentContext.setActionList(actions);
        }

        //PARAMETERS parsing
        eventType = xmlReader.getEventType();
        // Skips the end tag of actions so the next event can be the parameters start tag.
        if ((eventType == XmlEventType.END_ELEMENT) && "actions".equals(xmlReader.getName())) { 
            eventType = xmlReader.next();
        }

        if ((eventType == XmlEventType.START_ELEMENT) && "parameters".equals(xmlReader.getName())) {
            parseParameters(xmlReader, currentContext.getParametersByRef());
        }
        eventType = xmlReader.getEventType();
        if (eventType == XmlEventType.END_ELEMENT) {
            // A command with no children ends here.
            if ("UGVCommand".equals(xmlReader.getName())) {
                return currentContext;
            } else {
                eventType = xmlReader.next();
            }
        }

        // Each child command attaches itself to this context through setParent. The loop stops at
        // the first event that is not a UGVCommand start tag.
        while ((eventType == XmlEventType.START_ELEMENT) && "UGVCommand".equals(xmlReader.getName())) {
            CommandContext childContext = parseCommand(xmlReader);
            childContext.setParent(currentContext);
            eventType = xmlReader.next();
        }

        return currentContext;
    }

    /**
     * Reads the parameter elements up to the closing tag of the current
     * element. Each parameter is stored under its element name, with either
     * its text or its inner XML as value.
     * @param xmlReader
     *            the XmlReader containing the XML document being read
     * @param parameters
     *            the Map to fill in with name / value couples.
     * @throws XmlException
     *             Thrown when an XML error occurs
     */
    private static void parseParameters(XmlReader xmlReader, Map<String, Object> parameters) throws XmlException {
        // Stops at the end tag with the same name as the current element. A same-named nested
        // element would end the loop early.
        String endTagName = xmlReader.getName();

        XmlEventType eventType = xmlReader.next();
        String name = null;
        while ((!((eventType == XmlEventType.END_ELEMENT) && (endTagName.equals(xmlReader.getName()))))) {
            if (eventType == XmlEventType.START_ELEMENT) // Start of a parameter element
            {

                // Getting the name
                name = xmlReader.getName();
                eventType = xmlReader.next();

                // Getting the value:
                if (eventType == XmlEventType.START_ELEMENT) {
                    // Start of a <params> or of an underlying <data> node.
                    String value = "<" + name + ">" + xmlReader.readXml(); // Basically including the <params> tag.
                    eventType = xmlReader.next(); // Will be cut if the next node isn't a subnode.
                    while (eventType == XmlEventType.START_ELEMENT) {
                        value += xmlReader.readXml();
                        eventType = xmlReader.next();
                    }
                    value += "</" + name + ">";
                    parameters.put(name, value);
                } else if (eventType == XmlEventType.TEXT) { // Most particular
                                                             // case
                    String value = xmlReader.getText();
                    // A parameter with neither children nor text is not stored. A repeated name
                    // overwrites the earlier value.
                    parameters.put(name, value);
                }

            }
            eventType = xmlReader.next();

        }
    }

    /**
     * Reads a Map of key value pairs into a map. The ending tag of the map
     * is closed by readEndElement. e.g. <map> <entry name="name"
     * value="value">blahblah</entry> </map> Produces a Map: name->value. The
     * value of the entry is just ignored.
     * 
     * @param xmlReader
     *            the XmlReader containing the XML document being read.
     * @return the Map generated.
     * @throws XmlException
     *             Thrown when an XML error occurs.
     */
    public static Map<String, String> parseMap2(XmlReader xmlReader) throws XmlException {
        // Only the name and value attributes of each child are read. A duplicate name keeps the
        // last value, and a missing attribute gives a null key or value.
        String endTagName = xmlReader.getName();
        HashMap<String, String> map = new HashMap<String, String>();

        XmlEventType eventType = xmlReader.next();
        while ((!((eventType == XmlEventType.END_ELEMENT) && (endTagName.equals(xmlReader.getName()))))) {
            if (eventType == XmlEventType.START_ELEMENT) {
                String name = xmlReader.getAttributeValue("name");
                String value = xmlReader.getAttributeValue("value");
                map.put(name, value);
            }
            eventType = xmlReader.next();
        }

        return map;
    }

    /**
     * Reads the element names of the children of the current element into a
     * List, up to its closing tag. e.g. <list><first/><second/></list>
     * Produces a List: first, second.
     * 
     * @param xmlReader
     *            the XmlReader containing the XML document being read
     * @return the List generated
     * @throws XmlException
     *             Thrown when an XML error occurs
     */
    private static List<String> parseList(XmlReader xmlReader) throws XmlException {
        // Collects the names of every start element before the closing tag, including nested ones,
        // in document order.
        String endTagName = xmlReader.getName();

        List<String> list = new ArrayList<String>();

        XmlEventType eventType = xmlReader.next();
        String name = null;
        while ((!((eventType == XmlEventType.END_ELEMENT) && (endTagName.equals(xmlReader.getName()))))) {

            if (eventType == XmlEventType.START_ELEMENT) {
                name = xmlReader.getName();
                list.add(name);
            }
            eventType = xmlReader.next();
        }
        return list;
    }

}
