// Stand-in for the outside server framework's service manager factory (com.dranetor.enterprise.ocaframework.ServiceMgrFactory).
package com.dranetor.enterprise.ocaframework;

public final class ServiceMgrFactory
{
    private static final ServiceMgr s_mgr = new ServiceMgr();

    public static ServiceMgr getServiceMgr()
    {
        return s_mgr;
    }
}
