package com.torvevia.sdk.enterpriserepositoryservice.plugin;

import com.dranetor.reports.common.NumberUtil;
import com.dranetor.reports.common.asserts.CrystalAssert;
import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.EnterpriseRepositoryResources;
import com.dranetor.reports.enterpriserepository.IRepositoryPluginController;
import com.dranetor.reports.enterpriserepository.RepositoryMetaDataAttribute;
import com.dranetor.sdk.occa.report.definition.BorderMargins;
import com.dranetor.sdk.occa.report.definition.IIndentAndSpacingFormat;
import com.dranetor.sdk.occa.report.definition.IParagraph;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.ITextObject;
import com.dranetor.sdk.occa.report.definition.IndentAndSpacingFormat;
import com.dranetor.sdk.occa.report.definition.Paragraphs;
import com.dranetor.sdk.occa.report.definition.TextObject;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

import java.util.Map;

/**
 * This class is the repository plug-in for EROM definition object TextObject.
 */
public final class TextObjectPlugin extends SerializableRepositoryPlugin<ITextObject> {
  /**
   * The <CODE>PROG_ID</CODE> (object plugin type) for all {@link TextObjectPlugin TextObjectPlugin}objects.
   */
  public static final String pluginType = "CrystalEnterprise.MetaData.MetaDataTextObject";

  /**
   * The object type of this plug-in. This value is stored as the object type in the -ATTRIBUTE_XML property on the
   * repository.
   */
  private final static int TEXTOBJECT_DESCRIPTOR_OBJECT_TYPE = 12;

  /**
   * Attributes of the the report object.
   */
  private PropertyBag attributes = null;

  /**
   * Factory used by TextObjectPluginController.createNewPlugin.
   */
  static TextObjectPlugin CreateNewInstance(IRepositoryPluginController controller) {
    return new TextObjectPlugin(controller);
  }

  /**
   * Private as we do not want anyone calling this constructor.
   */
  private TextObjectPlugin(IRepositoryPluginController controller) {
    super(controller);
  }

  public String getProgID() {
    return pluginType;
  }

  /**
   * Loads the attributes and object for this report object. These values are stored as serialized XML streams in the
   * SI_METADATA_ATTRIBUTE_XML and SI_METADATA_OBJECT_XML properties.
   * @see #save
   * @see #buildAttributes
   */
  @Override
  public void load() throws EnterpriseException {
    // Unlike the picture plugin, both the attribute XML and the object XML must be present; either
    // one missing throws.
    super.load();
    // get the attribute XML
    String attributeXML = (String) getPropertyValue(
        RepositoryMetaDataAttribute.SI_METADATA_ATTRIBUTE_XML, true, String.class);
    // The object XML sits inside the SI_METADATA_PROPERTIES bag, not in a top-level property.
    String objectXML = (String) getPropertyValueFromProperties(
        RepositoryMetaDataAttribute.SI_METADATA_OBJECT_XML,
        RepositoryMetaDataAttribute.SI_METADATA_PROPERTIES, true, false, false, String.class);

    if (attributeXML != null && !attributeXML.equals("")) {
      Object tempAttribute = deserializeEROMObjectFromXML(attributeXML);
      if (tempAttribute == null) {
        throw new EnterpriseException("CRC00000154",
            "failed to parse attribute string: " + attributeXML,
            EnterpriseRepositoryResources.getFactory(), "FailedParseEROMObject");
      }

      // assign the attribute if it was successfully parsed
      this.attributes = (PropertyBag) tempAttribute;

      // The object is only parsed after the attributes parse, so a failed load can leave the
      // attributes already replaced.
      if (objectXML != null && !objectXML.equals("")) {
        Object tempTextObject = deserializeEROMObjectFromXML(objectXML);

        if (tempTextObject == null) {
          throw new EnterpriseException("CRC00000156",
              "failed to parse object string: " + objectXML, EnterpriseRepositoryResources.getFactory(),
              "FailedParseEROMObject");
        }

        internalObject = (ITextObject) tempTextObject;

        // Line spacing is stored as fixed point and converted back to double here; save() marks
        // the copy to write fixed point again.
        convertLineSpacingFromFixedPointToDouble(internalObject);
      } else {
        throw new EnterpriseException("CRC00000155",
            "object xml is empty", EnterpriseRepositoryResources.getFactory(),
            "InvalidEROMObjectString");
      }
    } else {
      throw new EnterpriseException("CRC00000153",
          "attribute xml is empty", EnterpriseRepositoryResources.getFactory(),
          "InvalidEROMObjectString");
    }
  }

