package com.torvevia.visualization.graphic;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.visualization.ProviderDescription;
import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.common.internal.VersionHelper;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLFilter;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGlobalValue;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGraphic;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLProperty;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLRegion;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLStyle;
import com.torvevia.visualization.util.ResourceResolver;
import com.torvevia.visualization.util.xml.XmlWriter;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Migrates VisuTemplates to be compliant with the current version of visualization, using the
 * migration manager of each provider and the public graphic definitions.
 */
public final class VisuTemplateMigrator {

	private static final ILogger LOGGER = LoggerManager.getLogger(VisuTemplateMigrator.class);

	/**
	 * When true, a depends-migration class that cannot be instantiated in getPropertiesMigrated is
	 * rethrown as a RuntimeException; otherwise the error is only logged. The field is static, so
	 * the setting applies to every migration run.
	 */
	private static boolean throwException = false;

	/**
	 * Every member is static, so the class is never instantiated.
	 */
	private VisuTemplateMigrator() {
	}

	/**
	 * Convert each VisuTemplate from its original version to the current
	 * version of visualization and apply the factorisation on each conversion.
	 * @param srcTemplates the VisuTemplates input to convert
	 * @param commentMigration if true, add comment on each automatic conversion 
	 * @param client client used to retrieve the providers
	 * @return a new VisuTemplateManager with converted templates
	 */
	public static VisuTemplateManager migrateToCurrentVersion(final VisuTemplateManager srcTemplates,
			boolean commentMigration, VisualizationClient client) {
		// Each template is migrated on its own with the same client and comment flag, and the
		// results are added to a fresh manager in the source order.
		VisuTemplateManager newVtm = new VisuTemplateManager();
		VisuTemplate[] templateList = srcTemplates.getTemplateList();
		for (VisuTemplate vt : templateList) {
			newVtm.add(migrateToCurrentVersion(vt, commentMigration, client));
		}
		return newVtm;
	}

	static VisuTemplate migrateToCurrentVersion(final VisuTemplate srcTemplate, boolean commentMigration,
			VisualizationClient client) {
		// Every graphic id must contain "/"; otherwise indexOf gives -1 and substring throws. For
		// example, "abc/line" gives provider "abc". The set keeps each provider once, however many
		// graphics share it.
		Set<String> providerList = new HashSet<String>();
		// After the loop, this holds the provider of the last graphic in the template, and that
		// value names the common graphic.
		String providerId = null;
		for (int i = 0; i < srcTemplate.getGraphicsCount(); i++) {
			String templateGraphicId = srcTemplate.getGraphic(i).m_a_Id;
			providerId = templateGraphicId.substring(0, templateGraphicId.indexOf("/"));
			providerList.add(providerId);
		}
		// newGraphics receives one wrapper per public graphic. mergedFilters receives the filter
		// lists of every source graphic once per public graphic built.
		ArrayList<GraphicWrapper> newGraphics = new ArrayList<GraphicWrapper>();
		ArrayList<XMLFilter> mergedFilters = new ArrayList<XMLFilter>();
		ProviderDescription pdesc = null;
		// Every public graphic of each provider gets a wrapper, even when no source graphic
		// matches it. Such a wrapper has no regions or styles, so the pruning at the end of the
		// factorization step drops it.
		for (String providerid : providerList) {
			pdesc = client.getProvider(providerid);
			for (int i = 0; i < pdesc.getGraphics().length; i++) {
				newGraphics.add(migrateGraphicFromTemplateToPublicGraphicId(pdesc.getGraphics()[i].getPublicGraphic()
						.getId(), srcTemplate, pdesc, commentMigration, mergedFilters));
			}
		}
		// The provider description and id here are the ones left by the last loop iteration. The
		// factorization inserts the common graphic at index 0 of newGraphics.
		basicFactorisationForWholeTemplate(pdesc, newGraphics, providerId);
		// The template keeps its id and name but is stamped with the current version from
		// VersionHelper and the GRAPHIC type.
		return new VisuTemplate(srcTemplate.getId(), srcTemplate.getName(), VersionHelper.getCurrentVersion("0.0"),
				VisuTemplateType.GRAPHIC, buildNewGraphicFromWrappers(newGraphics));
	}

