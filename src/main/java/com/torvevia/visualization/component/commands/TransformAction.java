/*
 * Parses a generic transform command. The parameter holds XML whose root is a transform element
 * wrapping one concrete transform element, and the name of that inner element picks the spec
 * parser through TransformSpecFactory. getTransformParameterName tells the transform base class
 * which parameter holds this XML.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.StringReader;
import java.util.Arrays;
import java.util.List;

public class TransformAction extends AbstractTransformAction {

    public TransformAction() {
        super();
    }

    public String getName() {
        return "transform"; //$NON-NLS-1$
    }

    @Override
    public List<String> getDependencies() {
        return Arrays.asList("turnTo", "setDataset");
    }

    @Override
    public String[] getMandatoryParameters() {
        return new String[] { "transform" };
    }

    @Override
    protected String getTransformParameterName() {
        return "transform";
    }

    @Override
    protected ITransformSpec parseTransformSpec(String transformParam) {
        StringReader reader = new StringReader(transformParam);
        XmlReader xmlReader = null;
        try {
            xmlReader = new XmlReader(reader);
            XmlEventType eventType = xmlReader.next();
            String tagName = xmlReader.getName();
            // Any root other than an opening transform element is rejected with an internal
            // exception.
            if (eventType != XmlEventType.START_ELEMENT || !"transform".equals(tagName)) {
                throw new VisualizationInternalException("We should have a \"transform\" START_ELEMENT here to read transform(s) specification(s).");
            }
            eventType = xmlReader.next();
            tagName = xmlReader.getName();
            // The first event inside the root must open the actual transform, such as sorting or
            // pivoting, and only this first child is read.
            if (eventType != XmlEventType.START_ELEMENT) {
                throw new VisualizationInternalException("We should have a START_ELEMENT here to read transform(s) specification(s).");
            }
            // readXml supplies the inner element's XML, which the factory hands to the parser
            // chosen by tagName.
            String tagContent = xmlReader.readXml();
            ITransformSpec transformSpec = TransformSpecFactory.parse(tagName, tagContent);
            return transformSpec;

        } catch (XmlException e) {
            // XML read errors surface as unchecked internal exceptions.
            throw new VisualizationInternalException("Error while reading the transform(s) XML specification(s).", e);
        } finally {
            // Close errors are ignored so they cannot replace the result or the original
            // exception.
            try {
                xmlReader.close();
            } catch (XmlException e) {
            }
        }
    }

}
