package com.torvevia.sdk.enterpriserepositoryservice.plugin;

import com.dranetor.reports.common.asserts.CrystalAssert;
import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.EnterpriseRepositoryResources;
import com.dranetor.reports.enterpriserepository.IRepositoryPluginController;
import com.dranetor.reports.enterpriserepository.RepositoryMetaDataAttribute;
import com.dranetor.sdk.occa.report.definition.BorderMargins;
import com.dranetor.sdk.occa.report.definition.IPictureObject;
import com.dranetor.sdk.occa.report.definition.IReportObject;
import com.dranetor.sdk.occa.report.definition.LineStyle;
import com.dranetor.sdk.occa.report.definition.PictureObject;
import com.dranetor.sdk.occa.report.lib.PropertyBag;

import java.util.Map;

/**
 * This class is the repository plug-in for EROM definition object PictureObject.
 */
public final class PicturePlugin extends SerializableRepositoryPlugin<IPictureObject>
{
    /**
     * The PROG_ID (object plugin type) for all PicturePlugin objects.
     */
    public final static String pluginType = "CrystalEnterprise.MetaData.MetaDataPictureObject";

    /**
     * The object type of this plug-in. This value is stored as the object type in the
     * -ATTRIBUTE_XML property on the repository.
     */
    private static final int PICTURE_DESCRIPTOR_OBJECT_TYPE = 10;

    /**
     * Attributes of the the report object.
     */
    private PropertyBag attributes = null;

    /**
     * Factory used by PicturePluginController.createNewPlugin; the constructor is private so every
     * instance is tied to a controller this way.
     */
    static PicturePlugin CreateNewInstance(IRepositoryPluginController controller)
    {
        return new PicturePlugin(controller);
    }

    /**
     * Private as we don't want anyone calling this constructor directly.
     */
    private PicturePlugin(IRepositoryPluginController controller)
    {
        super(controller);
    }

    public String getProgID()
    {
        return pluginType;
    }

    public PropertyBag getAttributes()
    {
        return attributes;
    }

    /**
     * Loads the attributes of the PictureObject.
     * These values are stored as a serialized XML stream.
     */
    @Override
    public void load() throws EnterpriseException
    {
        // The base class loads first so the property values read below are available.
        super.load();
        // get the attribute XML
        String attributeXML = (String) getPropertyValue(RepositoryMetaDataAttribute.SI_METADATA_ATTRIBUTE_XML, true,
            String.class);
        // A missing or empty attribute string leaves attributes unchanged, so it stays null on a
        // fresh plugin and save() will then refuse to run.
        if (attributeXML != null && !attributeXML.equals(""))
        {
            Object tempAttribute = deserializeEROMObjectFromXML(attributeXML);
            if (tempAttribute != null)
            {
                // The deserialized root is assumed to be a PropertyBag; any other serialized type
                // fails here with a ClassCastException.
                attributes = (PropertyBag) tempAttribute;
            }
        }
    }

    /**
     * Sets the attributes in this repository plugin.
     * @throws EnterpriseException if attributes have not been set or if the attributes fail to serialize into string
     * @see PicturePlugin.buildAttributes
     */
    @Override
    public void save() throws EnterpriseException
    {
        // The base save runs before the readiness check, so its work is already done even when
        // this method throws below.
        super.save();

        // check the attributes
        if (attributes == null || internalObject == null)
        {
            throw new EnterpriseException("CRC00000145", "attributes have not been set",
                EnterpriseRepositoryResources.getFactory(), "NotReadyToSave");
        }

        // get the attribute XML
        String attributeXML = new String(serializeXMLFromEROMObject(attributes));
        // serializeXMLFromEROMObject already throws on blank output, so this check only repeats
        // that rule at this level.
        if (attributeXML == null || attributeXML.trim().equals(""))
        {
            throw new EnterpriseException("CRC00000146", "attribute is empty or cannot be serialized",
                EnterpriseRepositoryResources.getFactory(), "InvalidEROMObject");
        }
        addPropertyValue(RepositoryMetaDataAttribute.SI_METADATA_ATTRIBUTE_XML, attributeXML);
    }

