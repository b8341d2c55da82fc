/*
 * Supplies Turkish texts for a ResourceBundle lookup. ResourceBundle.getBundle, asked for this
 * class's base name with a Turkish locale, loads the class by its _tr suffix. ListResourceBundle
 * then calls getContents to fill its key-to-text map from the static contents table. Each row
 * pairs a string key with a text, and most texts are patterns with numbered {n} slots that a
 * caller fills in. A key this table lacks falls through to any parent bundle in the lookup chain,
 * and a key found in no bundle raises MissingResourceException.
 */
package com.torvevia.visualization.common.exceptions.generated;

import java.util.ListResourceBundle;

/**
 * Must stay public with a public no-argument constructor, here the implicit default one, because
 * ResourceBundle's default loading creates the bundle by reflection. The class name, base name
 * plus _tr, is what binds it to the Turkish language. A request for tr_TR also reaches this class
 * when no tr_TR class or properties file exists, since the candidate locales drop the country
 * before the language.
 */
public class VisuGeneratedMessages_tr extends ListResourceBundle
{

	/**
	 * Called by ListResourceBundle rather than by message code. On the first getObject, getString
	 * or getKeys, ListResourceBundle reads this array into an internal map, taking element [0] of
	 * each row as the key and element [1] as the value. A null key or value in a row makes that
	 * load throw NullPointerException. If two rows shared a key, the later row would overwrite the
	 * earlier one in the map. Widening to public is allowed because the inherited method is
	 * protected.
	 */
	public Object[][] getContents()
	{
		// Hands back the shared static table itself, not a copy. ListResourceBundle builds its own
		// lookup map from it once per bundle instance, so later lookups read that map instead of
		// this array.
		return contents;
	}

