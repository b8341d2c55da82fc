/*
 * Supplies the repository settings for picture metadata objects: the CI_APPOBJECTS repository
 * type, the PicturePlugin program ID, and one attribute set shared by refresh, retrieve and
 * modify. createNewPlugin passes this controller to each PicturePlugin it creates. The set pairs
 * the attribute XML, which PicturePlugin reads in load and writes in save, with SI_FILES. Unlike
 * the text object controller it has no object XML entry, because PicturePlugin keeps its picture
 * definition in property file 0.
 */
package com.torvevia.sdk.enterpriserepositoryservice.plugin;

import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.ICMSInfo;
import com.dranetor.reports.enterpriserepository.IRepositoryPluginController;
import com.dranetor.reports.enterpriserepository.RepositoryMetaDataAttribute;
import com.dranetor.reports.enterpriserepository.RepositoryPluginControllerBase;
import com.dranetor.sdk.occa.infostore.CePropertyID;
import com.dranetor.sdk.occa.report.definition.IPictureObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Repository plug-in controller of CI_APPOBJECT type report objects.
 */
final class PicturePluginController extends RepositoryPluginControllerBase<IPictureObject>
{

    /**
     * General attribute set.
     */
    private static final Set<Integer> GENERAL_ATTRIBUTE_SET = InitAttributeSet();

    /**
     * Built once during class initialization. The explicit boxing gives Integer keys, so lookups
     * with boxed property IDs match by value.
     */
    private static Set<Integer> InitAttributeSet()
    {
        Set<Integer> set = new HashSet<Integer>();
        set.add( Integer.valueOf( RepositoryMetaDataAttribute.SI_METADATA_ATTRIBUTE_XML ) );
        set.add( Integer.valueOf( CePropertyID.SI_FILES ) );
        return set;
    }

    /**
     * Creates a repository plug-in controller.
     */
    static IRepositoryPluginController<IPictureObject> CreateRepositoryPluginController(ICMSInfo cmsInfo) throws EnterpriseException
    {
        // The constructor is private, so this factory is the only way to get a controller. An
        // EnterpriseException from the base constructor passes straight to the caller.
        return new PicturePluginController(cmsInfo);
    }

    /**
     * Private as we do not want anybody calling this constructor.
     */
    private PicturePluginController(ICMSInfo cmsInfo) throws EnterpriseException
    {
        super(cmsInfo);
    }

    /**
     * @see RepositoryPluginControllerBase#getRepositoryType()
     */
    protected String getRepositoryType()
    {
        return "CI_APPOBJECTS";
    }

    /**
     * @see RepositoryPluginControllerBase#getPluginObjectType()
     */
    protected String getPluginObjectType()
    {
        // Ties this controller to PicturePlugin.pluginType, the same string that
        // PicturePlugin.getProgID returns.
        return PicturePlugin.pluginType;
    }

    /**
     * @see RepositoryPluginControllerBase#getRefreshObjectAttributes()
     */
    protected Set<Integer> getRefreshObjectAttributes()
    {
        // All three attribute getters return this one instance, so adding an ID to the set changes
        // refresh, retrieve and modify together.
        return GENERAL_ATTRIBUTE_SET;
    }

    /**
     * @see RepositoryPluginControllerBase#getRetrieveObjectAttributes()
     */
    protected Set<Integer> getRetrieveObjectAttributes()
    {
        return GENERAL_ATTRIBUTE_SET;
    }

    /**
     * @see RepositoryPluginControllerBase#getModifyObjectAttributes()
     */
    protected Set<Integer> getModifyObjectAttributes()
    {
        return GENERAL_ATTRIBUTE_SET;
    }

    @Override
    protected PicturePlugin createNewPlugin()
    {
        // Passing this binds the new plugin to the controller that created it.
        return PicturePlugin.CreateNewInstance(this);
    }
}