    /**
     * Load persisted property file 0 (save location). This value should contain the serialized XML of the picture
     * object.
     * @see PicturePlugin.saveToFRS
     */
    public void loadFromFRS() throws EnterpriseException
    {
        // File index 0 is the one saveToFRS writes when isReplace is true.
        byte[] stream = getPropertyFile(0, false);
        CrystalAssert.ASSERT(stream != null);
        // A null stream returns null here, which raises the parse exception below.
        Object tempPictureObject = deserializeEROMObjectFromXML(stream);
        if (tempPictureObject == null)
        {
            throw new EnterpriseException("CRC00000147", "failed to parse object input stream",
                EnterpriseRepositoryResources.getFactory(), "FailedParseEROMObject");
        }
        // Only the picture definition is restored; attributes are kept separately by load().
        internalObject = (IPictureObject) tempPictureObject;
    }

    /**
     * Save serialized PictureObject XML definition to property file 0.
     * @see PicturePlugin.loadFromFRS
     */
    public void saveToFRS(boolean isReplace) throws EnterpriseException
    {
        //set the left and top of the copy to 0 since we are not saving the location anyway
        PictureObject objectCopy = (PictureObject) internalObject.clone(true);
        // The copy is positioned at 0,0 so the stored XML carries no location, and the live
        // object's position is left untouched.
        objectCopy.setLeft(0);
        objectCopy.setTop(0);

        byte[] pictureData = null;
        pictureData = serializeXMLFromEROMObject(objectCopy);

        // check the XML
        if (pictureData == null)
        {
            throw new EnterpriseException("CRC00000148", "internal object is empty or cannot be serialized",
                EnterpriseRepositoryResources.getFactory(), "InvalidEROMObject");
        }
        // true overwrites file 0; false passes -1, which the base class is given as the index of
        // the file to add.
        if (isReplace)
        {
            addPropertyFile(0, pictureData);
        }
        else
        {
            addPropertyFile(-1, pictureData);
        }
    }

    /**
     * Builds the attribute bag that save() writes; attrs is not read. internalObject has to be set
     * first, for example by loadFromFRS.
     */
    public void buildAttributes(Map<Integer, String> attrs) throws EnterpriseException
    {
        CrystalAssert.ASSERT(internalObject != null);

        attributes = new PropertyBag();
        // set the known fields that should be needed
        int objectType = PICTURE_DESCRIPTOR_OBJECT_TYPE;

        final IReportObject eromObj = (IReportObject) getInternalObject();
        BorderMargins margins = eromObj.getBorderMargins();
        final int topBorderThickness = margins.getTop();
        final int leftBorderThickness = margins.getLeft();
        final int bottomBorderThickness = margins.getBottom();
        final int rightBorderThickness = margins.getRight();

        attributes.putIntValue("ContentOffsetX", leftBorderThickness);
        attributes.putIntValue("ContentOffsetY", topBorderThickness);
        attributes.putIntValue("ContentSizeX", eromObj.getWidth());
        attributes.putIntValue("ContentSizeY", eromObj.getHeight());
        // The full size is the content size plus the border on both sides, e.g. width 1440 with 20
        // left and 60 right gives FullSizeX 1520.
        attributes.putIntValue("FullSizeX", eromObj.getWidth() + leftBorderThickness + rightBorderThickness);
        attributes.putIntValue("FullSizeY", eromObj.getHeight() + topBorderThickness + bottomBorderThickness);
        // Stored as the descriptor type, 10 for pictures, while the text plugin stores 12.
        attributes.putIntValue("ObjectType", objectType);
    }

    /**
     * Gets the thickness for a given line border style (in twips)
     */
    static int getBorderLineThickness(LineStyle lineStyle)
    {
        // Results are in twips at 20 per point: styles 1, 3 and 4 give 1 pt (20), style 2 gives 3
        // pt (60), and every other style gives 0.
        switch (lineStyle.value())
        {
            case 1:
            case 3:
            case 4:
                return 1 * 20;
            case 2:
                return 3 * 20;
            default:
                return 0;
        }
    }
}