  /**
   * Sets the attributes and object in this repository plugin.
   *
   * @throws EnterpriseException
   *           if attributes have not been set or if attribute or object fails to serialize into string
   * @see TextObjectPlugin.buildAttributes
   */
  @Override
  public void save() throws EnterpriseException {
    // The copy below is taken before the null check; if internalObject is null, the clone throws
    // NullPointerException before the intended EnterpriseException is reached.
    super.save();

    // set the left and top of the copy to 0 since we are not saving the location anyway

    TextObject objectCopy = (TextObject) internalObject.clone(true);
    objectCopy.setLeft(0);
    objectCopy.setTop(0);
    // This only affects the copy, so the live object keeps its double line spacing.
    setSaveLineSpacingAsFixedPoint(objectCopy);

    // check the attributes
    if (this.attributes == null || internalObject == null) {
      throw new EnterpriseException("CRC00000157", "attributes have not been set",
          EnterpriseRepositoryResources.getFactory(), "NotReadyToSave");
    }

    // get the attribute XML
    String attributeXML = new String(serializeXMLFromEROMObject(this.attributes));
    if (attributeXML == null || attributeXML.trim().equals("")) {
      throw new EnterpriseException("CRC00000158",
          "attribute is empty or cannot be serialized", EnterpriseRepositoryResources.getFactory(),
          "InvalidEROMObject");
    }

    // and the object xml
    String objectXML = new String(serializeXMLFromEROMObject(objectCopy));
    if (objectXML == null || objectXML.trim().equals("")) {
      throw new EnterpriseException("CRC00000159",
          "internal object is empty or cannot be serialized", EnterpriseRepositoryResources.getFactory(),
          "InvalidEROMObject");
    }

    // The attribute XML goes into a top-level property and the object XML into the properties bag,
    // matching how load() reads them.
    addPropertyValue(RepositoryMetaDataAttribute.SI_METADATA_ATTRIBUTE_XML, attributeXML);
    addPropertyValueToProperties(RepositoryMetaDataAttribute.SI_METADATA_OBJECT_XML,
        RepositoryMetaDataAttribute.SI_METADATA_PROPERTIES, true, objectXML);
  }

  /**
   * Gets the attributes for this report object.
   *
   * @return the <CODE>Attributes</CODE> of this <CODE>TextObjectPlugin</CODE>.
   */
  public PropertyBag getAttributes() {
    return this.attributes;
  }

  /**
   * fills up attributes for this repository object.
   */
  public void buildAttributes(Map<Integer, String> attrs) throws EnterpriseException {
    // internalObject must be set before calling; attrs is not read.
    CrystalAssert.ASSERT(this.internalObject != null);

    this.attributes = new PropertyBag();
    // set the known fields that should be needed
    int objectType = TEXTOBJECT_DESCRIPTOR_OBJECT_TYPE;

    final IReportObject eromObj = (IReportObject) getInternalObject();
    BorderMargins margins = eromObj.getBorderMargins();
    final int topBorderThickness = margins.getTop();
    final int leftBorderThickness = margins.getLeft();
    final int bottomBorderThickness = margins.getBottom();
    final int rightBorderThickness = margins.getRight();

    this.attributes.putIntValue("ContentOffsetX", leftBorderThickness);
    this.attributes.putIntValue("ContentOffsetY", topBorderThickness);
    this.attributes.putIntValue("ContentSizeX", eromObj.getWidth());
    this.attributes.putIntValue("ContentSizeY", eromObj.getHeight());
    // For example, width 2000 with left and right borders of 20 each gives FullSizeX 2040.
    this.attributes.putIntValue("FullSizeX", eromObj.getWidth() + leftBorderThickness
        + rightBorderThickness);
    this.attributes.putIntValue("FullSizeY", eromObj.getHeight() + topBorderThickness
        + bottomBorderThickness);
    // Text objects use descriptor type 12.
    this.attributes.putIntValue("ObjectType", objectType);
  }

  /*
   * Switch line spacing back to fixed format on all paragraphs
   */
  private static void setSaveLineSpacingAsFixedPoint(TextObject textObject) {
    Paragraphs paragraphs = textObject.getParagraphs();
    int nP = paragraphs.size();
    // the XML is saved for object
    // so we need to set saving in fixed format flag for all paragraphs
    for (int i = 0; i < nP; i++) {
      IParagraph para = paragraphs.getParagraph(i);
      IIndentAndSpacingFormat iIndentAndSpacingFormat = para.getIndentAndSpacingFormat();
      // Paragraphs whose format is another IIndentAndSpacingFormat implementation are skipped and
      // keep their default save behaviour.
      if (iIndentAndSpacingFormat instanceof IndentAndSpacingFormat) {
        IndentAndSpacingFormat indentAndSpacingFormat = (IndentAndSpacingFormat) iIndentAndSpacingFormat;
        indentAndSpacingFormat.setSaveLineSpacingAsFixedPoint(true);

      }
    }
  }

  /**
   * Converts the line spacing of all paragraphs from fixed point to double.
   */
  public static void convertLineSpacingFromFixedPointToDouble(ITextObject textObject) {
    Paragraphs paragraphs = textObject.getParagraphs();
    int nP = paragraphs.size();
    for (int i = 0; i < nP; i++) {
      IParagraph para = paragraphs.getParagraph(i);

      IIndentAndSpacingFormat indentAndSpacingFormat = para.getIndentAndSpacingFormat();

      // A paragraph with no format is skipped. The cast to int means the stored value is read as
      // the raw fixed-point integer.
      if (indentAndSpacingFormat != null) {
        indentAndSpacingFormat.setLineSpacing(NumberUtil
            .fixedPointToDouble((int) indentAndSpacingFormat.getLineSpacing()));
      }
    }
  }
}
