/*
 * Merges, restructures, deep-copies and rescales XML graphic templates built from regions,
 * properties and styles. Region and property ids may hold "/" paths, which getRegion and
 * getProperty resolve level by level through the nested lists. updateGraphic merges a source
 * graphic into a target: regions found by path get their properties overwritten, and missing ones
 * are deep-copied in. normalize turns top-level regions with path ids into a tree under a "root"
 * region and then runs updateGraphic from the original graphic. updateGraphicFontSizes rescales
 * font properties in place across styles and region subtrees.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.DeserializationException;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLRegion;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLStyle;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

final class VisuTemplateHelper
{


  private VisuTemplateHelper()
  {
    // private ctor for helper class
  }
  
   
  
  /**
   * Splits regionId on "/" and descends one level per token: the first token is looked up in list,
   * each later one in the previous match's child regions. For "a/b" it finds a in list, then b
   * among a's regions. It returns null as soon as a level has no match. An empty or all-slash id
   * yields no token, so the first nextToken throws NoSuchElementException.
   */
  static XMLRegion getRegion(String regionId, List<XMLRegion> list)
  {
    final StringTokenizer st = new StringTokenizer(regionId, "/");
    List<XMLRegion> researchList = list;
    XMLRegion xr = getRegionFromBasicId(st.nextToken(), researchList);
    while (xr != null && st.hasMoreTokens())
    {
      researchList = xr.getRegionList();
      xr = getRegionFromBasicId(st.nextToken(), researchList);
    }
    return xr;
  }


  /**
   * Compares regionId with only the last "/" segment of each candidate id, so a child stored with
   * the id "a/b" still matches "b". The loop never breaks, so with duplicates the last match in
   * list wins.
   */
  private static XMLRegion getRegionFromBasicId(String regionId,
                                                List<XMLRegion> list)
  {
    XMLRegion result = null;
    for (XMLRegion xr : list)
    {
      String sourceRegId = xr.m_a_Id;
      final int sepIdx = xr.m_a_Id.lastIndexOf("/");
      if (sepIdx != -1)
        sourceRegId = xr.m_a_Id.substring(sepIdx + 1);
      if (sourceRegId.equals(regionId))
        result = xr;
    }
    return result;
  }


  /**
   * An exact match on the whole id at the top level is tried first, so a property whose own id
   * contains "/" is found directly. Only then is the id walked as a path through nested property
   * lists, as getRegion does.
   */
  static XMLProperty getProperty(String propId, List<XMLProperty> list)
  {
    for (XMLProperty xp : list)
    {
      if (xp.m_a_Id.equals(propId))
        return xp;
    }
    final StringTokenizer st = new StringTokenizer(propId, "/");
    List<XMLProperty> researchList = list;
    XMLProperty xp = getPropertyFromBasicId(st.nextToken(), researchList);
    while (xp != null && st.hasMoreTokens())
    {
      researchList = xp.getPropertyList();
      xp = getPropertyFromBasicId(st.nextToken(), researchList);
    }
    return xp;
  }


  /**
   * Unlike regions, the whole id must match, with no segment stripping. Null entries are skipped,
   * and the last match wins.
   */
  private static XMLProperty getPropertyFromBasicId(String propId,
                                                    List<XMLProperty> list)
  {
    XMLProperty result = null;
    for (XMLProperty xr : list)
    {
      if (xr != null && xr.m_a_Id.equals(propId))
        result = xr;
    }
    return result;
  }


  /**
   * Each source property overwrites only value and proxy on the first target property with the
   * same id, so the target's type, index and other attributes stay. Properties with no id match
   * are appended to the target list.
   */
  private static void updateProperties(XMLRegion sourceXr, XMLRegion targetXr)
  {
    for (XMLProperty sourceXp : sourceXr.getPropertyList())
    {
      boolean find = false;
      final List<XMLProperty> targetPropList = targetXr.getPropertyList();
      for (int j = 0; j < targetPropList.size() && !find; j++)
      {
        final XMLProperty targetXp = targetPropList.get(j);
        if (sourceXp.m_a_Id.equals(targetXp.m_a_Id))
        {
          targetXp.m_Value = sourceXp.m_Value;
          targetXp.m_Proxy = sourceXp.m_Proxy;
          find = true;
        }
      }
      if (!find)
        targetXr.addInPropertyList(sourceXp);
    }
  }


  /**
   * For each source child, the match is searched among the target's children by path. Matched
   * children get properties and grandchildren merged recursively. Unmatched ones are deep-copied
   * with copyRegion and appended. Visibility is not merged at this level; only updateRegion copies
   * it, and only for top-level regions.
   */
  private static void updateNestedRegions(XMLRegion sourceXr, XMLRegion targetXr)
  {
    final List<XMLRegion> sourceXrList = sourceXr.getRegionList();
    final List<XMLRegion> targetXrList = targetXr.getRegionList();
    if (sourceXrList.size() > 0)
    {
      for (int i = 0; i < sourceXrList.size(); i++)
      {
        boolean find = false;
        final XMLRegion sourceSubXr = sourceXrList.get(i);
        XMLRegion targetSubXr = getRegion(sourceSubXr.m_a_Id, targetXrList);
        if (targetSubXr != null)
        {
          find = true;
          updateProperties(sourceSubXr, targetSubXr);
          updateNestedRegions(sourceSubXr, targetSubXr);
        }
        if (!find)
        {
          targetSubXr = copyRegion(sourceSubXr);
          targetXr.addInRegionList(targetSubXr);
        }
      }
    }
  }


  /**
   * A top-level region found by path gets visibility, properties and nested regions merged;
   * otherwise a deep copy is appended to the graphic. The source visibility must not be null,
   * since intValue is called on it.
   */
  private static void updateRegion(XMLRegion sourceXr, XMLGraphic targetXg)
  {
    boolean find = false;
    final List<XMLRegion> regions = targetXg.getRegionList();
    XMLRegion targetXr = getRegion(sourceXr.m_a_Id, regions);
    if (targetXr != null)
    {
      find = true;
      targetXr.m_a_Visibility = sourceXr.m_a_Visibility.intValue();
      updateProperties(sourceXr, targetXr);
      updateNestedRegions(sourceXr, targetXr);
    }
    if (!find)
    {
      targetXr = copyRegion(sourceXr);
      targetXg.addInRegionList(targetXr);
    }
  }


  /**
   * Merges the source's top-level regions in list order; styles and graphic attributes of the
   * target are left untouched.
   */
  static void updateGraphic(XMLGraphic sourceXg, XMLGraphic targetXg)
  {
    final List<XMLRegion> regionsList = sourceXg.getRegionList();
    for (int i = 0; i < regionsList.size(); i++)
    {
      final XMLRegion sourceXr = regionsList.get(i);
      updateRegion(sourceXr, targetXg);
    }
  }


  /**
   * Builds a bare placeholder with index -1, static type, automatic visibility and no properties
   * or children, used for the levels of a path tree.
   */
  private static XMLRegion createRegion(String regionId)
  {
    final XMLRegion region = new XMLRegion();
    region.m_a_Id = regionId;
    region.m_a_Index = -1;
    region.m_a_Type = RegionDefType.STATIC.xmlValue();
    region.m_a_Visibility = Region.XMLSER_VISIBILITY_AUTO;
    return region;
  }


  /**
   * Looks only at direct children and compares full ids exactly, with no path splitting; the first
   * match wins.
   */
  private static XMLRegion getRegionIn(String regionId, XMLRegion targetRegion)
  {
    final List<XMLRegion> regions = targetRegion.getRegionList();
    for (XMLRegion region : regions)
    {
      if (region.m_a_Id.equals(regionId))
        return region;
    }
    return null;
  }


  /**
   * Returns the existing child or a new placeholder appended to targetRegion, so paths sharing a
   * prefix share one intermediate node.
   */
  private static XMLRegion addIfMissing(String regionId, XMLRegion targetRegion)
  {
    final XMLRegion foundRegion = getRegionIn(regionId, targetRegion);
    if (foundRegion != null)
      return foundRegion;
    final XMLRegion region = createRegion(regionId);
    targetRegion.addInRegionList(region);
    return region;

  }


  /**
   * Peels off the first path segment and recurses with a new placeholder named by the rest. For
   * "root/a/b": root stays on targetRegion, then a is found or created under it, then "b" has no
   * slash and is added under a if missing. Only a slash-free newRegion is inserted itself; for a
   * path id the leaf is a placeholder, and its properties come later from normalize's
   * updateGraphic call.
   */
  private static void addInRegionTree(XMLRegion newRegion, XMLRegion targetRegion)
  {
    final int sepIdx = newRegion.m_a_Id.indexOf('/');
    if (sepIdx == -1)
    {
      // single level, add the region if missing
      final XMLRegion reg = getRegionIn(newRegion.m_a_Id, targetRegion);
      if (reg == null)
        targetRegion.addInRegionList(newRegion);
      return;
    }

    final String regionId = newRegion.m_a_Id.substring(0, sepIdx);
    final String subRegion = newRegion.m_a_Id.substring(sepIdx + 1);

    XMLRegion region = targetRegion;
    // A "root" segment at any depth means the current level, so no child named root is created.
    if (!regionId.equals("root"))
      region = addIfMissing(regionId, targetRegion);

    addInRegionTree(createRegion(subRegion), region);
  }


  /**
   * Returns the very same graphic when no top-level region id has a "/". Otherwise it builds a new
   * graphic with the same id, global value, styles and slash-free regions, then grows the path
   * tree under a "root" region.
   */
  static XMLGraphic normalize(XMLGraphic xmlGraphic)
  {
    final List<XMLRegion> regions = xmlGraphic.getRegionList();
    final XMLGraphic normalizedXmlGraphic = new XMLGraphic();
    final List<XMLRegion> regionsToNormalize = new LinkedList<XMLRegion>();

    // look for nested region to normalize
    for (XMLRegion region : regions)
    {
      if (region.m_a_Id.lastIndexOf('/') != -1)
        regionsToNormalize.add(region);
    }
    if (regionsToNormalize.size() == 0)
      return xmlGraphic;
    normalizedXmlGraphic.m_a_Id = xmlGraphic.m_a_Id;
    normalizedXmlGraphic.m_GlobalValue = xmlGraphic.m_GlobalValue;
    for (XMLStyle style : xmlGraphic.getStyleList())
      normalizedXmlGraphic.addInStyleList(style);
    for (XMLRegion region : regions)
    {
      if (region.m_a_Id.lastIndexOf('/') == -1)
        normalizedXmlGraphic.addInRegionList(region);
    }

    // now creates root region if missing
    final List<XMLRegion> regionList = normalizedXmlGraphic.getRegionList();
    XMLRegion rootRegion = null;
    for (XMLRegion reg : regionList)
    {
      if (reg.m_a_Id.equals("root"))
      {
        rootRegion = reg;
        break;
      }
    }
    if (rootRegion == null)
    {
      rootRegion = createRegion("root");
      normalizedXmlGraphic.addInRegionList(rootRegion);
    }

    for (XMLRegion region : regionsToNormalize)
      addInRegionTree(region, rootRegion);

    // The tree nodes are property-less placeholders. This merge resolves each original region's id
    // as a path from the top level, so "root/a/b" reaches the b node and gets its visibility and
    // properties. A path that does not resolve from the top level is appended as a deep copy.
    updateGraphic(xmlGraphic, normalizedXmlGraphic);

    return normalizedXmlGraphic;
  }
  
  /*
   * Creates a copy of a XMLRegion
   */

  static XMLRegion copyRegionBasicField(XMLRegion xr)
  {
    // copy basic region infos, skip property and child regions
    XMLRegion result = new XMLRegion();
    result.m_a_Id = xr.m_a_Id;
    result.m_a_Index = xr.m_a_Index;
    result.m_a_Type = xr.m_a_Type;
    result.m_a_Visibility = xr.m_a_Visibility;
    return result;
  }


  /**
   * Copies child regions recursively and their properties through copyPropertyFields, so the
   * result's region and property lists are new lists built here.
   */
  static XMLRegion copyRegion(XMLRegion xr)
  {
    // copy a region content and all of its sub components too
    XMLRegion result = copyRegionBasicField(xr);

    for (int i = 0; i < xr.getRegionList().size(); i++)
    {
      XMLRegion xp = xr.getRegionList().get(i);
      result.addInRegionList(copyRegion(xp));
    }

    for (int i = 0; i < xr.getPropertyList().size(); i++)
    {
      XMLProperty xp = xr.getPropertyList().get(i);
      result.addInPropertyList(copyPropertyFields(xp));
    }
    return result;
  }


  /**
   * Copies attributes field by field; the string values are shared, and a property's own nested
   * properties are not carried over.
   */
  private static XMLProperty copyPropertyFields(XMLProperty xp)
  {
    XMLProperty result = new XMLProperty();
    result.m_a_Id = xp.m_a_Id;
    result.m_a_alternateId = xp.m_a_alternateId;
    result.m_Value = xp.m_Value;
    result.m_Proxy = xp.m_Proxy;
    result.m_a_Type = xp.m_a_Type;
    result.m_a_migrationComment = xp.m_a_migrationComment;
    result.m_a_Index = xp.m_a_Index;
    return result;
  }
  
  /*
   * XML size (dpi) scaling methods
   */

  /**
   * Modifies all font heights in a graphic using given factor.
   *
   * @param srcGraphic Graphic to be modified.
   * @param fontFactor Resolution factor used to compute the modified font height.
   */
  static void updateGraphicFontSizes(XMLGraphic srcGraphic, double fontFactor)
  {
    // Style section
    Iterator<XMLStyle> iterStyle = srcGraphic.getStyleList().iterator();
    // Styles are scaled before regions; everything is changed in place on srcGraphic, and nothing
    // is returned.
    while(iterStyle.hasNext())
    {
      updateStyleFontSizes(iterStyle.next(), fontFactor);
    }

    // Region section
    Iterator<XMLRegion> iterRegions = srcGraphic.getRegionList().iterator();
    while(iterRegions.hasNext())
    {
      updateRegionFontSizes(iterRegions.next(), fontFactor);
    }
  }

  /**
   * Modifies font sizes declared in a style.
   *
   * @param srcStyle   Style to be modified
   * @param fontFactor Resolution factor used to compute the modified font height.
   */
  private static void updateStyleFontSizes(XMLStyle srcStyle, double fontFactor)
  {
    Iterator<XMLProperty> iterProps = srcStyle.getPropertyList().iterator();
    while(iterProps.hasNext())
    {
      updatePropertyFontSizes(iterProps.next(), fontFactor);
    }
  }

  /**
   * Modifies all font sizes declared in a regions subtree.
   *
   * @param srcRegion  Root region to be modified
   * @param fontFactor Resolution factor used to compute the modified font height.
   */
  private static void updateRegionFontSizes(XMLRegion srcRegion, double fontFactor)
  {
    // Children are handled before the region's own properties; each property is visited once, so
    // this order does not change the result.
    Iterator<XMLRegion> iterRegions = srcRegion.getRegionList().iterator();
    while(iterRegions.hasNext())
    {
      updateRegionFontSizes(iterRegions.next(), fontFactor);
    }

    Iterator<XMLProperty> iterProps = srcRegion.getPropertyList().iterator();
    while(iterProps.hasNext())
    {
      updatePropertyFontSizes(iterProps.next(), fontFactor);
    }
  }

  /**
   * Modifies all font sizes declared in a property subtree.
   *
   * @param srcProp    Root property to be modified
   * @param fontFactor Resolution factor used to compute the modified font height.
   */
  private static void updatePropertyFontSizes(XMLProperty srcProp, double fontFactor)
  {
    // The value is replaced before nested properties are visited; each nested property is scaled
    // on its own value.
    srcProp.m_Value = updateFontSize(srcProp, fontFactor);
    Iterator<XMLProperty> iterProps = srcProp.getPropertyList().iterator();
    while(iterProps.hasNext())
    {
      updatePropertyFontSizes(iterProps.next(), fontFactor);
    }
  }

  /**
   * Modifies font size declared in a property of type font.
   *
   * @param srcProp    Property to be modified
   * @param fontFactor Resolution factor used to compute the modified font height.
   * @return The value string updated with the new font height,
   *         or the unchanged value if the given property is not of type font or its font has no height.
   */
  private static String updateFontSize(XMLProperty srcProp, double fontFactor)
  {
    // Every visited property needs a Type, even a non-font one. A missing Type aborts the whole
    // pass, leaving the properties visited earlier already rescaled.
    if(srcProp.m_a_Type == null)
      throw new DeserializationException("Property element must contains the 'Type' attribute");
    if(VisuObjectType.FONT == VisuObjectType.fromInt(srcProp.m_a_Type))
    {
      // The value string is parsed into a font; a font with no height is returned unchanged.
      VisuFont srcFont = (VisuFont) VisuObject.create(VisuObjectType.FONT, srcProp.m_Value);
      if(srcFont.getHeight() != null)
      {
        // The new value is the rescaled font serialized back to its XML form.
        VisuFont newfont = srcFont.withFontResolutionFactor(fontFactor);
        return newfont.getImplXmlValue();
      }
    }
    return srcProp.m_Value;
  }

}
