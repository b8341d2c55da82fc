/*
 * Gives out one shared factory that builds a new VintelaCredMgr for each HTTP request passed in.
 */
package com.torvevia.sdk.credential;

import com.torvevia.sdk.credential.internal.VintelaCredMgr;
import com.dranetor.sdk.exception.SDKException;

import javax.servlet.http.HttpServletRequest;

public class VintelaCredMgrFactory {
	private static VintelaCredMgrFactory singleton;
	
    /**
     * Synchronized so two concurrent first calls cannot each create an instance.
     */
    public static synchronized VintelaCredMgrFactory getFactory() {
        if (singleton == null)
            singleton = new VintelaCredMgrFactory();
        return singleton;
    }
	
    public ISSOCredMgr makeVintelaCredMgr(HttpServletRequest req) throws SDKException{
		return new VintelaCredMgr(req);
    }
}
