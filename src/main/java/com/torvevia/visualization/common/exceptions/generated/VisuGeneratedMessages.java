/*
 * Supplies the default-language texts for the visualization library's error and test messages as a
 * ListResourceBundle. The messages cover datasets, feeds, templates, regions, palettes, colors and
 * versions. The static contents table holds one key/text pair per message. getContents hands that
 * table to ListResourceBundle, which builds its lookup from it when a message is requested through
 * ResourceBundle.getBundle and getString. The texts carry numbered brace slots such as {0} for
 * arguments a formatter fills in, and the bundle itself does no formatting. The class name has no
 * locale suffix, so ResourceBundle treats it as the base bundle of its family and falls back to it
 * when no locale-specific bundle matches.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * List of all localized messages that can be used to create an exception.
 */
public class VisuGeneratedMessages extends ListResourceBundle
{
   /**
    * Each inner array is one pair, the String key first and the message text second, as
    * ListResourceBundle requires; a null in either place would make the lookup fail when it is
    * built. Keys are cut short, so several share a description and differ only by their five-digit
    * code: VIZ_00012 to VIZ_00015 all end in CANNOT_PAD_DATASET__. Brace numbers are positional
    * argument slots. Formatted with arguments 4, 7 and 5, VIZ_00073 reads provided:[4;7]
    * measureIndex must be between [0;5]. The 0 in dimension#0 of VIZ_00014 is literal text, not a
    * slot. The trailing comma adds no element.
    */
   static final Object[][] contents =
   {
      {
         "VIZ_00000_ERR_TEST_ERROR",
         "Test Error (default bodevxml:en)."
      }
   ,
      {
         "VIZ_00001_ERR_CHARPROVIDER_ERROR",
         "Internal generic chart provider error, ProviderID={0}, InternalErrorCode={1}, InternalDefaultMessage={2}, InternalLocalizedMessage={3}."
      }
   ,
      {
         "VIZ_00002_ERR_DESERIALIZATION_ERROR",
         "Unexpected XML deserialization issue (cause:{0})."
      }
   ,
      {
         "VIZ_00003_ERR_SERIALIZATION_ERROR",
         "Unexpected XML serialization issue (cause:{0})."
      }
   ,
      {
         "VIZ_00004_ERR_INVALID_DATA_OPERATION",
         "Cannot add more DimensionLabels, cardinality currently limited to: {0}."
      }
   ,
      {
         "VIZ_00005_ERR_INTERNAL_ERROR",
         "Internal CVOM Error: {0}."
      }
   ,
      {
         "VIZ_00006_ERR_BASENAME____NULL",
         "baseName is null."
      }
   ,
      {
         "VIZ_00007_ERR_LOCALE____NULL",
         "locale is null."
      }
   ,
      {
         "VIZ_00008_ERR_VERSIONHELPER_IS_NUL",
         "versionHelper is null."
      }
   ,
      {
         "VIZ_00010_ERR_IMPROPER_CARDINALITY",
         "Improper cardinality={0} (expected:{1}) found within Dataset#{2} of ValueGroup#{3} for Measure#{4}."
      }
   ,
      {
         "VIZ_00011_ERR_WRONG_NUMBER_OF_VALU",
         "Wrong number of values for Dataset#{0} within ValuesGroup#{1} for Measure#{2} found:{3} (expected:{4})."
      }
   ,
      {
         "VIZ_00012_ERR_CANNOT_PAD_DATASET__",
         "Cannot pad dataset, no axes are defined."
      }
   ,
      {
         "VIZ_00013_ERR_CANNOT_PAD_DATASET__",
         "Cannot pad dataset, custom iterator defined on axis."
      }
   ,
      {
         "VIZ_00014_ERR_CANNOT_PAD_DATASET__",
         "Cannot pad Dataset, data attached to dimension#0 of axis#{0}, there are no values."
      }
   ,
      {
         "VIZ_00015_ERR_CANNOT_PAD_DATASET__",
         "Cannot pad dataset, no data values are defined for measureValues."
      }
   ,
      {
         "VIZ_00016_ERR_INVALID_XML_XSD",
         "Invalid xml/xsd."
      }
   ,
      {
         "VIZ_00017_ERR_CANNOT_INSTANTIATE_I",
         "Cannot instantiate iterator with null data."
      }
   ,
      {
         "VIZ_00018_ERR_CANNOT_MOVE_NEXT_LAB",
         "Cannot move next LabelsIterator, no more values."
      }
   ,
      {
         "VIZ_00019_ERR_DOUBLE___EXPECTED__",
         "Double[] expected."
      }
   ,
      {
         "VIZ_00020_ERR_PROPERTIES___EXPECTE",
         "Properties[] expected."
      }
   ,
      {
         "VIZ_00021_ERR_DOUBLEVALUEDATA_DOES",
         "DoubleValueData does not support the current properties."
      }
   ,
      {
         "VIZ_00022_ERR_IMPROPER_CARDINALITY",
         "Improper cardinality error."
      }
   ,
      {
         "VIZ_00023_ERR_FORMATTER_REQUIRED_S",
         "The required formatter should be an INumericFormatter."
      }
   ,
      {
         "VIZ_00024_ERR_FORMATTER_REQUIRED_S",
         "The required formatter should be an IDateFormatter."
      }
   ,
      {
         "VIZ_00025_ERR_THIS_MEMBER_TYPE_DOE",
         "This member type does not support formatting."
      }
   ,
      {
         "VIZ_00026_ERR_STRING___EXPECTED__",
         "String[] expected."
      }
   ,
      {
         "VIZ_00027_ERR_PROPERTIES_ARE_BOUND",
         "Properties are bound to TreeNodes for TreeNodeArrays."
      }
   ,
      {
         "VIZ_00028_ERR_CANNOT_RETURN_IVALUE",
         "Cannot return IValuesGrid, no data or IValuesGridImpl provided."
      }
   ,
      {
         "VIZ_00029_ERR_CANNOT_TRANSFORM_MOR",
         "Cannot transform additional dimensions as defined at the GraphData level."
      }
   ,
      {
         "VIZ_00030_ERR_COULD_NOT_FIND_FEEDD",
         "Could not find feedDef:{0} with DC:{1} for detachment."
      }
   ,
      {
         "VIZ_00032_ERR_NO_AVAILABLE_DECIMAL",
         "No available DecimalFormat for the chosen locale, cannot apply pattern."
      }
   ,
      {
         "VIZ_00033_ERR_VISUPALETTE_IS_NULL",
         "VisuPalette is null."
      }
   ,
      {
         "VIZ_00034_ERR_TEMPLATE_IS_NULL",
         "Template is null."
      }
   ,
      {
         "VIZ_00035_ERR_PROPERTYDEF__IS_NULL",
         "PropertyDef  is null."
      }
   ,
      {
         "VIZ_00036_ERR_ISETTINGSLISTENER__I",
         "ISettingsListener  is null."
      }
   ,
      {
         "VIZ_00037_ERR_ID_____ID_____DOESN_",
         "Id:{0} does not match a dynamic region."
      }
   ,
      {
         "VIZ_00038_ERR_INVALID_DEFINITION_H",
         "Invalid definition hierarchy (Dynamic region with sub region)."
      }
   ,
      {
         "VIZ_00039_ERR_INVALID_VISUTEMPLATE",
         "Invalid visuTemplate."
      }
   ,
      {
         "VIZ_00041_ERR_PALETTE_IS_FULL",
         "Palette is full."
      }
   ,
      {
         "VIZ_00042_ERR_INVALID_REGION_DEFIN",
         "Invalid region definition : root."
      }
   ,
      {
         "VIZ_00043_ERR_INVALID_REGION_DEFIN",
         "Invalid region definition id : root."
      }
   ,
      {
         "VIZ_00044_ERR_ILLEGAL_CALL",
         "Illegal call."
      }
   ,
      {
         "VIZ_00045_ERR_ERROR__REGIONSHAPE__",
         "Error: RegionShape {0} does not exist."
      }
   ,
      {
         "VIZ_00046_ERR_VISUCOLOR___VALUES_A",
         "VisuColor : values array is null."
      }
   ,
      {
         "VIZ_00047_ERR_VALUE_____VALUE_____",
         "Value:{0} is incompatble with color type restriction."
      }
   ,
      {
         "VIZ_00048_ERR_CUSTOMVALUE_HAVE_TO_",
         "CustomValue must be fully defined."
      }
   ,
      {
         "VIZ_00049_ERR_VISUOBJECT_IS_NULL",
         "VisuObject is null."
      }
   ,
      {
         "VIZ_00050_ERR_DEFAULTVALUE_HAVE_TO",
         "DefaultValue must be fully defined."
      }
   ,
      {
         "VIZ_00051_ERR_VISUOBJECT_HAVE_TO_B",
         "VisuObject must be partial."
      }
   ,
      {
         "VIZ_00052_ERR_XMLVALUE_IS_NULL",
         "xmlValue is null."
      }
   ,
      {
         "VIZ_00053_ERR_NOT_SUPPORTED_FOR_TH",
         "Not supported for this VisuObject."
      }
   ,
      {
         "VIZ_00054_ERR_STRING_VALUE_IS_NULL",
         "String value is null."
      }
   ,
      {
         "VIZ_00055_ERR_VISUSTRING_IS_TOO_LO",
         "VisuString is too long (max={0}) {1}."
      }
   ,
      {
         "VIZ_00056_ERR_INVALID_STREAM_FOR_T",
         "Invalid stream for template library."
      }
   ,
      {
         "VIZ_00057_ERR_EXCEPTION_OCCURED_WH",
         "Exception occurred when serializing GraphicInstance."
      }
   ,
      {
         "VIZ_00058_ERR_CANNOT_UPDATED_DATA_",
         "Cannot update data with feeder, the feeder may be null."
      }
   ,
      {
         "VIZ_00059_ERR_AT_LEAST_DATADESCRIP",
         "The DataDescriptor must be set prior to invoking the bestChart method."
      }
   ,
      {
         "VIZ_00060_ERR_NO_DATA_DEFINITION_E",
         "No data definition exists,  the DataDescriptor must be set before makeGraph is used."
      }
   ,
      {
         "VIZ_00061_ERR_FEEDER_IS_NULL__GRAP",
         "Feeder is null, graphicId must be set before calling makeGraph."
      }
   ,
      {
         "VIZ_00062_ERR_NOT_ENOUGH_FEEDS_TO_",
         "Not enough feeds to properly render the selected graphic."
      }
   ,
      {
         "VIZ_00063_ERR_NOT_ALL_DATACONTAINE",
         "Not all DataContainers from the DataDescriptor could find a suitable Feed."
      }
   ,
      {
         "VIZ_00064_ERR_NO_DATA_ADAPTER_EXIS",
         "No DataAdapter exists,  DataAdapter must be set before calling makeGraph."
      }
   ,
      {
         "VIZ_00066_ERR_INVALID_PARAMETERS_F",
         "Invalid parameters for DataWindow."
      }
   ,
      {
         "VIZ_00067_ERR_CANNOT_CHECK_HASNEXT",
         "Cannot check hasNext, upper limits have not been defined."
      }
   ,
      {
         "VIZ_00068_ERR_NULL_CURRENT_WINDOW_",
         "null within current window, cannot next."
      }
   ,
      {
         "VIZ_00069_ERR_NO_UPPER_LIMITS_DEFI",
         "Upper limits not defined (ensure that the DataAdapter has been provided), cannot next."
      }
   ,
      {
         "VIZ_00070_ERR_NULL_CURRENT_WINDOW_",
         "null within current window, cannot previous."
      }
   ,
      {
         "VIZ_00071_ERR_NO_WINDOW_DEFINED_YE",
         "Window has not been defined."
      }
   ,
      {
         "VIZ_00072_ERR_CANNOT_RESIZE_WITH_U",
         "Cannot resize using unknown size within the measure range."
      }
   ,
      {
         "VIZ_00073_ERR_INVALID_PARAMETERS__",
         "Invalid parameters: provided:[{0};{1}] measureIndex must be between [0;{2}]."
      }
   ,
      {
         "VIZ_00074_ERR_VERSION_HAS_AN_INVAL",
         "Version has an invalid format : {0}."
      }
   ,
      {
         "VIZ_00075_ERR_DUPLICATE_KEY_IN_VIS",
         "Duplicate key in VisuVersionManager : {0}."
      }
   ,
      {
         "VIZ_00076_ERR_DATASET___0___MISSIN",
         "Dataset#{0}  missing data on Axis#{1}  for Dimension#{2}."
      }
   ,
      {
         "VIZ_00077_ERR_DATASET___0___MISSIN",
         "Dataset#{0}  missing data within ValueGroup#{1}  for Measure#{2}."
      }
   ,
      {
         "VIZ_00078_ERR_STACKED_DIMENSIONS_F",
         "Stacked Dimensions within Dataset#{0} for Axis#{1}, the same number of values are required, currently Dim#{2}={3} Dim#{4}={5}."
      }
   ,
      {
         "VIZ_00079_ERR_CANNOT_PAD_DATASET__",
         "Cannot pad Dataset, no dimensions are defined for axis#{0}."
      }
   ,
      {
         "VIZ_00080_ERR_CANNOT_PAD_DATASET__",
         "Cannot pad Dataset, no data attached to dimension#0 of axis#{0}."
      }
   ,
      {
         "VIZ_00081_ERR_CANNOT_PAD_DATASET__",
         "Cannot pad Dataset, custom callback defined on Measure#{0}."
      }
   ,
      {
         "VIZ_00082_ERR_IMPROPER_CARDINALITY",
         "Improper cardinality, 1 is expected for DimensionLabelsAdapter, provided: {0}."
      }
   ,
      {
         "VIZ_00083_ERR_NOT_SUPPORTED_YET_FE",
         "Not supported: feedSpecType: {0}."
      }
   ,
      {
         "VIZ_00084_ERR_CANNOT_FIND_FEED_TRA",
         "Cannot find the Feed transform that does not alter data."
      }
   ,
      {
         "VIZ_00085_ERR_INVALID_ALPHA_VALUE_",
         "Invalid alpha value : {0}."
      }
   ,
      {
         "VIZ_00086_ERR_INVALID_BRIGHTNESS_V",
         "Invalid brightness value : {0}."
      }
   ,
      {
         "VIZ_00087_ERR_NO_AVAILABLE_LAYER_D",
         "No available layer definitions for graphicId  {0}."
      }
   ,
      {
         "VIZ_00088_ERR_INVALID_LAYER_ID___0",
         "Invalid layer id: {0}."
      }
   ,
      {
         "VIZ_00089_ERR_LAYER_NOT_EXIST_____",
         "Layer not exist :  {0}."
      }
   ,
      {
         "VIZ_00090_ERR_INVALID_DYNAMIC_REGI",
         "Invalid dynamic region definition : {0}."
      }
   ,
      {
         "VIZ_00091_ERR_INVALID_STATIC_REGIO",
         "Invalid static region : {0}."
      }
   ,
      {
         "VIZ_00092_ERR_INVALID_TEMPLATE_TYP",
         "Invalid template type :  {0}."
      }
   ,
      {
         "VIZ_00093_ERR_CHILD_WITH_THE_SAME_",
         "Child with the same id already exists:  {0}."
      }
   ,
      {
         "VIZ_00094_ERR_HIERARCHY_IS_NOT_CON",
         "Hierarchy is not a consistent parent type: {0}  childtype: {1}."
      }
   ,
      {
         "VIZ_00095_ERR_REGION_NOT_EXIST____",
         "Region does not exist :  {0}."
      }
   ,
      {
         "VIZ_00096_ERR_INVALID__REGION_DEFI",
         "Invalid region definition :  {0}."
      }
   ,
      {
         "VIZ_00097_ERR_INVALID_PALETTE_INDE",
         "Invalid palette index: {0}."
      }
   ,
      {
         "VIZ_00098_ERR_INVALID_LAYER_DEFINI",
         "Invalid layer definition id : {0}."
      }
   ,
      {
         "VIZ_00099_ERR_INVALID_PROPERTY_DEF",
         "Invalid property definition : {0}."
      }
   ,
      {
         "VIZ_00100_ERR_INVALID_PROPERTY_DEF",
         "Invalid property definition id :  {0}."
      }
   ,
      {
         "VIZ_00101_ERR_UNEXPECTED_PROPERTY_",
         "Unexpected property definition id :  {0}."
      }
   ,
      {
         "VIZ_00102_ERR_INVALID_VISUOBJECT_T",
         "Invalid VisuObject type  {0}  RegionId: {1},  PropertyId: {2}."
      }
   ,
      {
         "VIZ_00103_ERR_INVALID_ID____0_",
         "Invalid id : {0}."
      }
   ,
      {
         "VIZ_00104_ERR_UNEXPECTED_TYPE____0",
         "Unexpected type : {0}  for property id: {1}  in region: {2}."
      }
   ,
      {
         "VIZ_00105_ERR_UNEXPECTED_PROPERTY_",
         "Unexpected property id : {0}  in region: {1}."
      }
   ,
      {
         "VIZ_00106_ERR_REGION_REFID_NOT_RES",
         "Region RefId not resolved : {0}."
      }
   ,
      {
         "VIZ_00107_ERR_INVALID_REFERENCE___",
         "Invalid reference :  {0}  for state : {1}."
      }
   ,
      {
         "VIZ_00108_ERR_PROPERTY_REFID_NOT_R",
         "Property RefId not resolved : {0}."
      }
   ,
      {
         "VIZ_00109_ERR_UNEXPECTED_XMLREGION",
         "Unexpected XMLRegionType: {0}."
      }
   ,
      {
         "VIZ_00110_ERR_UNEXPECTED_XMLREGION",
         "Unexpected XMLRegionVisibility: {0}."
      }
   ,
      {
         "VIZ_00111_ERR_INVALID_ACTION____0_",
         "Invalid action : {0}."
      }
   ,
      {
         "VIZ_00112_ERR_INVALID_FILENAME___0",
         "Invalid filename: {0}."
      }
   ,
      {
         "VIZ_00113_ERR_IOEXCEPTION_FILENAME",
         "IOException filename: {0}."
      }
   ,
      {
         "VIZ_00114_ERR_FILENOTFOUNDEXCEPTIO",
         "FileNotFoundException filename: {0}."
      }
   ,
      {
         "VIZ_00115_ERR_NOT_IMPLEMENTED_CASE",
         "The color type has not been implemented:  {0}."
      }
   ,
      {
         "VIZ_00116_ERR_VISUCOLOR_CAN_NOT_BE",
         "VisuColor can not be initialized, invalid values array length : {0}."
      }
   ,
      {
         "VIZ_00117_ERR_VISUCOLOR_CAN_NOT_BE",
         "VisuColor can not be initialized, invalid color type: {0}."
      }
   ,
      {
         "VIZ_00118_ERR_INVALID_STRING_TO_IN",
         "Invalid string to initialize VisuColorType {0}."
      }
   ,
      {
         "VIZ_00119_ERR_INVALID_TYPE_TO_INIT",
         "Invalid type to initialize, VisuColorType :  {0}."
      }
   ,
      {
         "VIZ_00120_ERR_VALUE___0___FOR_VISU",
         "Value: {0}  for VisuDouble must be between  {1}  and  {2}."
      }
   ,
      {
         "VIZ_00121_ERR_VALUE___0___IS_NOT_I",
         "Value: {0}  is not in step range :  {1}  with min= {2}."
      }
   ,
      {
         "VIZ_00122_ERR_INVALID_DEFAULTVALUE",
         "Invalid DefaultValue type : {0}."
      }
   ,
      {
         "VIZ_00123_ERR_INVALID_STRING_TO_IN",
         "Invalid string to initialize VisuGradientOrientationType {0}."
      }
   ,
      {
         "VIZ_00124_ERR_INVALID_TYPE_TO_INIT",
         "Invalid type to initialize, VisuGradientOrientationType :  {0}."
      }
   ,
      {
         "VIZ_00125_ERR_INVALID_REGION_UID__",
         "Invalid region uid : {0}."
      }
   ,
      {
         "VIZ_00126_ERR_VALUE___0___FOR_VISU",
         "Value: {0}  for VisuInteger must be between  {1}  and  {2}."
      }
   ,
      {
         "VIZ_00127_ERR_UNEXPECTED_VISUOBJEC",
         "Unexpected VisuObjectType : {0}."
      }
   ,
      {
         "VIZ_00128_ERR_INVALID_VISUOBJECTTY",
         "Invalid VisuObjectType: {0}."
      }
   ,
      {
         "VIZ_00129_ERR_INVALID_TEMPLATETYPE",
         "Invalid TemplateType: {0}."
      }
   ,
      {
         "VIZ_00130_ERR_INVALID_STRING_TO_IN",
         "Invalid string to initialize, VisuTextureType {0}."
      }
   ,
      {
         "VIZ_00131_ERR_INVALID_TYPE_TO_INIT",
         "Invalid type to initialize, VisuTextureType : {0}."
      }
   ,
      {
         "VIZ_00132_ERR_INVALID_VISUDEFAULTT",
         "Invalid VisuDefaultType: {0}."
      }
   ,
      {
         "VIZ_00133_ERR_INVALID_DEFAULT_PUBL",
         "Invalid default public graphic id : type: {0}."
      }
   ,
      {
         "VIZ_00134_ERR_INVALID_GRAPHICID_TY",
         "Invalid graphicId type: {0}."
      }
   ,
      {
         "VIZ_00135_ERR_RESOURCE_NOT_EXIST_T",
         "Resource does not exist, type: {0}  id: {1}."
      }
   ,
      {
         "VIZ_00136_ERR_XML_PROBLEM_LOADING_",
         "XML problem while loading graph definition: {0}."
      }
   ,
      {
         "VIZ_00137_ERR_DEFAULT_VALUES_ALREA",
         "Default values already defined for locale : {0}."
      }
   ,
      {
         "VIZ_00138_ERR_CANNOT_SET_WINDOW__S",
         "Cannot set window, size unknown for axis: {0}."
      }
   ,
      {
         "VIZ_00139_ERR_UPPER_INDEX___0___TO",
         "Upper index is too big: {0}, should be below or equal to limit: {1}."
      }
   ,
      {
         "VIZ_00140_ERR_CANNOT_RESIZE_WITH_U",
         "Cannot resize with unknown size on axis: {0}."
      }
   ,
      {
         "MSG_TEST_MESSAGE",
         "Test Message (default bodevxml:en)."
      }
   ,
   };


   /**
    * ListResourceBundle obtains its key/text pairs through this method and answers getString and
    * getKeys from the lookup it builds out of them. Codes with no entry in the table, such as
    * VIZ_00009, VIZ_00031, VIZ_00040 and VIZ_00065, make a lookup in this bundle end in
    * MissingResourceException. A new message must therefore be added to contents before it can be
    * found.
    */
   @Override
   public Object[][] getContents()
   {
      // Returns the shared static array itself, not a copy, so every instance of this bundle hands
      // the same pairs to ListResourceBundle. An element changed in contents is therefore seen by
      // any lookup built afterwards.
      return contents;

   }
}
