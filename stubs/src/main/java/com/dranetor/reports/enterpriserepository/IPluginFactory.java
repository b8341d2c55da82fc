// Stand-in for the outside report library's plug-in controller factory (com.dranetor.reports.enterpriserepository.IPluginFactory).
package com.dranetor.reports.enterpriserepository;

public interface IPluginFactory
{
    <T> IRepositoryPluginController<T> createPluginController(ICMSInfo cmsInfo, Class<T> type) throws EnterpriseException;
}
