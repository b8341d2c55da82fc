/*
 * Provides one shared implementation of IMigrationdataexchangedef, whose methods receive a
 * generated XML node or attribute of the dataexchange definition. Each call also gets a required
 * XmlReaderVersion and the qualified name, and attributes also get their string value. Every
 * manageNode and manageAttribute overload here has an empty body, so each node and attribute stays
 * exactly as it was read and nothing changes by version. There is one pair of overloads per
 * imported XML type, from XMLSessionDictionary through XMLMeasureValuesGroup, including
 * XMLClientInfoHolder from the common package. The class has no instance fields, so the shared
 * instance carries nothing from one call to the next.
 */
package com.torvevia.visualization.dataexchange.definition;

import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef;
import com.torvevia.visualization.dataexchange.definition.generated.XMLAnalysisAxis;
import com.torvevia.visualization.dataexchange.definition.generated.XMLCalculation;
import com.torvevia.visualization.dataexchange.definition.generated.XMLColorHighlighter;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainer;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainerRef;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDataDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDictionaryDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDimensionLabels;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDimensionLabelsRef;
import com.torvevia.visualization.dataexchange.definition.generated.XMLDynamicLabel;
import com.torvevia.visualization.dataexchange.definition.generated.XMLGoal;
import com.torvevia.visualization.dataexchange.definition.generated.XMLGraphDataInfo;
import com.torvevia.visualization.dataexchange.definition.generated.XMLGroupingDimension;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValues;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesGroup;
import com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesRef;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSessionDictionary;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSingularity;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSortInfo;
import com.torvevia.visualization.dataexchange.definition.generated.XMLSubDatasetDescriptor;
import com.torvevia.visualization.dataexchange.definition.generated.XMLThreshold;
import com.torvevia.visualization.dataexchange.definition.generated.XMLTransform;

/**
 * Java picks the manageNode or manageAttribute overload from the compile-time type of the node
 * argument, so each generated XML type reaches its own pair of methods. The class is final and its
 * constructor private, so the instance held in the field below is the only one.
 */
public final class Migrationdataexchangedef implements
   IMigrationdataexchangedef {
   /**
    * Created when the class is initialized, so instance() needs no null check or locking; class
    * initialization makes the object visible to every thread that uses the class.
    */
   private static Migrationdataexchangedef migration =
      new Migrationdataexchangedef();

   /**
    * Private and empty, so nothing outside this class can create another instance, and there are
    * no fields to set up.
    */
   private Migrationdataexchangedef() {
   }

   /**
    * Returns the same object on every call.
    */
   public static Migrationdataexchangedef instance() {
      return migration;
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLSessionDictionary,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLSessionDictionary node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLSessionDictionary,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLSessionDictionary node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesRef,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLMeasureValuesRef node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesRef,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLMeasureValuesRef node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLDatasetDescriptor,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLDatasetDescriptor node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLDatasetDescriptor,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLDatasetDescriptor node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLSubDatasetDescriptor,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLSubDatasetDescriptor node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLSubDatasetDescriptor,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLSubDatasetDescriptor node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLColorHighlighter,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLColorHighlighter node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLColorHighlighter,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLColorHighlighter node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLDataDescriptor,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLDataDescriptor node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLDataDescriptor,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLDataDescriptor node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLGraphDataInfo,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLGraphDataInfo node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLGraphDataInfo,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLGraphDataInfo node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainerRef,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLDataContainerRef node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainerRef,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLDataContainerRef node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLDictionaryDescriptor,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLDictionaryDescriptor node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLDictionaryDescriptor,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLDictionaryDescriptor node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLDynamicLabel,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLDynamicLabel node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLDynamicLabel,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLDynamicLabel node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLClientInfoHolder node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLClientInfoHolder node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLSingularity,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLSingularity node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLSingularity,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLSingularity node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLSortInfo,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLSortInfo node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLSortInfo,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLSortInfo node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLTransform,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLTransform node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLTransform,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLTransform node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLCalculation,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLCalculation node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLCalculation,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLCalculation node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLGoal,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLGoal node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLGoal,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLGoal node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLDimensionLabels,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLDimensionLabels node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLDimensionLabels,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLDimensionLabels node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLGroupingDimension,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLGroupingDimension node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLGroupingDimension,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLGroupingDimension node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLDimensionLabelsRef,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLDimensionLabelsRef node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLDimensionLabelsRef,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLDimensionLabelsRef node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLThreshold,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLThreshold node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLThreshold,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLThreshold node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLAnalysisAxis,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLAnalysisAxis node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLAnalysisAxis,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLAnalysisAxis node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValues,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLMeasureValues node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValues,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLMeasureValues node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainer,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLDataContainer node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLDataContainer,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLDataContainer node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageNode(com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesGroup,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String)
    */
   public void manageNode(
      XMLMeasureValuesGroup node,
      XmlReaderVersion requiredVersion,
      String qname) {
   }

   /*
    * (non-Javadoc)
    * 
    * @see com.torvevia.visualization.dataexchange.definition.generated.IMigrationdataexchangedef#manageAttribute(com.torvevia.visualization.dataexchange.definition.generated.XMLMeasureValuesGroup,
    *      com.torvevia.visualization.common.internal.XmlReaderVersion,
    *      java.lang.String, java.lang.String)
    */
   public void manageAttribute(
      XMLMeasureValuesGroup node,
      XmlReaderVersion requiredVersion,
      String qname,
      String value) {
   }

}
