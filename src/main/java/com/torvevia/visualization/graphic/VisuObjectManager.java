/*
 * Holds the stores a visualization client or one graphic reads shared values from: default values
 * per object type, custom values by key, formula values, font mappings and graphic resources, plus
 * a deprecated color manager. The client-level instance is built first and is the base for each
 * graphic-level instance, which builds its custom values, font mappings and defaults from the
 * client's and reuses the client's resources object. Most public methods pass straight to one
 * store. getXMLDelegate writes four stores into one XMLGlobalValue, and init reads those four back
 * plus the legacy colors.
 */
package com.torvevia.visualization.graphic;

import com.torvevia.visualization.VisualizationClient;
import com.torvevia.visualization.common.internal.IXMLDelegator;
import com.torvevia.visualization.common.internal.VisuVersion;
import com.torvevia.visualization.graphic.resource.GraphicResources;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLColors;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGlobalValue;
import com.torvevia.visualization.graphic.xml.settings.generated.XMLGraphic;

public final class VisuObjectManager implements IXMLDelegator
{
	private final VisuDefaultValues defaultValues_;
	private final VisuCustomValues customValues_;
	private final GraphicResources graphicResources_;
	
	@Deprecated
	private final ColorManager colorManager_;
	/**
	 * Every instance gets a fresh dictionary from both factories, so formula values are never
	 * taken from the client level.
	 */
	private final FormulaeDictionnary formulaeDictionnary_;
	private final  FontMappings fontMappings_;

	/**
	 * No color manager is created here, so on this instance the legacy color methods return null
	 * or do nothing.
	 */
	public static VisuObjectManager newInstanceForVisuClient()
	{
		return new VisuObjectManager(null, 
									 new GraphicResources(),
									 new VisuCustomValues(null),
									 new FontMappings(null),
									 new FormulaeDictionnary(),
									 VisuDefaultValues.newInstanceForVisuClient());
	}
	static VisuObjectManager newInstanceForGraphic(Graphic graphic, VisualizationClient client)
	{
		// The client's manager must already exist, since its stores seed this one; the same
		// GraphicResources reference is stored, so both levels use one resources object.
		VisuObjectManager fallback = client.getObjectManager();
		return new VisuObjectManager(createColorManager(graphic), 
									 fallback.graphicResources_, 
									 new VisuCustomValues(fallback.customValues_),
									 new FontMappings(fallback.fontMappings_),
									 new FormulaeDictionnary(),
									 VisuDefaultValues.newInstanceForGraphic(fallback.defaultValues_, graphic.getPublicGraphicDef().getProviderDescription(), client.getDefaultFontResolutionFactor()));
	}
	private VisuObjectManager(ColorManager colorManager,
							  GraphicResources graphicResources, 
							  VisuCustomValues visuCustomValues,
							  FontMappings fontMappings,
							  FormulaeDictionnary formulaeDictionnary,
							  VisuDefaultValues visuDefaultValues)
	{
		colorManager_ = colorManager;
		graphicResources_= graphicResources;
		customValues_ = visuCustomValues;
		fontMappings_ = fontMappings;
		formulaeDictionnary_ = formulaeDictionnary;
		defaultValues_ = visuDefaultValues;
	}
	@Deprecated
	private static ColorManager createColorManager(IGraphic graphic)
	{
		return new ColorManager(graphic);//we won't support VisuClient level for color anymore...
	}
	public void setDefaultValue(VisuObject visuObject)
	{
		defaultValues_.setValue(visuObject);
	}
	
	public VisuObject getDefaultValue(VisuObjectType vot)
	{
		return defaultValues_.getValue(vot);
	}
	public void resetDefaultValue(VisuObjectType vot)
	{
		defaultValues_.resetDefaultValue(vot);
	}
	public VisuObject getValueFromPartial(VisuObject vo)
	{
		return defaultValues_.getValueFromPartial(vo);
	}	
	
	public void setCustomValue(String key, VisuObject visuObject)
	{
		customValues_.setValue(key, visuObject);
	}
	public void removeCustomValue(String key, VisuObjectType vot)
	{
		customValues_.removeValue(key, vot);
	}
	public VisuObject getCustomValue(String key, VisuObjectType vot)
	{
		return customValues_.getValue(key,vot);
	}

	
	public void setFormulaValue(String formula, VisuObject value)
	{
		formulaeDictionnary_.setFormulaValue(formula, value);
	}
	public void removeFormulaValue(String formula)
	{
		formulaeDictionnary_.removeFormulaValue(formula);
	}
	public VisuObject resolveFormula(String formula)
	{
		return formulaeDictionnary_.resolveFormula(formula);
	}

	
	
	
	public GraphicResources getGraphicResources()
	{
		return graphicResources_;
	}
	public FontMappings getFontMappings()
	{
		return fontMappings_;
	}

	
	
	
	
	
	
	
	//------------------- Legacy handling --------------------	
	@Deprecated
	public void setPalette(Palette palette)
	{
		// colorManager_ is null only for the client-level instance; graphic-level instances always
		// have one.
		if( colorManager_ != null ){//see createColorManager;
			colorManager_.setPalette(palette);
		}
	}
	@Deprecated
	public VisuColor getColor(int index)
	{
		return colorManager_ == null ? null: colorManager_.getColor(index);
	}
	@Deprecated
	public VisuColor getColor(int index, VisuColorEffectType effect)
	{
		return colorManager_ == null ? null: colorManager_.getColor(index, effect);
	}
	@Deprecated	
	public void setColorEffectValue(VisuColorEffectType effect, int value)
	{
		if( colorManager_ == null){
			return;
		}
		// Only ALPHA and BRIGHTNESS reach the manager; any other effect type is ignored without
		// error.
		if( effect == VisuColorEffectType.ALPHA ){
			colorManager_.setAlpha(value);
		}else if( effect ==  VisuColorEffectType.BRIGHTNESS){
			colorManager_.setBrightness(value);
		}
	}
	public String[] getCustomKeys(VisuObjectType vot)
	{
		return customValues_.getKeys(vot);
	}
	//---------------------------------------------------------------------------------
	


	@Override
	public XMLGlobalValue getXMLDelegate()
	{
		// Each store supplies its own XML part; colors are not written here.
		XMLGlobalValue xgv = new XMLGlobalValue();
		xgv.m_CustomValues = customValues_.getXMLDelegate();
		xgv.m_DefaultValues = defaultValues_.getXMLDelegate();
		xgv.m_FontMappings = fontMappings_.getXMLDelegate();
		xgv.m_FormulaeDictionnary = formulaeDictionnary_.getXMLDelegate();
		return xgv;
	}
	/**
	 * A null xgv leaves every store with its constructed state, so nothing is restored.
	 */
	void init(XMLGlobalValue xgv, XMLGraphic xg, VisuVersion serializedVersion)
	{if( xgv != null ){
		customValues_.init(xgv.m_CustomValues);
		// Defaults also need the whole graphic XML and the version it was saved with, unlike the
		// other stores.
		defaultValues_.init(xgv.m_DefaultValues, xg, serializedVersion);
		fontMappings_.init(xgv.m_FontMappings);
		formulaeDictionnary_.init(xgv.m_FormulaeDictionnary);
		// Colors are read last, after the four stores above have been restored.
		initLegacyColorManager(xgv.m_Colors);
	}}
	@Deprecated
	private void initLegacyColorManager(XMLColors xc)
	{	if( colorManager_ != null ){//see createColorManager;
			colorManager_.init(xc);
		}
	}
	@Deprecated
	public ColorManager getColorManager()
	{
		return colorManager_;
	}
	
}
