/*
 * Supplies the repository settings for text metadata objects: the CI_APPOBJECTS repository type,
 * the TextObjectPlugin program ID, and one attribute set shared by refresh, retrieve and modify.
 * createNewPlugin passes the controller to each TextObjectPlugin it creates. The private
 * constructor leaves the static factory as the only way to get an instance.
 */
package com.torvevia.sdk.enterpriserepositoryservice.plugin;

import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.ICMSInfo;
import com.dranetor.reports.enterpriserepository.IRepositoryPluginController;
import com.dranetor.reports.enterpriserepository.RepositoryMetaDataAttribute;
import com.dranetor.reports.enterpriserepository.RepositoryPluginControllerBase;
import com.dranetor.sdk.occa.report.definition.ITextObject;

import java.util.HashSet;
import java.util.Set;

/**
 * Repository plug-in controller of CI_APPOBJECT type report objects.
 */
final class TextObjectPluginController extends RepositoryPluginControllerBase<ITextObject> {

  /**
   * General attribute set.
   */
  private static final Set<Integer> GENERAL_ATTRIBUTE_SET = InitAttributeSet();

  /**
   * Lists the attribute XML plus both the properties container and the object XML, because
   * TextObjectPlugin reads and writes its object XML nested under SI_METADATA_PROPERTIES. The int
   * constants are autoboxed to Integer.
   */
  private static Set<Integer> InitAttributeSet() {
    Set<Integer> set = new HashSet<Integer>();
    set.add( RepositoryMetaDataAttribute.SI_METADATA_ATTRIBUTE_XML );
    set.add( RepositoryMetaDataAttribute.SI_METADATA_PROPERTIES );
    set.add( RepositoryMetaDataAttribute.SI_METADATA_OBJECT_XML );
    return set;
  }

  /**
   * Creates a repository plug-in controller.
   */
  static IRepositoryPluginController<ITextObject> CreateRepositoryPluginController(ICMSInfo cmsInfo)
      throws EnterpriseException {
    return new TextObjectPluginController(cmsInfo);
  }

  /**
   * Private as we do not want anybody calling this constructor.
   */
  private TextObjectPluginController(ICMSInfo cmsInfo) throws EnterpriseException {
    super(cmsInfo);
  }

  /**
   * @see RepositoryPluginControllerBase#getRepositoryType()
   */
  protected String getRepositoryType() {
    // Same repository type as the picture controller. The two controllers differ only in plugin
    // type and attribute set.
    return "CI_APPOBJECTS";
  }

  /**
   * @see RepositoryPluginControllerBase#getPluginObjectType()
   */
  protected String getPluginObjectType() {
    return TextObjectPlugin.pluginType;
  }

  /**
   * @see RepositoryPluginControllerBase#getRefreshObjectAttributes()
   */
  protected Set<Integer> getRefreshObjectAttributes() {
    // One instance serves all three getters, so a change to the set applies to refresh, retrieve
    // and modify alike.
    return GENERAL_ATTRIBUTE_SET;
  }

  /**
   * @see RepositoryPluginControllerBase#getRetrieveObjectAttributes()
   */
  protected Set<Integer> getRetrieveObjectAttributes() {
    return GENERAL_ATTRIBUTE_SET;
  }

  /**
   * @see RepositoryPluginControllerBase#getModifyObjectAttributes()
   */
  protected Set<Integer> getModifyObjectAttributes() {
    return GENERAL_ATTRIBUTE_SET;
  }

  @Override
  protected TextObjectPlugin createNewPlugin() {
    return TextObjectPlugin.CreateNewInstance(this);
  }
}