	/**
	 * Each inner array holds a String key followed by its text, and lookups match keys exactly and
	 * case-sensitively. The compiler turns the backslash-u escapes into real characters, so the
	 * stored strings hold the actual letters while the source stays ASCII. The slot number, not
	 * the slot's position, picks the argument: for VIZ_00073, arguments 5, 7, 3 give [5;7] and
	 * [0;3], where the leading 0 is literal text. Doubled apostrophes collapse to one only when a
	 * caller formats the pattern with java.text.MessageFormat. The VPC_ rows have no slots at all.
	 * The trailing commas after rows are legal Java initializer syntax.
	 */
	static final Object[][]	contents	= {
					{
					"VIZ_00001_ERR_CHARPROVIDER_ERROR",
					"\u0130\u00e7 Genel Grafik Sa\u011flay\u0131c\u0131s\u0131 Hatas\u0131, ProviderID={0}, InternalErrorCode={1}, InternalDefaultMessage={2}, InternalLocalizedMessage={3}, RootCauseType={4}.",
					} ,
					{
					"VIZ_00002_ERR_DESERIALIZATION_ERROR",
					"Beklenmeyen XML serile\u015ftirmesini kald\u0131rma sorunu (neden:{0}).",
					} ,
					{
					"VIZ_00003_ERR_SERIALIZATION_ERROR",
					"Beklenmeyen XML serile\u015ftirme sorunu (neden:{0}).",
					} ,
					{
					"VIZ_00004_ERR_INVALID_DATA_OPERATION",
					"Daha fazla AnalysisAxis eklenemiyor, kardinalite \u015fu anda {0} ile s\u0131n\u0131rl\u0131.",
					} ,
					{
					"VIZ_00005_ERR_INTERNAL_ERROR",
					"\u0130\u00e7 CVOM Hatas\u0131: {0}.",
					} ,
					{
					"VIZ_00006_ERR_BASENAME____NULL",
					"Kaynak taban ad\u0131 bo\u015f de\u011ferli olamaz.",
					} ,
					{
					"VIZ_00007_ERR_LOCALE____NULL",
					"Kaynak yerel ayar\u0131 bo\u015f de\u011ferli olamaz.",
					} ,
					{
					"VIZ_00008_ERR_VERSIONHELPER_IS_NUL",
					"versionHelper bo\u015f de\u011ferli.",
					} ,
					{
					"VIZ_00009_ERR_VISUOBJECT_CAN_NOT_B",
					"VisuObject, XML ayarlar\u0131 tan\u0131m dosyas\u0131ndan ba\u015flat\u0131lam\u0131yor. Ge\u00e7ersiz de\u011ferler bi\u00e7imi. Sa\u011flanan dizi uzunlu\u011fu: {0}.",
					} ,
					{
					"VIZ_00010_ERR_IMPROPER_CARDINALITY",
					"Yanl\u0131\u015f kardinalite={0} (beklenen:{1}) ,Measure#{4} i\u00e7in ValueGroup#{3} Dataset#{2} i\u00e7inde bulundu.",
					} ,
					{
					"VIZ_00011_ERR_WRONG_NUMBER_OF_VALU",
					"Measure#{2} i\u00e7in ValuesGroup#{1} i\u00e7inde yanl\u0131\u015f Dataset#{0} de\u011ferleri say\u0131s\u0131 bulundu:{3} (beklenen:{4}).",
					} ,
					{
					"VIZ_00012_ERR_CANNOT_PAD_DATASET__",
					"Veri k\u00fcmesi doldurulam\u0131yor, tan\u0131ml\u0131 eksen yok.",
					} ,
					{
					"VIZ_00013_ERR_CANNOT_PAD_DATASET__",
					"Veri k\u00fcmesi doldurulam\u0131yor, eksende \u00f6zel yineleyici tan\u0131ml\u0131.",
					} ,
					{
					"VIZ_00014_ERR_CANNOT_PAD_DATASET__",
					"Veri k\u00fcmesi doldurulam\u0131yor, {0} analiz ekseni i\u00e7in ayarl\u0131 bir de\u011fer yok.",
					} ,
					{
					"VIZ_00015_ERR_CANNOT_PAD_DATASET__",
					"Veri k\u00fcmesi doldurulam\u0131yor, measureValues i\u00e7in tan\u0131ml\u0131 bir veri de\u011feri yok.",
					} ,
					{
					"VIZ_00017_ERR_CANNOT_INSTANTIATE_I",
					"Bo\u015f veriye sahip yineleyici ba\u015flat\u0131lam\u0131yor.",
					} ,
					{
					"VIZ_00018_ERR_CANNOT_MOVE_NEXT_LAB",
					"Bir sonraki LabelsIterator ta\u015f\u0131nam\u0131yor, ba\u015fka de\u011fer yok.",
					} ,
					{
					"VIZ_00019_ERR_DOUBLE___EXPECTED__",
					"Double[] bekleniyor.",
					} ,
					{
					"VIZ_00020_ERR_PROPERTIES___EXPECTE",
					"Properties[] bekleniyor.",
					} ,
					{
					"VIZ_00021_ERR_DOUBLEVALUEDATA_DOES",
					"DoubleValueData, ge\u00e7erli \u00f6zellikleri desteklemez.",
					} ,
					{
					"VIZ_00022_ERR_IMPROPER_CARDINALITY",
					"Kabul edilemez kardinalite.",
					} ,
					{
					"VIZ_00023_ERR_FORMATTER_REQUIRED_S",
					"Gerekli bi\u00e7imlendirici bir INumericFormatter olmal\u0131d\u0131r.",
					} ,
					{
					"VIZ_00024_ERR_FORMATTER_REQUIRED_S",
					"Gerekli bi\u00e7imlendirici bir IDateFormatter olmal\u0131d\u0131r.",
					} ,
					{
					"VIZ_00025_ERR_THIS_MEMBER_TYPE_DOE",
					"\u00dcye t\u00fcr\u00fc bi\u00e7imlendirmeyi desteklemiyor.",
					} ,
					{
					"VIZ_00026_ERR_STRING___EXPECTED__",
					"String[] bekleniyor.",
					} ,
					{
					"VIZ_00027_ERR_PROPERTIES_ARE_BOUND",
					"\u00d6zellikler, TreeNodeArrays''in TreeNodes''una ba\u011fl\u0131.",
					} ,
					{
					"VIZ_00028_ERR_CANNOT_RETURN_IVALUE",
					"IValuesGrid getirilemiyor, veri veya IValuesGrid uygulamas\u0131 sa\u011flanmam\u0131\u015f.",
					} ,
					{
					"VIZ_00030_ERR_COULD_NOT_FIND_FEEDD",
					"Ay\u0131rma i\u00e7in DC:{1} ile feedDef:{0} bulunamad\u0131.",
					} ,
					{
					"VIZ_00031_ERR_VISUOBJECT__PARAMS_A",
					"VisuObject: dizi bo\u015f de\u011ferli.",
					} ,
					{
					"VIZ_00032_ERR_NO_AVAILABLE_DECIMAL",
					"Se\u00e7ilen yerel ayar i\u00e7in kullan\u0131labilir DecimalFormat yok, destek y\u00fcklenemiyor.",
					} ,
					{
					"VIZ_00033_ERR_CARDINALIYT_1_TO_3",
					"Kardinalite: {0}, [1;3] aral\u0131\u011f\u0131nda de\u011fil.",
					} ,
					{
					"VIZ_00034_ERR_TEMPLATE_IS_NULL",
					"\u015eablon bo\u015f de\u011ferli.",
					} ,
					{
					"VIZ_00035_ERR_PROPERTYDEF__IS_NULL",
					"PropertyDef bo\u015f de\u011ferli.",
					} ,
					{
					"VIZ_00036_ERR_ISETTINGSLISTENER__I",
					"ISettingsListener bo\u015f de\u011ferli.",
					} ,
					{
					"VIZ_00037_ERR_ID_____ID_____DOESN_",
					"{0} kimli\u011fi dinamik bir b\u00f6lgeyle e\u015fle\u015fmiyor.",
					} ,
					{
					"VIZ_00038_ERR_INVALID_DEFINITION_H",
					"Ge\u00e7ersiz tan\u0131m hiyerar\u015fisi (Alt b\u00f6lge i\u00e7eren dinamik b\u00f6lge).",
					} ,
					{
					"VIZ_00039_ERR_INVALID_VISUTEMPLATE",
					"Ge\u00e7ersiz visuTemplate.",
					} ,
					{
					"VIZ_00040_ERR_VISUCOLOR_IS_NULL",
					"VisuColor bo\u015f de\u011ferli.",
					} ,
					{
					"VIZ_00041_ERR_PALETTE_IS_FULL",
					"Palet dolu.",
					} ,
					{
					"VIZ_00042_ERR_INVALID_REGION_DEFIN",
					"Ge\u00e7ersiz b\u00f6lge tan\u0131m\u0131: k\u00f6k.",
					} ,
					{
					"VIZ_00043_ERR_INVALID_REGION_DEFIN",
					"Ge\u00e7ersiz b\u00f6lge tan\u0131m\u0131 kimli\u011fi: k\u00f6k.",
					} ,
					{
					"VIZ_00044_ERR_ILLEGAL_CALL",
					"Ge\u00e7ersiz \u00e7a\u011fr\u0131.",
					} ,
					{
					"VIZ_00045_ERR_ERROR__REGIONSHAPE__",
					"Hata: RegionShape {0} yok.",
					} ,
					{
					"VIZ_00046_ERR_VISUCOLOR___VALUES_A",
					"VisuColor: de\u011ferler dizisi dizi bo\u015f de\u011ferli.",
					} ,
					{
					"VIZ_00047_ERR_VALUE_____VALUE_____",
					"{0} de\u011feri, renk t\u00fcr\u00fc k\u0131s\u0131tlamas\u0131yla uyumsuz.",
					} ,
					{
					"VIZ_00048_ERR_CUSTOMVALUE_HAVE_TO_",
					"CustomValue tamamen tan\u0131mlanmal\u0131d\u0131r.",
					} ,
					{
					"VIZ_00049_ERR_VISUOBJECT_IS_NULL",
					"VisuObject bo\u015f de\u011ferli.",
					} ,
					{
					"VIZ_00050_ERR_DEFAULTVALUE_HAVE_TO",
					"DefaultValue tamamen tan\u0131mlanmal\u0131d\u0131r.",
					} ,
					{
					"VIZ_00051_ERR_VISUOBJECT_HAVE_TO_B",
					"VisuObject k\u0131smen tan\u0131mlanmal\u0131d\u0131r.",
					} ,
					{
					"VIZ_00052_ERR_XMLVALUE_IS_NULL",
					"xmlValue bo\u015f de\u011ferli.",
					} ,
					{
					"VIZ_00053_ERR_NOT_SUPPORTED_FOR_TH",
					"Bu VisuObject i\u00e7in desteklenmiyor.",
					} ,
					{
					"VIZ_00054_ERR_STRING_VALUE_IS_NULL",
					"Dize de\u011feri bo\u015f.",
					} ,
					{
					"VIZ_00055_ERR_VISUSTRING_IS_TOO_LO",
					"VisuString \u00e7ok uzun (max={0}) {1}.",
					} ,
					{
					"VIZ_00056_ERR_INVALID_STREAM_FOR_T",
					"\u015eablon kitapl\u0131\u011f\u0131 i\u00e7in ge\u00e7ersiz ak\u0131\u015f.",
					} ,
					{
					"VIZ_00057_ERR_EXCEPTION_OCCURED_WH",
					"GraphicInstance serile\u015ftirilirken \u00f6zel durum olu\u015ftu.",
					} ,
					{
					"VIZ_00058_ERR_CANNOT_UPDATED_DATA_",
					"Besleyiciden veriler g\u00fcncellenemiyor, besleyicinin bo\u015f olmad\u0131\u011f\u0131ndan emin olun.",
					} ,
					{
					"VIZ_00059_ERR_AT_LEAST_DATADESCRIP",
					"bestChart y\u00f6ntemi \u00e7a\u011fr\u0131lmadan \u00f6nce DataDescriptor ayarlanmal\u0131d\u0131r.",
					} ,
					{
					"VIZ_00060_ERR_NO_DATA_DEFINITION_E",
					"Bir veri tan\u0131m\u0131 yok, makeGraph \u00e7a\u011fr\u0131lmadan \u00f6nce DataDescriptor ayarlanmal\u0131d\u0131r.",
					} ,
					{
					"VIZ_00061_ERR_FEEDER_IS_NULL__GRAP",
					"Besleyici bo\u015f de\u011ferli, makeGraph \u00e7a\u011fr\u0131lmadan \u00f6nce graphicId \u00e7a\u011fr\u0131lmal\u0131d\u0131r.",
					} ,
					{
					"VIZ_00062_ERR_NOT_ENOUGH_FEEDS_TO_",
					"Se\u00e7ili grafi\u011fi d\u00fczg\u00fcn \u015fekilde \u00e7izmek i\u00e7in yeterli giri\u015f yok.",
					} ,
					{
					"VIZ_00063_ERR_NOT_ALL_DATACONTAINE",
					"DataDescriptor''daki t\u00fcm DataContainer''lar uygun bir Besleme bulamad\u0131.",
					} ,
					{
					"VIZ_00064_ERR_NO_DATA_ADAPTER_EXIS",
					"Bir DataAdapter yok, makeGraph \u00e7a\u011fr\u0131lmadan \u00f6nce dataAdapter \u00e7a\u011fr\u0131lmal\u0131d\u0131r.",
					} ,
					{
					"VIZ_00066_ERR_INVALID_PARAMETERS_F",
					"DataWindow i\u00e7in ge\u00e7ersiz parametreler.",
					} ,
					{
					"VIZ_00067_ERR_CANNOT_CHECK_HASNEXT",
					"hasNext kontrol edilemiyor, tan\u0131ml\u0131 bir \u00fcst s\u0131n\u0131r yok.",
					} ,
					{
					"VIZ_00068_ERR_NULL_CURRENT_WINDOW_",
					"Ge\u00e7erli pencere bo\u015f de\u011ferli, bir sonrakine ge\u00e7ilemiyor.",
					} ,
					{
					"VIZ_00069_ERR_NO_UPPER_LIMITS_DEFI",
					"Bir sonrakine ge\u00e7ilemiyor, tan\u0131ml\u0131 bir \u00fcst s\u0131n\u0131r yok. dataAdapter sa\u011fland\u0131\u011f\u0131ndan emin olun.",
					} ,
					{
					"VIZ_00070_ERR_NULL_CURRENT_WINDOW_",
					"Ge\u00e7erli pencere bo\u015f de\u011ferli, bir \u00f6ncekine ge\u00e7ilemiyor.",
					} ,
					{
					"VIZ_00071_ERR_NO_WINDOW_DEFINED_YE",
					"Window tan\u0131mlanmad\u0131.",
					} ,
					{
					"VIZ_00072_ERR_CANNOT_RESIZE_WITH_U",
					"\u00d6l\u00e7\u00fc aral\u0131\u011f\u0131 i\u00e7inde bilinmeyen boyut kullan\u0131larak yeniden boyutland\u0131rma yap\u0131lam\u0131yor.",
					} ,
					{
					"VIZ_00073_ERR_INVALID_PARAMETERS__",
					"Ge\u00e7ersiz parametreler: sa\u011flanan:[{0};{1}] measureIndex [0;{2}] aras\u0131nda olmal\u0131d\u0131r.",
					} ,
					{
					"VIZ_00074_ERR_VERSION_HAS_AN_INVAL",
					"Versiyon bi\u00e7imi ge\u00e7ersiz: {0}.",
					} ,
					{
					"VIZ_00075_ERR_DUPLICATE_KEY_IN_VIS",
					"VisuVersionManager''da yinelenen anahtar: {0}.",
					} ,
					{
					"VIZ_00076_ERR_DATASET___0___MISSIN",
					"Dataset#{0} \u00f6\u011fesinin  Dimension#{2} i\u00e7in Axis#{1}  \u00fczerinde verileri eksik.",
					} ,
					{
					"VIZ_00077_ERR_DATASET___0___MISSIN",
					"Dataset#{0} \u00f6\u011fesinin  Measure#{2} i\u00e7in ValueGroup#{1} i\u00e7inde verileri eksik.",
					} ,
					{
					"VIZ_00078_ERR_STACKED_DIMENSIONS_F",
					"Axis#{1} i\u00e7in Dataset#{0} i\u00e7inde Y\u0131\u011f\u0131lm\u0131\u015f Boyutlar, ayn\u0131 say\u0131da de\u011fer gerekir, \u015fu anda Dim#{2}={3} Dim#{4}={5}.",
					} ,
					{
					"VIZ_00079_ERR_CANNOT_PAD_DATASET__",
					"Veri K\u00fcmesi doldurulam\u0131yor, axis#{0} i\u00e7in tan\u0131ml\u0131 boyut yok.",
					} ,
					{
					"VIZ_00080_ERR_CANNOT_PAD_DATASET__",
					"Veri K\u00fcmesi doldurulam\u0131yor, axis#{0} dimension#0 eklenmi\u015f veri yok.",
					} ,
					{
					"VIZ_00081_ERR_CANNOT_PAD_DATASET__",
					"Veri K\u00fcmesi doldurulam\u0131yor, Measure#{0} \u00fczerinde \u00f6zel geri \u00e7a\u011fr\u0131 tan\u0131ml\u0131.",
					} ,
					{
					"VIZ_00082_ERR_IMPROPER_CARDINALITY",
					"Yanl\u0131\u015f kardinalite, DimensionLabelsAdapter i\u00e7in beklenen: 1, sa\u011flanan: {0}.",
					} ,
					{
					"VIZ_00083_ERR_NOT_SUPPORTED_YET_FE",
					"Desteklenmez: feedSpecType: {0}.",
					} ,
					{
					"VIZ_00084_ERR_CANNOT_FIND_FEED_TRA",
					"Verileri de\u011fi\u015ftirmeyen Besleme d\u00f6n\u00fc\u015ft\u00fcrmesini almak olanaks\u0131z.",
					} ,
					{
					"VIZ_00085_ERR_INVALID_ALPHA_VALUE_",
					"Ge\u00e7ersiz alfa de\u011feri: {0}.",
					} ,
					{
					"VIZ_00086_ERR_INVALID_BRIGHTNESS_V",
					"Ge\u00e7ersiz parlakl\u0131k de\u011feri: {0}.",
					} ,
					{
					"VIZ_00087_ERR_NO_AVAILABLE_LAYER_D",
					"graphicId  {0} i\u00e7in kullan\u0131labilir katman tan\u0131m\u0131 yok.",
					} ,
					{
					"VIZ_00088_ERR_INVALID_LAYER_ID___0",
					"Ge\u00e7ersiz katman kimli\u011fi: {0}.",
					} ,
					{
					"VIZ_00089_ERR_LAYER_NOT_EXIST_____",
					"Katman yok:  {0}.",
					} ,
					{
					"VIZ_00090_ERR_INVALID_DYNAMIC_REGI",
					"Ge\u00e7ersiz dinamik b\u00f6lge tan\u0131m\u0131: {0}.",
					} ,
					{
					"VIZ_00091_ERR_INVALID_STATIC_REGIO",
					"Ge\u00e7ersiz statik b\u00f6lge: {0}.",
					} ,
					{
					"VIZ_00092_ERR_INVALID_TEMPLATE_TYP",
					"Ge\u00e7ersiz \u015fablon t\u00fcr\u00fc: {0}.",
					} ,
					{
					"VIZ_00093_ERR_CHILD_WITH_THE_SAME_",
					"Ayn\u0131 kimli\u011fe sahip bir alt \u00f6\u011fe zaten var:  {0}.",
					} ,
					{
					"VIZ_00094_ERR_HIERARCHY_IS_NOT_CON",
					"Hiyerar\u015fi tutarl\u0131 bir \u00fcst \u00f6\u011fe t\u00fcr\u00fc de\u011fil: {0}  alt \u00f6\u011fe t\u00fcr\u00fc: {1}.",
					} ,
					{
					"VIZ_00095_ERR_REGION_NOT_EXIST____",
					"B\u00f6lge yok: {0}.",
					} ,
					{
					"VIZ_00096_ERR_INVALID__REGION_DEFI",
					"Ge\u00e7ersiz b\u00f6lge tan\u0131m\u0131: {0}.",
					} ,
					{
					"VIZ_00097_ERR_INVALID_PALETTE_INDE",
					"Ge\u00e7ersiz palet dizini: {0}.",
					} ,
					{
					"VIZ_00098_ERR_INVALID_LAYER_DEFINI",
					"Ge\u00e7ersiz katman tan\u0131m\u0131 kimli\u011fi: {0}.",
					} ,
					{
					"VIZ_00099_ERR_INVALID_PROPERTY_DEF",
					"Ge\u00e7ersiz \u00f6zellik tan\u0131m\u0131: {0}.",
					} ,
					{
					"VIZ_00100_ERR_INVALID_PROPERTY_DEF",
					"Ge\u00e7ersiz \u00f6zellik tan\u0131m\u0131 kimli\u011fi:  {0}.",
					} ,
					{
					"VIZ_00101_ERR_UNEXPECTED_PROPERTY_",
					"Beklenmeyen \u00f6zellik tan\u0131m\u0131 kimli\u011fi:  {0}.",
					} ,
					{
					"VIZ_00102_ERR_INVALID_VISUOBJECT_T",
					"Ge\u00e7ersiz VisuObject t\u00fcr\u00fc  {0}  RegionId: {1},  PropertyId: {2}.",
					} ,
					{
					"VIZ_00103_ERR_INVALID_ID____0_",
					"Ge\u00e7ersiz kimlik: {0}.",
					} ,
					{
					"VIZ_00104_ERR_UNEXPECTED_TYPE____0",
					"Beklenmeyen t\u00fcr: {0}  \u00f6zellik kimli\u011fi i\u00e7in: {1}  b\u00f6lgede: {2}.",
					} ,
					{
					"VIZ_00105_ERR_UNEXPECTED_PROPERTY_",
					"Beklenmeyen \u00f6zellik kimli\u011fi: {0}  b\u00f6lge i\u00e7inde: {1}.",
					} ,
					{
					"VIZ_00106_ERR_REGION_REFID_NOT_RES",
					"RefId b\u00f6lgesi \u00e7\u00f6z\u00fcmlenmedi: {0}.",
					} ,
					{
					"VIZ_00107_ERR_INVALID_REFERENCE___",
					"Ge\u00e7ersiz ba\u015fvuru:  {0}  eyalet i\u00e7in: {1}.",
					} ,
					{
					"VIZ_00108_ERR_PROPERTY_REFID_NOT_R",
					"RefId \u00f6zelli\u011fi \u00e7\u00f6z\u00fcmlenmedi: {0}.",
					} ,
					{
					"VIZ_00109_ERR_UNEXPECTED_XMLREGION",
					"Beklenmeyen XMLRegionType: {0}.",
					} ,
					{
					"VIZ_00110_ERR_UNEXPECTED_XMLREGION",
					"Beklenmeyen XMLRegionVisibility: {0}.",
					} ,
					{
					"VIZ_00111_ERR_INVALID_ACTION____0_",
					"Ge\u00e7ersiz eylem: {0}.",
					} ,
					{
					"VIZ_00112_ERR_INVALID_FILENAME___0",
					"Ge\u00e7ersiz fileName: {0}.",
					} ,
					{
					"VIZ_00113_ERR_IOEXCEPTION_FILENAME",
					"IOException dosya ad\u0131: {0}.",
					} ,
					{
					"VIZ_00114_ERR_FILENOTFOUNDEXCEPTIO",
					"FileNotFoundException dosya ad\u0131: {0}.",
					} ,
					{
					"VIZ_00115_ERR_NOT_IMPLEMENTED_CASE",
					"Renk t\u00fcr\u00fc uygulanmad\u0131:  {0}.",
					} ,
					{
					"VIZ_00116_ERR_VISUCOLOR_CAN_NOT_BE",
					"VisuColor ba\u015flat\u0131lam\u0131yor, ge\u00e7ersiz de\u011ferler dizisi uzunlu\u011fu: {0}.",
					} ,
					{
					"VIZ_00117_ERR_VISUCOLOR_CAN_NOT_BE",
					"VisuColor ba\u015flat\u0131lam\u0131yor, ge\u00e7ersiz renk t\u00fcr\u00fc: {0}.",
					} ,
					{
					"VIZ_00118_ERR_INVALID_STRING_TO_IN",
					"VisuColorType {0} ba\u015flatmak i\u00e7in ge\u00e7ersiz dize.",
					} ,
					{
					"VIZ_00119_ERR_INVALID_TYPE_TO_INIT",
					"VisuColorType ba\u015flatmak i\u00e7in ge\u00e7ersiz t\u00fcr:  {0}.",
					} ,
					{
					"VIZ_00120_ERR_VALUE___0___FOR_VISU",
					"De\u011fer: {0}  VisuDouble i\u00e7in  {1}  ile  {2} aras\u0131nda olmal\u0131d\u0131r.",
					} ,
					{
					"VIZ_00121_ERR_VALUE___0___IS_NOT_I",
					"De\u011fer: {0},  aral\u0131kta de\u011fil:  {1}  alt s\u0131n\u0131r= {2}.",
					} ,
					{
					"VIZ_00122_ERR_INVALID_DEFAULTVALUE",
					"Ge\u00e7ersiz DefaultValue t\u00fcr\u00fc: {0}.",
					} ,
					{
					"VIZ_00123_ERR_INVALID_STRING_TO_IN",
					"VisuGradientOrientationType {0} ba\u015flatmak i\u00e7in ge\u00e7ersiz dize.",
					} ,
					{
					"VIZ_00124_ERR_INVALID_TYPE_TO_INIT",
					"VisuGradientOrientationType ba\u015flatmak i\u00e7in ge\u00e7ersiz t\u00fcr:  {0}.",
					} ,
					{
					"VIZ_00125_ERR_INVALID_REGION_UID__",
					"Ge\u00e7ersiz b\u00f6lge uid''si: {0}.",
					} ,
					{
					"VIZ_00126_ERR_VALUE___0___FOR_VISU",
					"De\u011fer: {0}  VisuInteger i\u00e7in  {1}  ile  {2} aras\u0131nda olmal\u0131d\u0131r.",
					} ,
					{
					"VIZ_00127_ERR_UNEXPECTED_VISUOBJEC",
					"Beklenmeyen VisuObjectType: {0}.",
					} ,
					{
					"VIZ_00128_ERR_INVALID_VISUOBJECTTY",
					"Ge\u00e7ersiz VisuObjectType: {0}.",
					} ,
					{
					"VIZ_00129_ERR_INVALID_TEMPLATETYPE",
					"Ge\u00e7ersiz TemplateType: {0}.",
					} ,
					{
					"VIZ_00130_ERR_INVALID_STRING_TO_IN",
					"VisuTextureType {0} ba\u015flatmak i\u00e7in ge\u00e7ersiz dize.",
					} ,
					{
					"VIZ_00131_ERR_INVALID_TYPE_TO_INIT",
					"VisuTextureType ba\u015flatmak i\u00e7in ge\u00e7ersiz t\u00fcr: {0}.",
					} ,
					{
					"VIZ_00132_ERR_INVALID_VISUDEFAULTT",
					"Ge\u00e7ersiz VisuDefaultType: {0}.",
					} ,
					{
					"VIZ_00133_ERR_INVALID_DEFAULT_PUBL",
					"Ge\u00e7ersiz varsay\u0131lan genel grafik kimli\u011fi: t\u00fcr: {0}.",
					} ,
					{
					"VIZ_00134_ERR_INVALID_GRAPHICID_TY",
					"Ge\u00e7ersiz graphicId t\u00fcr\u00fc: {0}.",
					} ,
					{
					"VIZ_00135_ERR_RESOURCE_NOT_EXIST_T",
					"Kaynak yok: {0},  kimlik: {1}.",
					} ,
					{
					"VIZ_00136_ERR_XML_PROBLEM_LOADING_",
					"Grafik tan\u0131m\u0131 y\u00fcklenirken XML sorunu olu\u015ftu: {0}.",
					} ,
					{
					"VIZ_00137_ERR_DEFAULT_VALUES_ALREA",
					"Varsay\u0131lan de\u011ferler zaten {0} yerel ayar\u0131 i\u00e7in tan\u0131mlanm\u0131\u015f.",
					} ,
					{
					"VIZ_00138_ERR_CANNOT_SET_WINDOW__S",
					"Pencere ayarlanam\u0131yor, {0} ekseni i\u00e7in boyut bilinmiyor.",
					} ,
					{
					"VIZ_00139_ERR_UPPER_INDEX___0___TO",
					"\u00dcst dizin: {0}  \u00e7ok b\u00fcy\u00fck, {1} s\u0131n\u0131r\u0131n\u0131n alt\u0131nda veya bu s\u0131n\u0131ra e\u015fit olmal\u0131.",
					} ,
					{
					"VIZ_00140_ERR_CANNOT_RESIZE_WITH_U",
					"{0} ekseninde bilinmeyen boyutla yeniden boyutland\u0131r\u0131lam\u0131yor.",
					} ,
					{
					"VIZ_00141_ERR_FEED_DOES_NOT_TAKE_DATACONTAINERS",
					"Bu FeedDef: {0} i\u00e7in DataContainers eklenemiyor.",
					} ,
					{
					"VIZ_00142_ERR_FEED_DOES_NOT_TAKE_NESTED_FEEDS",
					"Bu FeedDef: {0} i\u00e7in i\u00e7 i\u00e7e ge\u00e7mi\u015f beslemeler eklenemiyor.",
					} ,
					{
					"VIZ_00143_ERR_WRONG_TYPE_ATTACHED_TO_FEED",
					"Bu FeedDef: {1} i\u00e7in DataContainer: {0} eklenemiyor.",
					} ,
					{
					"VIZ_00144_ERR_WRONG_FEED_ATTACHED_TO_FEED",
					"Bu FeedDef: {1} i\u00e7in Feed: {0} eklenemiyor.",
					} ,
					{
					"VIZ_00145_ERR_FEED_LIMIT_REACHED",
					"Bu FeedDef: {1} i\u00e7in {0} besleme s\u0131n\u0131r\u0131na ula\u015f\u0131ld\u0131.",
					} ,
					{
					"VIZ_00146_ERR_WAS_ALREADY_FEEDED",
					"{0} zaten bu FeedDef: {1} i\u00e7in beslenmi\u015f.",
					} ,
					{
					"VIZ_00147_ERR_RESTRICTION_VIOLATION",
					"Bu FeedDef:{1} i\u00e7in DataContainer:{0} eklenemiyor, genel grafik besleme k\u0131s\u0131tlamas\u0131n\u0131 ihlal ediyor.",
					} ,
					{
					"VIZ_00148_ERR_FEEDDEF_NOT_FOUND",
					"feedDefId:{0}, bu dataFeedId:{1} i\u00e7inde belirtilmemi\u015f.",
					} ,
					{
					"VIZ_00149_ERR_DOUBLEVALUEDATA_NOT_SUPPORTED",
					"DoubleValueData, double[], double[][] veya double[][][] i\u00e7in bo\u015f de\u011fer desteklemez.",
					} ,
					{
					"VIZ_00150_ERR_NOT_SAME_COLUMN_LENGHT",
					"Ayn\u0131 s\u00fctun uzunlu\u011fu, koleksiyon tabanl\u0131 double:{0} \u00f6\u011fesinin kardinalite 2''si i\u00e7in de beklendi",
					} ,
					{
					"VIZ_00151_ERR_IN_MEASURE_SCALE",
					"maxScale, bu \u00d6l\u00e7\u00fc i\u00e7in minScale de\u011ferinden k\u00fc\u00e7\u00fck veya bu de\u011fere e\u015fit olmamal\u0131d\u0131r.",
					} ,
					{
					"VIZ_00152_ERR_PROPERTY_NOT_EXIST",
					"\u00d6zellik yok: {0}",
					} ,
					{
					"VIZ_00153_ERR_REGION_NOT_EXIST",
					"B\u00f6lge yok: {0}",
					} ,
					{
					"VIZ_00154_ERR_NULL_DATA",
					"Bo\u015f DataDescriptor ayarlanam\u0131yor.",
					} ,
					{
					"VIZ_00155_ERR_DATACONTAINER_DUPLICATE_IDS",
					"DatasetDescriptor: {0} i\u00e7inde yinelenen kimlikler bulundu",
					} ,
					{
					"VPC_MSG_CALCULATION_NONE",
					"Hesaplama yok",
					} ,
					{
					"VPC_MSG_CALCULATION_SUM",
					"Toplam",
					} ,
					{
					"VPC_MSG_CALCULATION_AVERAGE",
					"Ortalama",
					} ,
					{
					"VPC_MSG_CALCULATION_MIN",
					"Alt S\u0131n\u0131r",
					} ,
					{
					"VPC_MSG_CALCULATION_MAX",
					"\u00dcst S\u0131n\u0131r",
					} ,
					{
					"VPC_MSG_CALCULATION_PERCENTAGE",
					"Y\u00fczde",
					} ,
					{
					"VPC_MSG_CALCULATION_OTHER",
					"Di\u011fer",
					} ,
					{
					"VPC_MSG_CALCULATION_MEDIAN",
					"Ortanca",
					} ,
					{
					"VPC_MSG_CALCULATION_FIRST_QUARTILE",
					"\u0130lk \u00e7eyrek",
					} ,
					{
					"VPC_MSG_CALCULATION_THIRD_QUARTILE",
					"\u00dc\u00e7\u00fcnc\u00fc \u00e7eyrek",
					} ,
					{
					"VPC_MSG_CALCULATION_QUANTILE",
					"Nicelik",
					} ,
					{
					"VPC_MSG_CALCULATION_COUNT",
					"Say\u0131",
					} , };
}
