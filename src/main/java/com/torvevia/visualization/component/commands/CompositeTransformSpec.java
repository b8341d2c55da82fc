/*
 * Groups several transform specifications into one, parsed from a compositeTransform XML
 * parameter. parse hands each child element's tag name and markup to TransformSpecFactory and
 * keeps the non-null results in document order. getTransformParameters then packs each component's
 * type and parameters into one nested array, which nests further when a component is itself
 * composite.
 */
package com.torvevia.visualization.component.commands;

import com.torvevia.visualization.dataexchange.definition.DataDescriptor;
import com.torvevia.visualization.util.xml.XmlEventType;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Transform specification composed of several sub-transform specifications.
 */
public final class CompositeTransformSpec extends AbstractTransformSpec implements ITransformSpec
{

    public static final String COMPOSITE_TRANSFORM_TAG = "compositeTransform";
    
    private final List<ITransformSpec> subTransformSpecs_;

    public CompositeTransformSpec(List<ITransformSpec> subTransformSpecs)
    {
        // Copied, so later changes to the caller's list do not alter the components.
        subTransformSpecs_ = new ArrayList<ITransformSpec>(subTransformSpecs);
    }
    
    public Iterator<ITransformSpec> componentIterator()
    {
        List<ITransformSpec> unmodifiable = Collections.unmodifiableList(subTransformSpecs_);
        // Wrapped so that remove() on the iterator throws instead of editing the components.
        return unmodifiable.iterator();
    }
    
    public int getComponentCount()
    {
        return subTransformSpecs_.size();
    }

    public ITransformSpec getComponent(int index)
    {
        // Throws IndexOutOfBoundsException for an index outside 0 to getComponentCount()-1.
        return subTransformSpecs_.get(index);
    }
    
    public static CompositeTransformSpec parse(String transformParam)
    {
        StringReader reader = new StringReader(transformParam);
        try
        {
            List<ITransformSpec> subTransformSpecs = new LinkedList<ITransformSpec>();
            
            XmlReader xmlReader = new XmlReader(reader);
            // Skips the root start tag, whose name is not checked.
            XmlEventType eventType = xmlReader.next();
            String tagName = xmlReader.getName();
            eventType = xmlReader.next();
            tagName = xmlReader.getName();
            while(eventType != XmlEventType.END_ELEMENT || !COMPOSITE_TRANSFORM_TAG.equals(tagName))
            {                              
                if(eventType==XmlEventType.START_ELEMENT)
                {
                    String tagContent = xmlReader.readXml();
                    // A child for which the factory returns null is dropped, so it shrinks the
                    // component list instead of failing the parse.
                    ITransformSpec subTransformSpec = TransformSpecFactory.parse(tagName, tagContent);
                    if(subTransformSpec != null)
                    {
                        subTransformSpecs.add(subTransformSpec);
                    } //end if subTransformSpec != null
                } //fi eventType == START_ELEMENT
                //Hop to next tag
                eventType = xmlReader.next();
                tagName = xmlReader.getName();
            } //elihw there are some child tags to check
            
            // A root with no usable children still gives a composite with zero components; only an
            // XmlException gives null.
            return new CompositeTransformSpec(subTransformSpecs);
        }
        catch(XmlException e)
        {
            return null;
        }
    } //end of parse(String)
    
    /* (non-Javadoc)
     * @see com.torvevia.visualization.component.commands.ITransformSpec#getTransformParameters(com.torvevia.visualization.dataexchange.definition.DataDescriptor)
     */
    @Override
    public Object[] getTransformParameters(DataDescriptor dataDescriptor)
    {
        // Sized from the component count, so every slot is filled in order.
        Object[] compositeParameters = new Object[subTransformSpecs_.size()];
        int index = 0;
        Iterator<ITransformSpec> it = subTransformSpecs_.iterator();
        while(it.hasNext())
        {
            ITransformSpec sub = it.next();
            int subTransformType = sub.getTransformType();
            Object[] subTransformParameters = sub.getTransformParameters(dataDescriptor);
            
            // Each entry is a two-element array holding the boxed type and that component's
            // parameters; e.g. one ColumnReorderSpec for columns A and B gives [[9, [A, B]]].
            compositeParameters[index] = new Object[] {subTransformType, subTransformParameters };
            index++;
        }
        
        return compositeParameters;
    } //end of method getTransformParameters(DataDescriptor)
    
    @Override
    public int getTransformType()
    {
        return 8;
    }

} //end of class CompositeTransformSpec
