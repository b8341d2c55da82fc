package com.torvevia.visualization.graphic.xml.scoring;

import com.torvevia.visualization.common.internal.XmlReaderVersion;
import com.torvevia.visualization.graphic.xml.scoring.generated.IMigrationScoringRulesDefinition;
import com.torvevia.visualization.graphic.xml.scoring.generated.XMLCategoryScoringRule;
import com.torvevia.visualization.graphic.xml.scoring.generated.XMLCategoryScoringRules;
import com.torvevia.visualization.graphic.xml.scoring.generated.XMLFeedScoringRule;
import com.torvevia.visualization.graphic.xml.scoring.generated.XMLFeedSpecification;
import com.torvevia.visualization.graphic.xml.scoring.generated.XMLScoringRules;

/**
 * Migration hooks for the scoring rules XML; no rules are currently applied.
 */
public final class MigrationScoringRulesDefinition implements IMigrationScoringRulesDefinition
{
  // Ensure that this is a singleton.
  private MigrationScoringRulesDefinition()
  {
  }

  /**
   * Return the singleton. 
   * @return This migration.
   */
  public static MigrationScoringRulesDefinition instance()
  {
    // The same instance is returned on every call, and the unmarshall methods of the generated
    // scoring classes call it once for each child node and each attribute they read. Since every
    // hook here is empty, it holds no state between calls.
    return migration;
  }
  /**
   * No Migration Rules. 
   * @param node The node to push in the stream.
   * @param version The XML reader version.
   * @param sNodeName The name of the node
   */
  public void manageNode(XMLCategoryScoringRule node,XmlReaderVersion version
  , String sNodeName)
  {

  }

  /**
   * No Migration Rules. 
   * @param node The node to push in the stream.
   * @param version The XML reader version.
   * @param sAttributeName The name of the attribute
   * @param sAttributeValue The value of the attribute
   */
  public void manageAttribute(XMLCategoryScoringRule node,XmlReaderVersion version
  , String sAttributeName, String sAttributeValue)
  {

  }
  /**
   * No Migration Rules. 
   * @param node The node to push in the stream.
   * @param version The XML reader version.
   * @param sNodeName The name of the node
   */
  public void manageNode(XMLScoringRules node,XmlReaderVersion version
  , String sNodeName)
  {

  }

  /**
   * No Migration Rules. 
   * @param node The node to push in the stream.
   * @param version The XML reader version.
   * @param sAttributeName The name of the attribute
   * @param sAttributeValue The value of the attribute
   */
  public void manageAttribute(XMLScoringRules node,XmlReaderVersion version
  , String sAttributeName, String sAttributeValue)
  {

  }
  /**
   * No Migration Rules. 
   * @param node The node to push in the stream.
   * @param version The XML reader version.
   * @param sNodeName The name of the node
   */
  public void manageNode(XMLFeedScoringRule node,XmlReaderVersion version
  , String sNodeName)
  {

  }

  /**
   * No Migration Rules. 
   * @param node The node to push in the stream.
   * @param version The XML reader version.
   * @param sAttributeName The name of the attribute
   * @param sAttributeValue The value of the attribute
   */
  public void manageAttribute(XMLFeedScoringRule node,XmlReaderVersion version
  , String sAttributeName, String sAttributeValue)
  {

  }
  /**
   * No Migration Rules. 
   * @param node The node to push in the stream.
   * @param version The XML reader version.
   * @param sNodeName The name of the node
   */
  public void manageNode(XMLCategoryScoringRules node,XmlReaderVersion version
  , String sNodeName)
  {

  }

  /**
   * No Migration Rules. 
   * @param node The node to push in the stream.
   * @param version The XML reader version.
   * @param sAttributeName The name of the attribute
   * @param sAttributeValue The value of the attribute
   */
  public void manageAttribute(XMLCategoryScoringRules node,XmlReaderVersion version
  , String sAttributeName, String sAttributeValue)
  {

  }
  /**
   * No Migration Rules. 
   * @param node The node to push in the stream.
   * @param version The XML reader version.
   * @param sNodeName The name of the node
   */
  public void manageNode(XMLFeedSpecification node,XmlReaderVersion version
  , String sNodeName)
  {

  }

  /**
   * No Migration Rules. 
   * @param node The node to push in the stream.
   * @param version The XML reader version.
   * @param sAttributeName The name of the attribute
   * @param sAttributeValue The value of the attribute
   */
  public void manageAttribute(XMLFeedSpecification node,XmlReaderVersion version
  , String sAttributeName, String sAttributeValue)
  {

  }

  /**
   * The single instantiation of the class. 
   */
  private static MigrationScoringRulesDefinition migration = new MigrationScoringRulesDefinition();
}
