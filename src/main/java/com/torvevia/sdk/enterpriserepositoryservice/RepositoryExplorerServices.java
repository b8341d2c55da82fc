/*
 * Deletes, adds, renames and replaces report text and picture objects stored in the enterprise
 * repository, working from a serialized enterprise session passed into every public method. Delete
 * and the property updates rebuild the session, query the InfoStore for an application object by
 * CUID and act on the first match. Add and replace go through an EnterpriseRepositoryAgent and the
 * text or picture services, which build a parameter object and then publish or update it. Renaming
 * a text object joins both paths: it reads the stored object XML, deserializes and renames the
 * object, then republishes it through updateTextObjectInRepository. No state is kept between calls
 * other than the static logger.
 */
package com.torvevia.sdk.enterpriserepositoryservice;

import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.EnterpriseRepositoryResources;
import com.dranetor.reports.enterpriserepository.IRepositoryPlugin;
import com.dranetor.reports.enterpriserepository.RepositoryMetaDataAttribute;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.framework.CrystalEnterprise;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.report.definition.IPictureObject;
import com.dranetor.sdk.occa.report.definition.ITextObject;
import com.dranetor.sdk.occa.report.lib.ReportSDKException;
import com.dranetor.sdk.properties.IProperties;
import com.dranetor.sdk.properties.IProperty;
import com.dranetor.xml.serialization.CrystalSAXParserHandler;
import com.dranetor.xml.serialization.IXMLSerializable;
import com.dranetor.xml.serialization.XMLObjectSerializer;
import com.torvevia.sdk.enterpriserepositoryservice.plugin.TextObjectPlugin;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RepositoryExplorerServices
{
    /**
     * Shared by all instances; written to only when an SDKException is swallowed or
     * addPropertyValue rejects its arguments.
     */
    private static final Logger logger = LogManager.getLogger(RepositoryExplorerServices.class
            .getName());

    /**
     * Deletes the first application object whose CUID matches. An empty query result raises a
     * RuntimeException, which the SDKException handler does not catch, so it reaches the caller
     * unwrapped rather than as an EnterpriseException.
     */
    public void deleteObjectFromRepository(String deleteObjectCUID,
            String serializedSession) throws EnterpriseException
    {
        try
        {
            IEnterpriseSession iEnterpriseSession = null;
            IInfoStore infoStore = null;
            String query = null;
            // The session is restored from its serialized form on every call, so nothing here
            // depends on an earlier call.
            iEnterpriseSession = CrystalEnterprise.getSessionMgr()
                    .getSession(serializedSession);
            infoStore = (IInfoStore) iEnterpriseSession.getService("",
                    "InfoStore");

            // The CUID goes through escapeQueryValue so a quote cannot end the literal early; for
            // example a'b is written into the query as a''b.
            query = "SELECT * FROM CI_APPOBJECTS WHERE SI_CUID ='"
                    + escapeQueryValue(deleteObjectCUID) + "'";
            IInfoObjects infoObjects = infoStore.query(query);

            if (infoObjects.size() == 0)
            {
                throw new RuntimeException(
                        "Object not found or is not a report object.");
            }
            // Only the first match is used; any further objects with the same CUID are ignored.
            IInfoObject infoObject = (IInfoObject) infoObjects.get(0);
            // deleteNow commits the removal at once, so no save call follows.
            infoObject.deleteNow();
            // Returning here is the only successful exit; leaving the try any other way ends at
            // the throw below.
            return;
        }

        catch (SDKException objException)
        {
            // The SDKException is logged and dropped, so the EnterpriseException thrown next
            // carries no cause.
            logger.error("could not get CUID from info object");
        }
        // Reached only after an SDKException, because a normal run has already returned.
        throw new EnterpriseException("CRC00000130",
                "Failed to delete the Repository object",
                EnterpriseRepositoryResources.getFactory(),
                "FailedToDeleteRepositoryObject");

    }

    /**
     * Publishes the text object under the given parent folder, name, author and description, then
     * returns the CUID that the resulting plugin reports for the new repository entry. An
     * EnterpriseException is rethrown as a ReportSDKEnterpriseException with the original
     * exception as its cause.
     */
    public String addTextObjectToRepository(ITextObject iTextObject,
            String parentCUID, String newTextObjectName, String userName,
            String description, String serializedSession)
            throws ReportSDKException
    {

        try
        {
            EnterpriseRepositoryAgent enterpriseRepositoryAgent = EnterpriseRepositoryAgent
                    .GetEnterpriseRepositoryAgent(serializedSession);
            RepositoryTextObjectServices repositoryTextObjectServices = RepositoryTextObjectServices
                    .GetRepositoryObjectServices(enterpriseRepositoryAgent);
            PublishObjectToRepositoryParameters<ITextObject> publishObjectToRepositoryParameters = repositoryTextObjectServices
                    .CreateParametersForAddTextObjectToRepository(iTextObject,
                            parentCUID, newTextObjectName, userName,
                            description);
            IRepositoryPlugin<ITextObject> repositoryObjectPlugin = repositoryTextObjectServices
                    .publishObjectToRepositoryExplorer(publishObjectToRepositoryParameters);
            return repositoryObjectPlugin.getCUID();

        }
        catch (EnterpriseException e)
        {
            throw new ReportSDKEnterpriseException(
                    "CRSDK00000890", -2147467259,
                    "", e);
        }

    }

    /**
     * Picture counterpart of addTextObjectToRepository; despite its name, newTextObjectName
     * becomes the picture's name in the repository.
     */
    public String addImageObjectToRepository(IPictureObject iPictureObject,
            String parentCUID, String newTextObjectName, String userName,
            String description, String serializedSession)
            throws ReportSDKException
    {

        try
        {
            EnterpriseRepositoryAgent enterpriseRepositoryAgent = EnterpriseRepositoryAgent
                    .GetEnterpriseRepositoryAgent(serializedSession);
            RepositoryPictureObjectServices repositoryPictureObjectServices = RepositoryPictureObjectServices
                    .GetRepositoryObjectServices(enterpriseRepositoryAgent);
            PublishObjectToRepositoryParameters<IPictureObject> publishObjectToRepositoryParameters = repositoryPictureObjectServices
                    .CreateParametersForAddPictureObjectToRepository(
                            iPictureObject, parentCUID, newTextObjectName,
                            userName, description);
            IRepositoryPlugin<IPictureObject> repositoryObjectPlugin = repositoryPictureObjectServices
                    .publishObjectToRepositoryExplorer(publishObjectToRepositoryParameters);
            return repositoryObjectPlugin.getCUID();

        }
        catch (EnterpriseException e)
        {
            throw new ReportSDKEnterpriseException(
                    "CRSDK00000890", -2147467259,
                    "", e);
        }

    }

    /**
     * Looks the object up by CUID and writes the integer 1 into the property named for
     * RepositoryMetaDataAttribute.SI_VERSIONS, then saves it. A missing object raises an uncaught
     * RuntimeException, just as in delete.
     */
    public void updatePictureObjectProperties(String objectCUID,
            String serializedSession) throws EnterpriseException
    {
        try
        {
            IEnterpriseSession iEnterpriseSession = null;
            IInfoStore infoStore = null;
            String query = null;
            iEnterpriseSession = CrystalEnterprise.getSessionMgr()
                    .getSession(serializedSession);
            infoStore = (IInfoStore) iEnterpriseSession.getService("",
                    "InfoStore");

            query = "SELECT * FROM CI_APPOBJECTS WHERE SI_CUID ='" + escapeQueryValue(objectCUID)
                    + "'";
            IInfoObjects infoObjects = infoStore.query(query);

            if (infoObjects.size() == 0)
            {
                throw new RuntimeException(
                        "Object not found or is not a report object.");
            }
            IInfoObject infoObject = (IInfoObject) infoObjects.get(0);

            IProperties properties = infoObject.properties();
            // The property name is resolved from its numeric id through CePropertyID.idToName. If
            // that lookup gives null, addPropertyValue throws IllegalArgumentException, which also
            // bypasses the SDKException handler.
            addPropertyValue(
                    properties,
                    CePropertyID.idToName(RepositoryMetaDataAttribute.SI_VERSIONS),
                    1);
            // Without save the property change would stay on the local info object and never reach
            // the repository.
            infoObject.save();
            return;
        }

        catch (SDKException objException)
        {
            logger.error("could not get CUID from info object");
        }
        throw new EnterpriseException("CRC00000130",
                "Failed to Update the Repository object",
                EnterpriseRepositoryResources.getFactory(),
                "FailedToUpdateRepositoryObject");

    }

    /**
     * Sets one named property and returns. When either argument is null it logs the problem and
     * throws an unchecked IllegalArgumentException instead.
     */
    private void addPropertyValue(IProperties properties, String propertyName,
            Object value) throws EnterpriseException
    {
        if ((propertyName != null) && (properties != null))
        {

            properties.setProperty(propertyName, value);
            return;
        }
        else
        {
            logger.error("Argument is invalid - propertyName or properties is empty");
            throw new IllegalArgumentException();
        }
    }

    /**
     * Renames a stored text object. It reads SI_METADATA_OBJECT_XML from the
     * SI_METADATA_PROPERTIES bag, deserializes it into an ITextObject, sets the new name and
     * replaces the repository entry while keeping the stored owner and description. If the
     * property bag or the XML property is absent, the method returns without changing anything.
     */
    public void updateTextObjectProperties(String objectCUID,
            String textObjectName, String serializedSession)
            throws EnterpriseException
    {
        try
        {
            IEnterpriseSession iEnterpriseSession = null;
            IInfoStore infoStore = null;
            String query = null;
            iEnterpriseSession = CrystalEnterprise.getSessionMgr()
                    .getSession(serializedSession);
            infoStore = (IInfoStore) iEnterpriseSession.getService("",
                    "InfoStore");

            query = "SELECT * FROM CI_APPOBJECTS WHERE SI_CUID ='" + escapeQueryValue(objectCUID)
                    + "'";
            IInfoObjects infoObjects = infoStore.query(query);

            if (infoObjects.size() == 0)
            {
                throw new RuntimeException(
                        "Object not found or is not a report object.");
            }
            IInfoObject infoObject = (IInfoObject) infoObjects.get(0);
            IProperties properties = infoObject.properties();
            if (properties != null)
            {
                IProperties iProperties = properties
                        .getProperties("SI_METADATA_PROPERTIES");

                if (iProperties != null)
                {
                    IProperty iProperty = iProperties
                            .getProperty("SI_METADATA_OBJECT_XML");

                    if (iProperty != null)
                    {
                        // Starts as an empty array so that the variable holds a value even if the
                        // encoding step throws. UTF-8 is a charset every Java platform must
                        // support, so that handler is not expected to run.
                        byte[] bytes = new byte[0];
                        try
                        {
                            bytes = iProperty.getValue().toString().getBytes("UTF-8");
                        }
                        catch (UnsupportedEncodingException e)
                        {
                        }

                        Object tempTextObject = deserializeEROMObjectFromXML(bytes);

                        ITextObject iTextObject = (ITextObject) tempTextObject;
                        iTextObject.setName(textObjectName);
                        // The object read back from the stored XML goes through this line-spacing
                        // conversion before it is written again by updateTextObjectInRepository.
                        TextObjectPlugin.convertLineSpacingFromFixedPointToDouble(iTextObject);

                        try
                        {
                            // A failure here is printed and reported to the caller as an
                            // EnterpriseException.
                            updateTextObjectInRepository(iTextObject,
                                    objectCUID, infoObject.getOwner(),
                                    infoObject.getDescription(),
                                    serializedSession);

                        }
                        catch (ReportSDKException e)
                        {
                            e.printStackTrace();
                            throw new EnterpriseException("CRC00000130",
                                    "Failed to update the Repository object",
                                    EnterpriseRepositoryResources.getFactory(),
                                    "FailedToUpdateRepositoryObject");
                        }

                    }
                }

            }
            // Also reached when one of the nested lookups found nothing, so the caller cannot tell
            // a rename from a no-op.
            return;
        }

        catch (SDKException objException)
        {
            logger.error("could not get CUID from info object");
        }
        throw new EnterpriseException("CRC00000130",
                "Failed to update the Repository object",
                EnterpriseRepositoryResources.getFactory(),
                "FailedToUpdateRepositoryObject");

    }

    // Doubles single quotes so the value stays inside the quoted query literal
    private static String escapeQueryValue(String value)
    {
        // Null is passed through unchanged, and string concatenation then puts the four letters
        // null between the quotes of the query.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Turns stored XML bytes back into a report object and returns null for null input. A new
     * serializer is created on each call and reset before the SAX handler is attached, so no state
     * carries over between loads. Any load failure is printed and also yields null.
     */
    private static IXMLSerializable deserializeEROMObjectFromXML(
            byte[] byteArray)
    {
        if (byteArray == null)
        {
            return null;
        }
        else
        {
            XMLObjectSerializer objectSerializer = new XMLObjectSerializer();
            objectSerializer.reset();
            objectSerializer.setHandler(new CrystalSAXParserHandler());
            ByteArrayInputStream in = new ByteArrayInputStream(byteArray);
            IXMLSerializable temp = null;
            try
            {
                temp = (IXMLSerializable) objectSerializer.load(in);
                // Closing is skipped when load throws; for a ByteArrayInputStream, close has no
                // effect, so nothing leaks.
                in.close();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return temp;
        }
    }

    /**
     * Replaces the existing repository object identified by objectCUID with the given text object,
     * author and description, using the agent and text services built from the session. An
     * EnterpriseException is wrapped in the same way as in the add methods.
     */
    public void updateTextObjectInRepository(ITextObject iTextObject,
            String objectCUID, String userName, String description,
            String serializedSession) throws ReportSDKException
    {
        try
        {
            EnterpriseRepositoryAgent enterpriseRepositoryAgent = EnterpriseRepositoryAgent
                    .GetEnterpriseRepositoryAgent(serializedSession);
            RepositoryTextObjectServices repositoryTextObjectServices = RepositoryTextObjectServices
                    .GetRepositoryObjectServices(enterpriseRepositoryAgent);
            UpdateObjectInRepositoryParameters<ITextObject> updateObjectInRepositoryParameters = repositoryTextObjectServices
                    .CreateParametersForReplaceTextObjectInRepository(
                            iTextObject, objectCUID, userName, description);
            repositoryTextObjectServices
                    .updateObjectInRepository(updateObjectInRepositoryParameters);

        }
        catch (EnterpriseException ex)
        {
            throw new ReportSDKEnterpriseException(
                    "CRSDK00000890", -2147467259,
                    "", ex);
        }

    }

    /**
     * Picture counterpart of updateTextObjectInRepository: it builds the replace parameters
     * through the picture services and rethrows an EnterpriseException as a
     * ReportSDKEnterpriseException.
     */
    public void updatePictureObjectInRepository(
            IPictureObject iPictureObject, String objectCUID, String userName,
            String description, String serializedSession)
            throws ReportSDKException
    {

        try
        {
            EnterpriseRepositoryAgent enterpriseRepositoryAgent = EnterpriseRepositoryAgent
                    .GetEnterpriseRepositoryAgent(serializedSession);
            RepositoryPictureObjectServices repositoryPictureObjectServices = RepositoryPictureObjectServices
                    .GetRepositoryObjectServices(enterpriseRepositoryAgent);
            UpdateObjectInRepositoryParameters<IPictureObject> updateObjectInRepositoryParameters = repositoryPictureObjectServices
                    .CreateParametersForReplacePictureObjectInRepository(
                            iPictureObject, objectCUID, userName, description);
            repositoryPictureObjectServices
                    .updateObjectInRepository(updateObjectInRepositoryParameters);

        }
        catch (EnterpriseException ex)
        {
            throw new ReportSDKEnterpriseException(
                    "CRSDK00000890", -2147467259,
                    "", ex);
        }
    }
}