	/**
	 * Marshals the template as UTF-8 XML into the named file through an XmlWriter. The finally
	 * block closes the stream whenever opening it succeeded, even if marshalling throws.
	 */
	private static void saveInFile(VisuTemplate vt, String fileName) throws Exception {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(new File(fileName));
			XmlWriter xw = new XmlWriter(fos, Charset.forName("UTF-8"));
			vt.marshall(xw);
			xw.close();
			fos.close();
		} finally {
			if (fos != null) {
				fos.close();
			}
		}
	}

	/**
	 * Creates the common graphic at index 0, which is why every loop over wrapGraphics here and in
	 * the helpers starts at 1. It then gathers candidate region properties from every graphic,
	 * moves each candidate that is not forbidden into the common graphic and strips it from the
	 * others, and finally prunes empty wrappers.
	 */
	private static void basicFactorisationForWholeTemplate(ProviderDescription pdesc,
			ArrayList<GraphicWrapper> wrapGraphics, String providerId) {
		GraphicWrapper starGraphic = new GraphicWrapper();
		wrapGraphics.add(0, starGraphic);
		starGraphic.id = providerId + "/*";
		// PropertyValue equality covers region, property and value. So the same region and
		// property paired with two different values form two separate entries, while forbidden
		// entries carry no value.
		ArrayList<PropertyValue> ptiesToFactorizeInStyle = new ArrayList<PropertyValue>();
		ArrayList<PropertyValue> ptiesToFactorizeInRegion = new ArrayList<PropertyValue>();
		ArrayList<PropertyValue> ptiesForbiddenToFactorizeInRegion = new ArrayList<PropertyValue>();
		ArrayList<PropertyValue> ptiesForbiddenToFactorizeInStyle = new ArrayList<PropertyValue>();
		for (int i = 1; i < wrapGraphics.size(); i++) {
			GraphicWrapper gw = wrapGraphics.get(i);
			// Each graphic id must be known to the provider description, because its public
			// definition is looked up by that id.
			PublicGraphicDef pgdef = pdesc.getGraphicDescription(gw.id).getPublicGraphic();
			for (RegionWrapper rw : gw.regions) {
				checkFactorizeRegion(pdesc, pgdef, rw, ptiesToFactorizeInRegion, ptiesForbiddenToFactorizeInRegion,
						wrapGraphics, "");
			}
		}
		// Each style candidate that is not forbidden is written into a style of the common graphic
		// and removed from every other graphic.
		for (PropertyValue pvalue : ptiesToFactorizeInStyle) {
			if (!ptiesForbiddenToFactorizeInStyle.contains(pvalue)) {
				factorizeProperty(true, null, starGraphic, wrapGraphics, pvalue.regionId_, pvalue.propertyId_,
						pvalue.value_, pvalue.commentMigration_, pvalue.type_);
			}
		}
		// Region candidates, including the "visible" pseudo-property, are written into the common
		// graphic's region tree and removed from the other graphics.
		for (PropertyValue pvalue : ptiesToFactorizeInRegion) {
			if (!ptiesForbiddenToFactorizeInRegion.contains(pvalue)) {
				factorizeProperty(false, null, starGraphic, wrapGraphics, pvalue.regionId_, pvalue.propertyId_,
						pvalue.value_, pvalue.commentMigration_, pvalue.type_);
			}
		}
		// Removes any wrapper, the common one included, that has no styles and no regions.
		// Graphics fully absorbed into the common graphic disappear, and the common graphic
		// disappears if nothing was factorized.
		Iterator<GraphicWrapper> iterGw = wrapGraphics.iterator();
		while (iterGw.hasNext()) {
			GraphicWrapper gw = iterGw.next();
			if (gw.styles.size() == 0 && gw.regions.size() == 0) {
				iterGw.remove();
			}
		}
	}

	/**
	 * Collects, recursively for the region and its sub-regions, the properties and
	 * the visible field that can be factorized into the common graphic.
	 * 
	 * @param pdesc
	 * @param parentRegId
	 * @param rw
	 */
	private static void checkFactorizeRegion(ProviderDescription pdesc, PublicGraphicDef pgdef, RegionWrapper rw,
			ArrayList<PropertyValue> ptiesToFactorize, ArrayList<PropertyValue> ptiesForbiddenToFactorize,
			ArrayList<GraphicWrapper> wrapGraphics, String parentRegId) {
		// Builds the slash-joined path, so parent "chart" and region "axis" give "chart/axis".
		// Sub-regions are visited before this region's own properties.
		String fullRegId = parentRegId.equals("") ? rw.id : parentRegId + "/" + rw.id;
		for (RegionWrapper subRegion : rw.regions) {
			checkFactorizeRegion(pdesc, pgdef, subRegion, ptiesToFactorize, ptiesForbiddenToFactorize, wrapGraphics,
					fullRegId);
		}
		boolean allChildrenFactorizable = true;
		// Because of the short-circuit &&, once one property of this region returns false, the
		// remaining properties of the region are not checked or collected.
		for (PropertyWrapper pw : rw.properties) {
			allChildrenFactorizable = allChildrenFactorizable
					&& canWholePropertyBeFactorized(false, pdesc, pw, ptiesToFactorize, ptiesForbiddenToFactorize,
							wrapGraphics, fullRegId, "", pw.type);
		}
		// The visibility of the region is checked after its properties, whatever their outcome.
		checkFactorizeVisibleField(pdesc, rw, ptiesToFactorize, wrapGraphics, fullRegId);
	}

	/**
	 * Stores the visibility as a "visible" pseudo-property whose value is the decimal string, for
	 * example 1 becomes "1". factorizeProperty later parses it back with Integer.valueOf.
	 */
	private static void checkFactorizeVisibleField(ProviderDescription pdesc, RegionWrapper rw,
			ArrayList<PropertyValue> toFactorize, ArrayList<GraphicWrapper> wrapGraphics, String parentRegId) {
		Integer value = rw.visibility;
		// The region passes when no graphic has the same region with a different visibility.
		// Graphics lacking the region do not block it.
		if (canVisibleFieldBeFactorized(wrapGraphics, parentRegId, value)) {
			PropertyValue pval = new PropertyValue(parentRegId, "visible");
			pval.value_ = value.toString();
			toFactorize.add(pval);
		}
	}

	/**
	 * Checks whether the property can be factorized; a property holding
	 * sub-properties is never factorized.
	 * 
	 * @param pdesc
	 * @param pw
	 * @param ptiesToFactorize
	 * @param wrapGraphics
	 * @param fullParentNodeId
	 * @param parentPropId
	 * @return true if the property has been added to the properties to factorize
	 */
	private static boolean canWholePropertyBeFactorized(boolean isForStyle, ProviderDescription pdesc, PropertyWrapper pw,
			ArrayList<PropertyValue> ptiesToFactorize, ArrayList<PropertyValue> ptiesForbiddenToFactorize,
			ArrayList<GraphicWrapper> wrapGraphics, String fullParentNodeId, String parentPropId, Integer type) {
		// Callers pass an empty parent property id here, so the full id is just the wrapper's own
		// id.
		String fullPropId = parentPropId.equals("") ? pw.id : parentPropId + "/" + pw.id;
		// The value is not set yet, so the forbidden check compares region and property ids
		// against entries that also have no value.
		PropertyValue factor = new PropertyValue(fullParentNodeId, fullPropId);
		if (ptiesForbiddenToFactorize.contains(factor)) {
			return false;
		} else if (pw.properties.size() > 0) {
			ptiesForbiddenToFactorize.add(factor);
			if (ptiesToFactorize.contains(factor)) {
				ptiesToFactorize.remove(factor);
			}
			return false;
		} else {
			boolean allChildrenFactorizable = true;
			// The property is a candidate only when no graphic needs its own copy. Value, type and
			// comment are then copied from this wrapper.
			if (allChildrenFactorizable
					&& canSinglePropertyBeFactorized(isForStyle, pdesc, wrapGraphics, fullParentNodeId, fullPropId,
							pw.value)) {
				factor.value_ = pw.value;
				factor.type_ = type;
				factor.commentMigration_ = pw.migrationComment;
				// The same region and value can be reached from several graphics. The contains
				// check keeps one entry, for example when two graphics both hold "chart" color
				// "red".
				if (!ptiesToFactorize.contains(factor)) {
					ptiesToFactorize.add(factor);
				}
				return true;
			}
			return false;
		}
	}

	/**
	 * The public graphic def is passed as null from the factorization step.
	 * createAndAddPropertyInParent therefore skips the public check, and newly created wrappers
	 * keep the given type and a null value.
	 */
	private static void factorizeProperty(boolean isInStyle, PublicGraphicDef pgdef, GraphicWrapper starGraphic,
			ArrayList<GraphicWrapper> wrapGraphics, String fullParentId, String fullPropId, String value,
			String comment, Integer type) {
		if (isInStyle) {
			StyleWrapper sw = getAndCreateIfNeededStyleWrapper(fullParentId, starGraphic, null);
			createAndAddPropertyInParent(true, pgdef, sw == null ? null : sw.properties, sw, comment, value, type, fullParentId, fullPropId);
		} else {
			// Missing regions are created in the common graphic without a source graphic, so their
			// visibility stays null unless this is the "visible" pseudo-property.
			RegionWrapper rw = getAndCreateIfNeededRegionWrapper(fullParentId, starGraphic, null);
			if (fullPropId.equals("visible")) {
				rw.visibility = Integer.valueOf(value);
			} else {
				createAndAddPropertyInParent(true, pgdef, rw == null ? null : rw.properties, rw, comment, value, type, 
						fullParentId, fullPropId);
			}
		}

		// Index 0 is the common graphic, which must keep the value just written.
		for (int i = 1; i < wrapGraphics.size(); i++) {
			GraphicWrapper gw = wrapGraphics.get(i);
			removeProperty(isInStyle, fullParentId, fullPropId, gw);
		}
	}

	/**
	 * Only the node at fullParentId is pruned: an empty style is dropped, and a region is dropped
	 * only when it has neither properties nor sub-regions. Ancestors that become empty stay.
	 */
	private static void removeProperty(boolean isInStyle, String fullParentId, String fullPropId, GraphicWrapper gw) {
		BaseNodeWrapper wToRemoveFrom = retrieveParentRegionOrStyleInGraphic(isInStyle, fullParentId, gw.regions, gw.styles);
		if (wToRemoveFrom != null) {
			removePropertyInParent(wToRemoveFrom.properties, fullPropId);
			if (isInStyle) {
				if (wToRemoveFrom.properties.size() == 0) {
					removeStyleFromGraphic(fullParentId, gw);
				}
			} else if (wToRemoveFrom.properties.size() == 0 && wToRemoveFrom.regions.size() == 0) {
				removeRegionfromGraphic(fullParentId, gw);
			}
		}
	}

	/**
	 * Descends into a region's sub-list only while the full id does not end with the current
	 * token. For example, "chart/axis" moves into chart's list at "chart", then stays there at
	 * "axis" and removes axis from that list.
	 */
	private static void removeRegionfromGraphic(String fullRegionId, GraphicWrapper gw) {
		StringTokenizer st = new StringTokenizer(fullRegionId, "/");
		RegionWrapper currentRegion = null;
		ArrayList<RegionWrapper> listRegions = gw.regions;
		while (st.hasMoreTokens()) {
			currentRegion = getRegionWrapperFrom(st.nextToken(), listRegions);
			if (currentRegion != null && !fullRegionId.endsWith(currentRegion.id)) {
				listRegions = currentRegion.regions;
			}
		}
		listRegions.remove(currentRegion);
	}

	private static void removeStyleFromGraphic(String fullParentId, GraphicWrapper gw) {
		// Uses the iterator to remove styles, so removing while looping does not throw a
		// ConcurrentModificationException. Every style with that id is removed.
		for (Iterator<StyleWrapper> iterW = gw.styles.iterator(); iterW.hasNext();) {
			StyleWrapper sw = iterW.next();
			if (sw.id.equals(fullParentId)) {
				iterW.remove();
			}
		}
	}

	/**
	 * Walks the slash path one level at a time and stops at the last token. It removes the
	 * property only if every segment exists; for example, for "font/size" it removes size from
	 * font's list.
	 */
	private static void removePropertyInParent(ArrayList<PropertyWrapper> properties, String fullPropId) {
		StringTokenizer st = new StringTokenizer(fullPropId, "/");
		List<PropertyWrapper> listProps = properties;
		PropertyWrapper currentProp = null;

		while (st.hasMoreTokens()) {
			String id = st.nextToken();
			currentProp = getXMLPropertyFrom(id, listProps);
			if (currentProp == null || !st.hasMoreTokens()) {
				break;
			}
			listProps = currentProp.properties;
		}
		if (currentProp != null && !st.hasMoreTokens()) {
			listProps.remove(currentProp);
		}
	}

	/**
	 * Returns false as soon as any real graphic holds this region with another visibility,
	 * including null against a non-null value.
	 */
	private static boolean canVisibleFieldBeFactorized(ArrayList<GraphicWrapper> wrapGraphics, String fullRegionId,
			Integer value) {
		for (int i = 1; i < wrapGraphics.size(); i++) {
			GraphicWrapper gw = wrapGraphics.get(i);
			if (isPublicGraphicNeedsVisiblefieldInItsOwnTemplate(gw, fullRegionId, value)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Asks every real graphic, each with its own public definition, whether it must keep its own
	 * value. A single graphic that says yes blocks the factorization.
	 */
	private static boolean canSinglePropertyBeFactorized(boolean isForStyle, ProviderDescription pdesc,
			ArrayList<GraphicWrapper> wrapGraphics, String fullRegionId, String fullPropId, String value) {
		for (int i = 1; i < wrapGraphics.size(); i++) {
			GraphicWrapper gw = wrapGraphics.get(i);
			boolean result = isPublicGraphicNeedsThisPropertyInItsOwnTemplate(isForStyle,
					pdesc.getGraphicDescription(gw.id).getPublicGraphic(), gw, fullRegionId, fullPropId, value);
			if (result) {
				return false;
			}
		}
		return true;
	}

	private static boolean isPublicGraphicNeedsVisiblefieldInItsOwnTemplate(GraphicWrapper currentGraphic,
			String fullRegionId, Integer value) {

		// For regions the style list is never read, so null is passed, and the result is either a
		// RegionWrapper or null.
		RegionWrapper rwToRemoveFrom = (RegionWrapper) retrieveParentRegionOrStyleInGraphic(false, fullRegionId,
				currentGraphic.regions, null);
		if (rwToRemoveFrom == null) {
			return false;
		}
		// Returns true when the region's visibility differs from the candidate. For example, 0
		// against 1 is true, and null against null is false.
		return (rwToRemoveFrom.visibility == null && value != null)
				|| (rwToRemoveFrom.visibility != null && !rwToRemoveFrom.visibility.equals(value));
	}

	/**
	 * Only properties present in the public graphic can block. If this graphic holds a non-null
	 * value, it blocks when that value differs from the candidate. Otherwise it blocks unless the
	 * candidate equals the public default. For example, with a default of "10" and no own value, a
	 * candidate of "12" blocks and "10" does not.
	 */
	static boolean isPublicGraphicNeedsThisPropertyInItsOwnTemplate(boolean isForStyle, PublicGraphicDef pgdef,
			GraphicWrapper currentGraphic, String fullRegionId, String fullPropId, String value) {
		if (isPublicGraphicContainsProperty(isForStyle, pgdef, fullRegionId, fullPropId)) {
			boolean isThisChartContainsPropertyInItsTemplate = false;
			boolean valueIsEqualsToValueFromTemplate = false;
			boolean valueIsEqualsToValueFromPublicGraphic = false;
			BaseNodeWrapper wToRemoveFrom = retrieveParentRegionOrStyleInGraphic(isForStyle, fullRegionId,
					currentGraphic.regions, currentGraphic.styles);
			PropertyWrapper pw = null;
			if (wToRemoveFrom != null) {
				pw = getPropertyFromList(wToRemoveFrom.properties, fullPropId);
				if (pw != null && pw.value != null) {
					isThisChartContainsPropertyInItsTemplate = true;
					valueIsEqualsToValueFromTemplate = value.equals(pw.value);
				}
			}

			// In this branch the graphic has no own value, so the result depends only on whether
			// the candidate matches a readable default. A hidden region or property leaves the
			// flag false and so blocks.
			if (!isThisChartContainsPropertyInItsTemplate) {
				String visuValue = null;
				RegionDef rd = pgdef.getRegion(fullRegionId);
				if (rd != null) {
					if (rd.getVisibility() != RegionDefVisiblity.NOTAVAILABLE) {
						PropertyDef pd = rd.getProperty(fullPropId);
						if (pd != null && !isParentPropertiesVisibilityNotAvailable(pd)) {
							visuValue = pd.getDefaultValue().getXmlValue();
							valueIsEqualsToValueFromPublicGraphic = value.equals(visuValue);
						}
					}
				}
				return !(isThisChartContainsPropertyInItsTemplate || valueIsEqualsToValueFromPublicGraphic);
			}
			return !valueIsEqualsToValueFromTemplate;
		}
		return false;
	}

	/**
	 * Returns the wrapper at the end of the slash path, or null as soon as any segment is missing.
	 */
	private static PropertyWrapper getPropertyFromList(ArrayList<PropertyWrapper> properties, String fullPropId) {
		StringTokenizer st = new StringTokenizer(fullPropId, "/");
		List<PropertyWrapper> listProps = properties;
		PropertyWrapper currentProp = null;
		while (st.hasMoreTokens()) {
			String id = st.nextToken();
			currentProp = getXMLPropertyFrom(id, listProps);
			if (currentProp == null) {
				return null;
			}
			listProps = currentProp.properties;
		}
		return currentProp;
	}

	/**
	 * A region property counts only if the region definition is not NOTAVAILABLE and neither the
	 * property nor any parent property definition is NOTAVAILABLE. Style properties skip the
	 * region visibility check.
	 */
	private static boolean isPublicGraphicContainsProperty(boolean isInStyle, PublicGraphicDef pgdef,
			String fullRegionId, String fullPropId) {
		if (!isInStyle) {
			RegionDef rd = pgdef.getRegion(fullRegionId);
			if (rd != null) {
				if (rd.getVisibility() != RegionDefVisiblity.NOTAVAILABLE) {
					PropertyDef pd = rd.getProperty(fullPropId);
					if (pd != null) {
						return !isParentPropertiesVisibilityNotAvailable(pd);
					}
				}
			}
		} else {
			StyleDef sd = pgdef.getStyle(fullRegionId);
			if (sd != null) {
				PropertyDef pd = sd.getProperty(fullPropId);
				if (pd != null) {
					return !isParentPropertiesVisibilityNotAvailable(pd);
				}
			}
		}
		return false;
	}

	/**
	 * Check the visibility of the current property def and of its parents,
	 * going up as long as the parent is a property definition.
	 * 
	 * @param pdef
	 *            current property definition
	 * @return true if the visibility of pdef or of any parent property of pdef
	 *         is set to not available.
	 */
	static boolean isParentPropertiesVisibilityNotAvailable(PropertyDef pdef) {
		// The walk stops at the first ancestor that is not a PropertyDef, such as a region, or at
		// a null parent, because instanceof is false for null.
		for (IGraphicDefNode currentParent = pdef; 
				currentParent instanceof PropertyDef; 
				currentParent = currentParent.getParent()) {

			if (PropertyDefVisibilityType.NOTAVAILABLE == ((PropertyDef) currentParent).getVisibility()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Keeps the wrapper order, so the common graphic, if it remains, comes first.
	 */
	private static ArrayList<XMLGraphic> buildNewGraphicFromWrappers(ArrayList<GraphicWrapper> wrapGraphics) {
		ArrayList<XMLGraphic> returnedList = new ArrayList<XMLGraphic>();
		for (GraphicWrapper gw : wrapGraphics) {
			returnedList.add(gw.getXMLGraphic());
		}
		return returnedList;
	}

	/**
	 * Builds the wrapper for one public graphic by merging every source graphic whose id matches
	 * it. Visibility values are applied once all properties are migrated.
	 */
	private static GraphicWrapper migrateGraphicFromTemplateToPublicGraphicId(String publicGraphicId,
			VisuTemplate srcTemplate, ProviderDescription pdesc, boolean commentMigration,
			ArrayList<XMLFilter> mergedFilters) {
		PublicGraphicDef pgdef = pdesc.getGraphicDescription(publicGraphicId).getPublicGraphic();
		GraphicWrapper newGraphic = new GraphicWrapper();
		newGraphic.id = publicGraphicId;
		MigrationManager mm = pdesc.getVisuVersionManager().getMigrationManager();
		for (int i = 0; i < srcTemplate.getGraphicsCount(); i++) {
			XMLGraphic srcGraphic = srcTemplate.getGraphic(i);
			mergedFilters.addAll(srcGraphic.getFilterList());
			// The remapped id depends only on the template version, so when it is non-null, every
			// source graphic is matched using that same id instead of its own.
			String tempGraphicId = mm.getNewGraphicIdFromTemplateVersion(srcTemplate.getVersion().toString());
			String graphicId = tempGraphicId == null ? srcGraphic.m_a_Id : tempGraphicId;
			if (MigrationManager.isPublicGraphicIdMatchingPattern(newGraphic.id, graphicId)) {
				migrateGraphic(pgdef, newGraphic, pdesc, VisuTemplateHelper
						.normalize(srcGraphic), srcTemplate.getVersion().toString(), commentMigration, publicGraphicId);
			}
		}
		migrateVisibleProperty(srcTemplate, newGraphic);
		return newGraphic;
	}

	/**
	 * Matching here uses each source graphic's own id, not the id remapped by the migration
	 * manager.
	 */
	private static void migrateVisibleProperty(VisuTemplate srcTemplate, GraphicWrapper newGraphic) {
		for (int i = 0; i < srcTemplate.getGraphicsCount(); i++) {
			XMLGraphic srcGraphic = srcTemplate.getGraphic(i);
			// Only the first top-level region of each source graphic is followed, so a matching
			// source graphic must have at least one region.
			if (MigrationManager.isPublicGraphicIdMatchingPattern(newGraphic.id, srcGraphic.m_a_Id))
				migrateVisiblePropertyOnRegion(srcGraphic.getRegionList().get(0), newGraphic.regions, null);
		}
	}

	/**
	 * A source visibility of -1 leaves the wrapper's current value unchanged. Regions missing from
	 * the new tree are skipped together with their whole subtree.
	 */
	private static void migrateVisiblePropertyOnRegion(XMLRegion srcRegion, List<RegionWrapper> newRegionList,
			String fullParentRegionId) {
		String fullRegionId = fullParentRegionId == null ? srcRegion.m_a_Id : fullParentRegionId + "/" + srcRegion.m_a_Id;
		RegionWrapper newCurrentRegion = getRegionWrapperFrom(srcRegion.m_a_Id, newRegionList);
		if (newCurrentRegion != null) {
			if (srcRegion.m_a_Visibility.intValue() != -1) {
				newCurrentRegion.visibility = srcRegion.m_a_Visibility;
			}
			for (XMLRegion subRegion : srcRegion.getRegionList()) {
				migrateVisiblePropertyOnRegion(subRegion, newCurrentRegion.regions, fullRegionId);
			}
		}
	}

	/**
	 * The steps run in a set order. Global values and filters are copied and styles are copied
	 * through the public style check. The region tree is then migrated, and values remapped across
	 * regions are applied afterwards, overwriting direct values at the same path. Depends
	 * migrations are applied last and can overwrite both.
	 */
	private static GraphicWrapper migrateGraphic(PublicGraphicDef pgdef, GraphicWrapper newGraphic,
			ProviderDescription pdesc, XMLGraphic srcGraphic, String version, boolean commentMigration,
			String publicGraphicId) {
		// The cache is local to one source graphic, so each depends-migration instance only
		// collects old values from that graphic.
		HashMap<String, DependsMigration> dependsMigMap = new HashMap<String, DependsMigration>();
		ArrayList<PropertyValue> propValues = new ArrayList<PropertyValue>();
		MigrationManager migManager = pdesc.getVisuVersionManager().getMigrationManager();
		updateGlobalValues(newGraphic.m_GlobalValue, srcGraphic.m_GlobalValue);
		// The filter list is replaced rather than merged, so the last matching source graphic
		// provides the filters.
		newGraphic.filters = srcGraphic.getFilterList();
		for (XMLStyle style : srcGraphic.getStyleList()) {
			StyleWrapper newStyle = new StyleWrapper();
			newStyle.id = style.m_a_Scope;
			for (XMLProperty xmlProp : style.getPropertyList()) {
				// Because pgdef is not null here, style properties missing from the public style
				// definition are dropped.
				createAndAddPropertyInParent(true, pgdef, newStyle.properties, newStyle, null, xmlProp.m_Value,
						xmlProp.m_a_Type, style.m_a_Scope, xmlProp.m_a_Id);
			}
			newGraphic.styles.add(newStyle);
		}
		migrateRegion(pgdef, newGraphic, newGraphic, migManager, srcGraphic.getRegionList().get(0), version,
				propValues, null, dependsMigMap, commentMigration, srcGraphic);
		for (PropertyValue pvalue : propValues) {
			createAndAddPropertyWrapperIfNeeded(false, pgdef, newGraphic, pvalue.regionId_, pvalue.propertyId_,
					pvalue.value_, pvalue.commentMigration_, pvalue.type_, srcGraphic);
		}
		updateXMLGraphicWithDependsMigration(pgdef, srcGraphic, newGraphic, dependsMigMap.values().iterator(),
				commentMigration);
		return newGraphic;
	}

	/**
	 * Assigns the source objects themselves, not copies. Colors are taken whenever they are
	 * non-null; the other sections only when they are non-null and hold at least one entry. A
	 * later source graphic therefore replaces earlier non-empty sections.
	 */
	private static void updateGlobalValues(XMLGlobalValue newValues, XMLGlobalValue origValues) {
		if (origValues.m_Colors != null) {
			newValues.m_Colors = origValues.m_Colors;
		}
		if (origValues.m_CustomValues != null && origValues.m_CustomValues.getCustomValueList().size() != 0) {
			newValues.m_CustomValues = origValues.m_CustomValues;
		}
		if (origValues.m_DefaultValues != null && origValues.m_DefaultValues.getDefaultValueList().size() != 0) {
			newValues.m_DefaultValues = origValues.m_DefaultValues;
		}
		if (origValues.m_FontMappings != null && origValues.m_FontMappings.getFontMappingList().size() != 0) {
			newValues.m_FontMappings = origValues.m_FontMappings;
		}
		if (origValues.m_FormulaeDictionnary != null
				&& origValues.m_FormulaeDictionnary.getFormulaValueList().size() != 0) {
			newValues.m_FormulaeDictionnary = origValues.m_FormulaeDictionnary;
		}
	}

	/**
	 * @param newGraphic
	 * @param migManager
	 * @param srcRegion
	 * @param version
	 * @param propValues
	 * @param fullParentRegionId
	 *            : like testRegion1/testRegion2
	 * @param dependsMigMap
	 */
	private static void migrateRegion(PublicGraphicDef pgdef, GraphicWrapper newGraphic, BaseNodeWrapper parentToAdd,
			MigrationManager migManager, XMLRegion srcRegion, String version, List<PropertyValue> propValues, String fullParentRegionId,
			HashMap<String, DependsMigration> dependsMigMap, boolean commentMigration, XMLGraphic srcGraphic) {
		// The region wrapper is created before anything else, so a region keeps its place in the
		// tree even with no properties. Sub-regions are migrated before this region's properties.
		String fullRegionId = getFullRegionId(fullParentRegionId, srcRegion);
		RegionWrapper newRegion = getAndCreateIfNeededRegionWrapper(fullRegionId, newGraphic, srcGraphic);
		for (XMLRegion region : srcRegion.getRegionList()) {
			migrateRegion(pgdef, newGraphic, newRegion, migManager, region, version, propValues, fullRegionId,
					dependsMigMap, commentMigration, srcGraphic);
		}
		migrateSubProperties(pgdef, newGraphic, srcRegion.getPropertyList(), migManager, version, propValues,
				fullParentRegionId, dependsMigMap, commentMigration, fullRegionId, srcGraphic);
	}

	/**
	 * A region id already containing "/" is treated as a full path. For example, parent "chart"
	 * with "axis" gives "chart/axis", while "chart/legend" is kept unchanged.
	 */
	private static String getFullRegionId(String fullParentRegionId, XMLRegion srcRegion) {
		if (fullParentRegionId == null) {
			return srcRegion.m_a_Id;
		} else if (srcRegion.m_a_Id.indexOf("/") != -1) {
			return srcRegion.m_a_Id;
		}
		return fullParentRegionId + "/" + srcRegion.m_a_Id;
	}

	private static void migrateSubProperties(PublicGraphicDef pgdef, GraphicWrapper newGraphic,
			List<XMLProperty> propList, MigrationManager migManager, String version,
			List<PropertyValue> propValues, String fullParentRegionId, HashMap<String, DependsMigration> dependsMigMap,
			boolean commentMigration, String fullRegionId, XMLGraphic srcGraphic) {
		// Each nested property is migrated by its own id as if it sat directly under the region,
		// because the recursion keeps the same region id.
		for (XMLProperty srcProperty : propList) {
			PropertyMigratedContainer pmc = getPropertiesMigrated(pgdef, version, srcProperty, migManager, fullRegionId,
					newGraphic.id, dependsMigMap, commentMigration);
			PropertyWrapper xmlProp = pmc.pWrap_;
			if (xmlProp != null) {
				// Only keep properties which are in public graphic
				if (isPublicGraphicContainsProperty(false, pgdef, fullRegionId, xmlProp.id)) {
					createAndAddPropertyWrapperIfNeeded(false, pgdef, newGraphic, fullRegionId, xmlProp.id, xmlProp.value,
							xmlProp.migrationComment, xmlProp.type, srcGraphic);
				}
			}
			// Values aimed at other regions or renamed properties are collected and applied by
			// migrateGraphic after the whole tree is built.
			propValues.addAll(pmc.propsValuesList_);
			migrateSubProperties(pgdef, newGraphic, srcProperty.getPropertyList(), migManager, version, propValues,
					fullParentRegionId, dependsMigMap, commentMigration, fullRegionId, srcGraphic);
		}
	}

	/**
	 * With no context migration, the source property is copied unchanged. Otherwise each context
	 * either feeds a depends migration, is skipped when its new property id is empty, or yields a
	 * remapped value with optional conversion and comment. Afterwards each remapped value takes
	 * its type from the public graphic's region definition when one exists.
	 */
	private static PropertyMigratedContainer getPropertiesMigrated(PublicGraphicDef pgdef, String srcVersion,
																   XMLProperty srcProperty, MigrationManager manager, String fullRegionId,
																   String parentUid, HashMap<String, DependsMigration> dependsMigMap, boolean commentMigration) {
		PropertyMigratedContainer pmc = new PropertyMigratedContainer();
		ArrayList<ContextMigration> cms = manager.getContextMigrationForAutomaticMigration(srcVersion,
				parentUid, fullRegionId, srcProperty.m_a_Id);
		if (cms.size() == 0) {
			PropertyWrapper prop = new PropertyWrapper();
			prop.id = srcProperty.m_a_Id;
			prop.value = srcProperty.m_Value;
			prop.type = srcProperty.m_a_Type;
			if (srcProperty.m_Value == null) {
			}
			pmc.pWrap_ = prop;
		} else {
			for (ContextMigration cm : cms) {
				if (cm.getDependsMigrationName() != null) {
					DependsMigration dependsMig = dependsMigMap.get(cm.getDependsMigrationName());
					if (dependsMig == null) {
						try {
							// An instance is created once per class name and per source graphic,
							// then cached. If creation fails, nothing is cached, so the next
							// property naming the same class retries.
							dependsMig = (DependsMigration) ResourceResolver.getInstanceOf(cm.getDependsMigrationName());
							dependsMigMap.put(cm.getDependsMigrationName(), dependsMig);
						} catch (VisualizationInternalException e) {
							if (throwException) {
								throw new RuntimeException(e);
							}
							LOGGER.error("Exception while trying to instantiate class: " + cm.getDependsMigrationName(),
									e);
						}
					}
					if (dependsMig != null) {
						// The old value is recorded under the old region and property ids for use
						// in updateXMLGraphicWithDependsMigration.
						dependsMig.setOldValue(cm.getOldRegionId(), cm.getOldPropertyId(), srcProperty.m_Value);
					}
				} else {

					if (cm.getNewPropertyId().length() == 0) {
						continue;
					}
					// Same-region remaps keep a null type here unless the public definition fills
					// it in below; cross-region remaps take the source type.
					if (cm.getNewRegionId().equals(fullRegionId)) {
						PropertyValue prop = new PropertyValue(cm.getNewRegionId(), cm.getNewPropertyId());
						pmc.propsValuesList_.add(prop);
						if (commentMigration) {
							prop.commentMigration_ = "Migrated from property " + cm.getOldPropertyId();
						}

						prop.value_ = cm.getMigrationProperty().hasMigratedValues() ? cm.getMigrationProperty()
								.getNewValue(srcProperty.m_Value) : srcProperty.m_Value;
					} else {
						PropertyValue pv = new PropertyValue(cm.getNewRegionId(), cm.getNewPropertyId());
						pmc.propsValuesList_.add(pv);
						if (cm.getMigrationProperty().hasMigratedValues()) {
							pv.value_ = cm.getMigrationProperty().getNewValue(srcProperty.m_Value);

							if (commentMigration) {
								pv.commentMigration_ = "Migrated from region :" + cm.getOldRegionId() + ", property = "
										+ cm.getOldPropertyId() + ", old value : " + srcProperty.m_Value;
							}
						} else {
							pv.value_ = srcProperty.m_Value;
							if (commentMigration) {
								pv.commentMigration_ = "Migrated from region :" + cm.getOldRegionId() + ", property = "
										+ cm.getOldPropertyId();
							}

						}
						pv.type_ = srcProperty.m_a_Type;
					}
				}
			}
		}
		// The public definition's type overrides the collected one; values for regions or
		// properties it does not define keep their earlier type.
		for (PropertyValue pv : pmc.propsValuesList_) {
			PropertyDef pd = null;
			RegionDef rd = pgdef.getRegion(pv.regionId_);
			if (rd != null) {
				pd = rd.getProperty(pv.propertyId_);
				if (pd != null) {
					pv.type_ = pgdef.getRegion(pv.regionId_).getProperty(pv.propertyId_).getType().value();
				}
			}
		}
		return pmc;
	}

	/**
	 * For each cached depends migration, the settings it reports for this graphic id are written
	 * to every listed region where the public graphic has the property and the migration yields a
	 * non-null value.
	 */
	private static void updateXMLGraphicWithDependsMigration(PublicGraphicDef pgdef, XMLGraphic srcGraphic,
			GraphicWrapper newGraphic, Iterator<DependsMigration> iterdm, boolean commentMig) {
		while (iterdm.hasNext()) {
			DependsMigration dm = iterdm.next();
			String[] propIds = dm.getSettingsToMigrate(newGraphic.id);
			if (propIds == null) {
				continue;
			}
			for (int j = 0; j < propIds.length; j++) {
				String[] regionIds = dm.getRegionIds();
				if (regionIds != null) {
					for (int i = 0; i < regionIds.length; i++) {
						if (isPublicGraphicContainsProperty(false, pgdef, regionIds[i], propIds[j])) {
							VisuObject value = dm.getVisuObject(regionIds[i], propIds[j]);
							if (value != null) {
								String comment = commentMig? "Migrated from complex migration " + (dm.getClass()).getName():null;
								createAndAddPropertyWrapperIfNeeded(false, pgdef, newGraphic, regionIds[i],
										propIds[j], value.getXmlValue(), comment, value.getObjectType().value(), srcGraphic);

							}
						}
					}
				}
			}
		}
	}

	/**
	 * Walks the slash path, reusing existing regions and creating missing ones as STATIC, so
	 * "chart/axis" with neither present creates chart and then axis under it. With a source
	 * graphic, a new region's visibility is read from the source, or -1 when absent; without one
	 * it stays null. An empty path returns null.
	 */
	private static RegionWrapper getAndCreateIfNeededRegionWrapper(String fullRegionId, GraphicWrapper newGraphic, XMLGraphic srcGraphic) {
		StringTokenizer st = new StringTokenizer(fullRegionId, "/");
		List<RegionWrapper> listRegions = newGraphic.regions;
		RegionWrapper currentRegion = null;
		BaseNodeWrapper parentNode = newGraphic;
		while (st.hasMoreTokens()) {
			String id = st.nextToken();
			currentRegion = getRegionWrapperFrom(id, listRegions);

			if (currentRegion != null) {
				listRegions = currentRegion.regions;
				parentNode = currentRegion;
				continue;
			}
			RegionWrapper reg = new RegionWrapper();
			reg.id = id;
			reg.type = RegionDefType.STATIC.xmlValue();
			if (srcGraphic != null) {
				XMLRegion srcRegion = retrieveRegionInGraphic(fullRegionId, srcGraphic);
				reg.visibility = (srcRegion == null) ? -1 : srcRegion.m_a_Visibility.intValue();
			}
			currentRegion = reg;
			listRegions = reg.regions;
			parentNode.regions.add(reg);
			parentNode = reg;
		}
		return currentRegion;
	}

	/**
	 * Style ids are matched as whole strings, not split on "/". The method never returns null,
	 * since a missing style is created and appended.
	 */
	private static StyleWrapper getAndCreateIfNeededStyleWrapper(String fullStyleId, GraphicWrapper newGraphic, XMLGraphic srcGraphic) {
		for (StyleWrapper sw : newGraphic.styles) {
			if (sw.id.equals(fullStyleId)) {
				return sw;
			}
		}
		StyleWrapper sw = new StyleWrapper();
		sw.id = fullStyleId;
		newGraphic.styles.add(sw);
		return sw;
	}

	/**
	 * Styles are matched by exact id. Regions are followed segment by segment, and the walk
	 * returns null on the first missing segment or for an empty path.
	 */
	private static BaseNodeWrapper retrieveParentRegionOrStyleInGraphic(boolean isForStyle, String fullParentId,
																		ArrayList<RegionWrapper> listRegions, ArrayList<StyleWrapper> listStyles) {
		BaseNodeWrapper currentNode = null;
		if (isForStyle) {
			for (StyleWrapper sw : listStyles) {
				if (sw.id.equals(fullParentId)) {
					return sw;
				}
			}
		} else {
			StringTokenizer st = new StringTokenizer(fullParentId, "/");
			while (st.hasMoreTokens()) {
				currentNode = getRegionWrapperFrom(st.nextToken(), listRegions);
				if (currentNode == null) {
					return null;
				}
				listRegions = currentNode.regions;
			}
		}
		return currentNode;
	}

	/**
	 * Same path walk as for wrappers, but over the source XML regions.
	 */
	private static XMLRegion retrieveRegionInGraphic(String fullRegionId, XMLGraphic srcGraphic) {
		StringTokenizer st = new StringTokenizer(fullRegionId, "/");
		List<XMLRegion> listRegions = srcGraphic.getRegionList();
		XMLRegion currentRegion = null;
		while (st.hasMoreTokens()) {
			currentRegion = getXMLRegionFrom(st.nextToken(), listRegions);
			if (currentRegion == null) {
				return null;
			}
			listRegions = currentRegion.getRegionList();
		}
		return currentRegion;
	}

	/**
	 * The parent region or style is created first if it does not exist, so the property always has
	 * a node to be added to.
	 */
	private static void createAndAddPropertyWrapperIfNeeded(boolean isInStyle, PublicGraphicDef pgdef,
			GraphicWrapper newGraphic, String fullParentId, String fullPropertyId, String value, String comment, Integer type, XMLGraphic srcGraphic) {
		BaseNodeWrapper parentNode = null;
		if (!isInStyle) {
			parentNode = getAndCreateIfNeededRegionWrapper(fullParentId, newGraphic, srcGraphic);
		} else {
			parentNode = getAndCreateIfNeededStyleWrapper(fullParentId, newGraphic, srcGraphic);
		}
		List<PropertyWrapper> listProps = parentNode.properties;
		createAndAddPropertyInParent(isInStyle, pgdef, listProps, parentNode, comment, value, type, 
				fullParentId, fullPropertyId);
	}

	/**
	 * Creates the missing properties along the path fullPropertyId under parentNode
	 * and sets the value of the last one. Nothing is done if pgdef does not contain the property.
	 */
	private static void createAndAddPropertyInParent(boolean isInStyle, PublicGraphicDef pgdef, List<PropertyWrapper> listProps, BaseNodeWrapper parentNode,
																String comment, String value, Integer type, String fullParentId, String fullPropertyId) {
		// A null pgdef disables the public check, which the factorization step relies on.
		if (pgdef != null && !isPublicGraphicContainsProperty(isInStyle, pgdef, fullParentId, fullPropertyId)) {
			return;
		}
		StringTokenizer st = new StringTokenizer(fullPropertyId, "/");
		BaseNodeWrapper localParentNode = parentNode;
		List<PropertyWrapper> localListProps = listProps;
		PropertyWrapper currentProperty = null;
		String currentPropId = "";
		while (st.hasMoreTokens()) {
			String id = st.nextToken();
			// Accumulates the path walked so far, for example "font", then "font/size", to look up
			// definitions for each level.
			currentPropId = currentPropId.equals("") ? id : currentPropId + "/" + id;
			currentProperty = getXMLPropertyFrom(id, localListProps);
			if (currentProperty != null) {
				localListProps = currentProperty.properties;
				localParentNode = currentProperty;
				// On an existing property, only the last segment gets the new type; intermediate
				// properties keep theirs.
				if (fullPropertyId.equals(currentPropId)) {
					currentProperty.type = type;
				}
			} else {
				PropertyWrapper xmlProp = new PropertyWrapper();
				xmlProp.id = id;
				// A new wrapper takes the public definition's type and default value when
				// available, so intermediate properties get their defaults and only the last one
				// is overwritten with the given value.
				xmlProp.type = getVisuObjectTypeFromPublicGraphic(isInStyle, type, fullParentId, currentPropId, pgdef);  //Checking type in the publicGraphic definition if available
				xmlProp.value = getValueFromPublicGraphic(isInStyle, fullParentId, currentPropId, pgdef);				//Checking value in the publicGraphic definition if available
				xmlProp.migrationComment = comment;
				localListProps = xmlProp.properties;
				currentProperty = xmlProp;
				localParentNode.properties.add(xmlProp);
				localParentNode = xmlProp;
			}
		}
		// fullPropertyId must contain at least one segment, or currentProperty stays null here.
		currentProperty.value = value;
	}

	/**
	 * Get the type of the property from the public graphic definition if available: otherwise return the type of parameter
	 * @param isInStyle
	 * @param type
	 * @param parentId
	 * @param propertyId
	 * @param pgdef
	 * @return the type of the property
	 */
	private static Integer getVisuObjectTypeFromPublicGraphic(boolean isInStyle, Integer type, String parentId, String propertyId, PublicGraphicDef pgdef) {
		if (pgdef == null) {
			return type;
		}
		// Unlike getValueFromPublicGraphic, the type is returned even for regions or properties
		// marked NOTAVAILABLE.
		if (!isInStyle) {
			RegionDef rd = pgdef.getRegion(parentId);
			if (rd != null) {
				PropertyDef pd = rd.getProperty(propertyId);
				if (pd != null) {
					return pd.getType().value();
				}
			}
		} else {
			StyleDef sd = pgdef.getStyle(parentId);
			if (sd != null) {
				PropertyDef pd = sd.getProperty(propertyId);
				if (pd != null) {
					return pd.getType().value();
				}
			}

		}
		return type;
	}
	
	
	/**
	 * Return the default value of the property from the public graphic definition,
	 * or null if the property is not available
	 * @param isInStyle
	 * @param parentId
	 * @param propertyId
	 * @param pgdef
	 * @return the default value or null
	 */
	private static String getValueFromPublicGraphic(boolean isInStyle, String parentId, String propertyId, PublicGraphicDef pgdef) {
		if (pgdef == null) {
			return null;
		}
		if (!isInStyle) {
			RegionDef rd = pgdef.getRegion(parentId);
			if (rd != null) {
				// A hidden region, or a hidden property or parent property, yields null instead of
				// a default.
				if(rd.getVisibility() != RegionDefVisiblity.NOTAVAILABLE){
					PropertyDef pd = rd.getProperty(propertyId);
					if (pd != null) {
						if (!isParentPropertiesVisibilityNotAvailable(pd)) {
							return pd.getDefaultValue().getXmlValue();
						}
					}
				}

			}
		} else {
			StyleDef sd = pgdef.getStyle(parentId);
			if (sd != null) {
				PropertyDef pd = sd.getProperty(propertyId);
				if (pd != null) {
					if(!isParentPropertiesVisibilityNotAvailable(pd)){
						return pd.getDefaultValue().getXmlValue();
					}
				}
			}
		}
		return null;
	}

	/**
	 * Returns the first source region whose id equals the single segment, or null.
	 */
	private static XMLRegion getXMLRegionFrom(String singleRegionId, List<XMLRegion> listRegions) {
		for (XMLRegion xmlRegion : listRegions) {
			if (xmlRegion.m_a_Id.equals(singleRegionId)) {
				return xmlRegion;
			}
		}
		return null;
	}

	/**
	 * Returns the first wrapper with the single segment id, or null.
	 */
	private static RegionWrapper getRegionWrapperFrom(String singleRegionId, List<RegionWrapper> listRegions) {
		for (RegionWrapper xmlRegion : listRegions) {
			if (xmlRegion.id.equals(singleRegionId)) {
				return xmlRegion;
			}
		}
		return null;
	}

	/**
	 * A null list, such as a graphic's properties, is treated as empty.
	 */
	private static PropertyWrapper getXMLPropertyFrom(String singlePropertyId, List<PropertyWrapper> listProps) {
		if (listProps != null) {
			for (PropertyWrapper xmlProp : listProps) {
				if (xmlProp.id.equals(singlePropertyId)) {
					return xmlProp;
				}
			}
		}
		return null;
	}

	/**
	 * pWrap_ is filled only when no context migration applies; the list holds remapped values.
	 */
	private static final class PropertyMigratedContainer {

		private PropertyWrapper pWrap_;

		private final ArrayList<PropertyValue> propsValuesList_ = new ArrayList<PropertyValue>();

	}

	/**
	 * Equality and hash code use region, property and value, and ignore type and comment. List
	 * contains and remove therefore match entries on path and value only.
	 */
	private static final class PropertyValue {

		private PropertyValue(String parentId, String propertyId) {
			regionId_ = parentId;
			propertyId_ = propertyId;
		}

		private String regionId_;

		private String propertyId_;

		private String value_;

		private Integer type_;

		private String commentMigration_;

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + ((propertyId_ == null) ? 0 : propertyId_.hashCode());
			result = prime * result + ((regionId_ == null) ? 0 : regionId_.hashCode());
			result = prime * result + ((value_ == null) ? 0 : value_.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (!(obj instanceof PropertyValue))
				return false;
			final PropertyValue other = (PropertyValue) obj;
			if (propertyId_ == null) {
				if (other.propertyId_ != null)
					return false;
			} else if (!propertyId_.equals(other.propertyId_))
				return false;
			if (regionId_ == null) {
				if (other.regionId_ != null)
					return false;
			} else if (!regionId_.equals(other.regionId_))
				return false;
			if (value_ == null) {
				if (other.value_ != null)
					return false;
			} else if (!value_.equals(other.value_))
				return false;
			return true;
		}
	}

	/**
	 * Mutable tree node shared by all wrappers; each subclass sets the lists it never uses to
	 * null.
	 */
	private static abstract class BaseNodeWrapper {

		public String id; // unique name, could be the full path like
		// triangle/axis/axisline

		public ArrayList<StyleWrapper> styles;

		public ArrayList<RegionWrapper> regions;

		public ArrayList<PropertyWrapper> properties;

		public Integer type;

		public Integer index;

	}

	/**
	 * Graphic-level properties are null, so properties only live in regions and styles.
	 */
	private static class GraphicWrapper extends BaseNodeWrapper {

		public XMLGlobalValue m_GlobalValue = new XMLGlobalValue();

		public List<XMLFilter> filters;

		public GraphicWrapper() {
			styles = new ArrayList<StyleWrapper>();
			regions = new ArrayList<RegionWrapper>();
			properties = null;
			type = -1;
			index = -1;
		}

		/**
		 * Filters, regions and styles are emitted in list order, each converted recursively.
		 */
		private XMLGraphic getXMLGraphic() {
			XMLGraphic newGraphic = new XMLGraphic();
			newGraphic.m_a_Id = id;
			newGraphic.m_GlobalValue = m_GlobalValue;
			if (filters != null) {
				for (XMLFilter filter : filters) {
					newGraphic.addInFilterList(filter);
				}
			}
			for (RegionWrapper region : regions) {
				newGraphic.addInRegionList(region.getXMRegion());
			}
			for (StyleWrapper style : styles) {
				newGraphic.addInStyleList(style.getXMLStyle());
			}
			return newGraphic;
		}

	}

	/**
	 * Equality and hash code use the id only, so list lookups and removals match any region with
	 * the same id.
	 */
	private static class RegionWrapper extends BaseNodeWrapper {

		public Integer visibility;

		public RegionWrapper() {
			styles = null;
			regions = new ArrayList<RegionWrapper>();
			properties = new ArrayList<PropertyWrapper>();
		}

		@Override
		public int hashCode() {
			return getClass().hashCode() + 31 * id.hashCode();
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof RegionWrapper) {
				RegionWrapper param = (RegionWrapper) o;
				return param.id.equals(id);
			}
			return false;
		}

		/**
		 * A visibility that was never set is emitted as null.
		 */
		private XMLRegion getXMRegion() {
			XMLRegion newRegion = new XMLRegion();
			newRegion.m_a_Id = id;
			newRegion.m_a_Index = index;
			newRegion.m_a_Type = type;
			newRegion.m_a_Visibility = visibility;
			for (RegionWrapper region : regions) {
				newRegion.addInRegionList(region.getXMRegion());
			}
			for (PropertyWrapper prop : properties) {
				newRegion.addInPropertyList(prop.getXMLProperty());
			}
			return newRegion;
		}

	}

	/**
	 * Equality and hash code use the id only, like RegionWrapper.
	 */
	private static class PropertyWrapper extends BaseNodeWrapper {

		public String alternateId;

		public String migrationComment;

		public String value;

		public String proxy;

		public PropertyWrapper() {
			properties = new ArrayList<PropertyWrapper>();
			styles = null;
			regions = null;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof PropertyWrapper) {
				PropertyWrapper param = (PropertyWrapper) o;
				return param.id.equals(id);
			}
			return false;
		}

		@Override
		public int hashCode() {
			return getClass().hashCode() + 31 * id.hashCode();
		}

		/**
		 * Sub-properties are converted recursively, keeping their order.
		 */
		private XMLProperty getXMLProperty() {
			XMLProperty newProperty = new XMLProperty();
			newProperty.m_a_Id = id;
			newProperty.m_a_alternateId = alternateId;
			newProperty.m_a_Index = index;
			newProperty.m_a_migrationComment = migrationComment;
			newProperty.m_a_Type = type;
			newProperty.m_Value = value;
			for (PropertyWrapper prop : properties) {
				newProperty.addInPropertyList(prop.getXMLProperty());
			}
			return newProperty;
		}

	}

	/**
	 * The id holds the style scope and is written back as the scope attribute. Equality and hash
	 * code use the id only.
	 */
	private static class StyleWrapper extends BaseNodeWrapper {

		public StyleWrapper() {
			styles = null;
			regions = null;
			properties = new ArrayList<PropertyWrapper>();
			type = -1;
			index = -1;
		}

		private XMLStyle getXMLStyle() {
			XMLStyle newStyle = new XMLStyle();
			newStyle.m_a_Scope = id;
			for (PropertyWrapper prop : properties) {
				newStyle.addInPropertyList(prop.getXMLProperty());
			}
			return newStyle;
		}

		@Override
		public boolean equals(Object o) {
			if (o instanceof StyleWrapper) {
				StyleWrapper sw = (StyleWrapper) o;
				if (sw.id.equals(id)) {
					return true;
				}
			}
			return false;
		}

		@Override
		public int hashCode() {
			return getClass().hashCode() + 31 * id.hashCode();
		}
	}

}
