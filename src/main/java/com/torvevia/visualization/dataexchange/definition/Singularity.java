package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.common.internal.SerializationHelper;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSingularity;

import java.util.Collection;

/**
 * Graph data info of type 0 that also carries a label. Apart from the label, equality and the XML
 * form come from GraphDataInfo.
 */
public class Singularity extends GraphDataInfo {

   private final static ILogger LOGGER =
      LoggerManager.getLogger(Singularity.class.getName());

   private static final long serialVersionUID = 1438139639202772192L;

   private String label;
   
   /**
    * Creates a new <code>Singularity</code> etoy
    * parameter.
    * 
    * @param title
    *            the title of the <code>Singularity</code> etoy
    * @param clientInfoHolder
    *            the <code>ClientInfoHolder</code> which gives the etoy
    *            parameter for the living instance
    * @param dependentDataContainerList
    *            list of <code>DataContainer</code> upon which the living
    *            instance depends.
    * @param label
    *            label about the living instance.
    */
   public Singularity(String title,
                        ClientInfoHolder clientInfoHolder,
                        Collection<DataContainer> dependentDataContainerList, String label) {
      // The dependent containers are copied into the inherited list, so later changes to the
      // caller's collection are not seen. A null collection throws NullPointerException.
      super(SINGULARITY_TYPE, clientInfoHolder, title, dependentDataContainerList);
      this.label = label;
   }

   /**
    * Creates a new <code>Singularity</code> etoy
    * parameter.
    * 
    * @param aXMLSingularity
    *            the XMLSingularity to map.
    * @param serializationHelper
    *            The SerializationHelper use to deserialized the
    *            <code>DataContainers</code>.
    */
   protected Singularity(XMLSingularity aXMLSingularity,
                           SerializationHelper serializationHelper) {

      // The base fields, including the type, are read from the XML node by the superclass. Only
      // the label is set in this class.
      super(aXMLSingularity, serializationHelper);

      this.label = aXMLSingularity.m_a_label;

   }

   /**
    * Gets the label
    * 
    * @return the label.
    */
   public String getLabel() {
      return label;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.common.internal.IXMLDelegator#getXMLDelegate()
    */
   public XMLSingularity getXMLDelegate() {

      final XMLSingularity xmlSingularity = new XMLSingularity();

      xmlSingularity.m_a_label = this.label;
      // The label and the base fields are written to the same node.
      super.toXMLDelegate(xmlSingularity);

      return xmlSingularity;
   }

   /**
    * Equality of <code>Singularity</code>
    * 
    * @param object
    *            other to comapre.
    */
   public boolean equals(Object object) {
      if (this == object) {
         return true;
      }
      if (!(object instanceof Singularity)) {
         return false;
      }

      final Singularity singularity = (Singularity)object;

      // The base fields are checked first, and the label is compared only when they match. Two
      // null labels count as equal.
      if (!super.equals(singularity)) {
         return false;
      }

      return this.label != null ? this.label.equals(singularity.label)
                       : singularity.label == null;

   }
}
