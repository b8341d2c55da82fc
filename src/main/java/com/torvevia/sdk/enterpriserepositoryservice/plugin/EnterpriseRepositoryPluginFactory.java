/*
 * Picks the repository plugin controller that matches a requested object class and builds a new
 * one on each call from the given CMS info, using that controller's static factory method. One
 * shared factory instance is created lazily and handed out by the getter. Six classes are
 * recognised by exact class equality, and any other class ends in an EnterpriseException.
 */
package com.torvevia.sdk.enterpriserepositoryservice.plugin;

import com.dranetor.reports.common.asserts.CrystalAssert;
import com.dranetor.reports.enterpriserepository.EnterpriseException;
import com.dranetor.reports.enterpriserepository.EnterpriseRepositoryResources;
import com.dranetor.reports.enterpriserepository.ICMSInfo;
import com.dranetor.reports.enterpriserepository.IPluginFactory;
import com.dranetor.reports.enterpriserepository.IRepositoryPluginController;
import com.dranetor.sdk.occa.report.data.ICustomFunction;
import com.dranetor.sdk.occa.report.definition.IPictureObject;
import com.dranetor.sdk.occa.report.definition.ITextObject;

/**
 * The EnterpriseRepositoryPluginFactory takes a generic class type and returns a corresponding CMS
 * repository plugin controller interface.
 * 
 */
public final class EnterpriseRepositoryPluginFactory
    implements IPluginFactory
{
    // Singleton instance & lock members.
    private static EnterpriseRepositoryPluginFactory instance = null;
    /**
     * Guards only the first creation of the shared instance; once it is set, the getter reads it
     * without locking.
     */
    private static Object lock = new Object();

    /**
     * Gets the singleton instance of EnterpriseRepositoryPluginFactory.
     * 
     * @return the singleton instance of EnterpriseRepositoryPluginFactory.
     */
    public static EnterpriseRepositoryPluginFactory GetPluginFactory() {
        // Avoid getting the lock if unnecessary.
        if (instance == null) {
            // Two threads can both pass the outer null check, so the check is repeated under the
            // lock to keep the second thread from building another instance.
            synchronized (lock) {
                // Ensure that it should still be created.
                if (instance == null) {
                    instance = new EnterpriseRepositoryPluginFactory();
                }
                return instance;
            }
        }
        // Reached without taking the lock whenever the instance already existed at the outer
        // check.
        return instance;
    }
    
    /**
     * Default Constructor.
     */
    private EnterpriseRepositoryPluginFactory(){
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.dranetor.reports.enterpriserepository.IPluginFactory#createPluginController(com.dranetor.reports.enterpriserepository.ICMSInfo,
     *      java.lang.Class)
     */
    @SuppressWarnings("unchecked")
    public <T> IRepositoryPluginController<T> createPluginController(ICMSInfo cmsInfo, Class<T> clazz)
        throws EnterpriseException
    {
        // The match uses Class.equals, so an implementing or subclass type does not match; passing
        // a concrete text object class instead of ITextObject.class falls through to the
        // exception. Each branch's unchecked cast matches the controller's type argument to the
        // tested class.
        if (clazz.equals(ITextObject.class)){
            return (IRepositoryPluginController<T>)TextObjectPluginController.CreateRepositoryPluginController(cmsInfo);
        } else if(clazz.equals(IPictureObject.class)){
            return (IRepositoryPluginController<T>)PicturePluginController.CreateRepositoryPluginController(cmsInfo);
        } else if(clazz.equals(ICustomFunction.class)){
            return (IRepositoryPluginController<T>)CustomFunctionPluginController.CreateRepositoryPluginController(cmsInfo);
        } else if(clazz.equals(DBFieldPlugin.DBField.class)){
            return (IRepositoryPluginController<T>)DBFieldPluginController.CreateRepositoryPluginController(cmsInfo);
        } else if(clazz.equals(BusinessFieldPlugin.BusinessField.class)){
            return (IRepositoryPluginController<T>)BusinessFieldPluginController.CreateRepositoryPluginController(cmsInfo);
        } else if(clazz.equals(DataConnectionPlugin.DataConnection.class)){
            return (IRepositoryPluginController<T>)DataConnectionPluginController.CreateRepositoryPluginController(cmsInfo);                           
        } else {
            // Any class not listed above reaches this point, and the exception is thrown even
            // after the assert, so callers never receive null.
            CrystalAssert.ASSERT(false);
            throw new EnterpriseException(
            "CRC00000144",
            "input objects are not of the same type",
            EnterpriseRepositoryResources.getFactory(),
            "FailedToCreatePluginController");
        }
    }
}
