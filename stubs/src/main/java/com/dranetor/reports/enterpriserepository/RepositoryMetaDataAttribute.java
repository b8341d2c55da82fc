// Stand-in for the outside report library's repository property IDs
// (com.dranetor.reports.enterpriserepository.RepositoryMetaDataAttribute).
package com.dranetor.reports.enterpriserepository;

import com.dranetor.celib.properties.IDHelper;

public final class RepositoryMetaDataAttribute
{
    public static final Integer SI_CUSTOMFUNCTION_DEPENDEES = IDHelper.define("SI_CUSTOMFUNCTION_DEPENDEES");
    public static final Integer SI_CUSTOMFUNCTION_DEPENDENTS = IDHelper.define("SI_CUSTOMFUNCTION_DEPENDENTS");
    public static final Integer SI_METADATA_ATTRIBUTE_XML = IDHelper.define("SI_METADATA_ATTRIBUTE_XML");
    public static final Integer SI_METADATA_BVCONN_ATTRIBUTES = IDHelper.define("SI_METADATA_BVCONN_ATTRIBUTES");
    public static final Integer SI_METADATA_BVCONN_KIND = IDHelper.define("SI_METADATA_BVCONN_KIND");
    public static final Integer SI_METADATA_CHILDREN = IDHelper.define("SI_METADATA_CHILDREN");
    public static final Integer SI_METADATA_OBJECT_XML = IDHelper.define("SI_METADATA_OBJECT_XML");
    public static final Integer SI_METADATA_PROPERTIES = IDHelper.define("SI_METADATA_PROPERTIES");
    public static final Integer SI_METADATA_TABLEALIAS = IDHelper.define("SI_METADATA_TABLEALIAS");
    public static final Integer SI_TOTAL = IDHelper.define("SI_TOTAL");
    public static final Integer SI_VERSIONS = IDHelper.define("SI_VERSIONS");
}
