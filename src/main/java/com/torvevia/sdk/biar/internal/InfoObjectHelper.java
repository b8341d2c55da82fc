package com.torvevia.sdk.biar.internal;

import com.torvevia.multilingual.fallback.LocaleConversion;
import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.properties.Property;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.occa.infostore.IFiles;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.properties.internal.PropertyIDs;

import java.util.Iterator;

class InfoObjectHelper {

    /**
     * If we find the object is "Pending" or "Paused" we need to treat it as if
     * it is an Instance.
     * 
     * @param obj
     *            InfoObject
     * @return <code>true</code> if the InfoObject represents a pending/paused
     *         object instance. <code>false</code> otherwise.
     */
    static boolean isPendingInstance(IInfoObject obj) throws XSDException {
        // Only the first clause guards the status read; a status of 9 is tested even when
        // isInstance is false.
        try {
            int schedStatus = 0;
            // schedule status 8 or 9
            return (obj.isInstance() && obj.getSchedulingInfo() != null
                    && obj.properties().getProperty(PropertyIDs.SI_SCHEDULE_STATUS) != null
                    && (schedStatus = obj.getSchedulingInfo().getStatus()) == 8)
                    || schedStatus == 9;
        } catch (SDKException sdke) {
            throw new XSDException.CESDKException(sdke);
        }
    }

    static IFiles getFilesForLocale(String propName, IInfoObject obj, IInfoObject.LocaleOption locOption)
            throws SDKException {
        // "SOURCE" selects source files; any other name is converted to a Java locale.
        if (propName.equalsIgnoreCase("SOURCE"))
            return obj.getSourceFiles(locOption);
        else
            return obj.getFiles(LocaleConversion.toJavaLocale(propName), locOption);
    }

    static void removeFilesForLocale(String propName, IInfoObject obj) throws SDKException {
        if (propName.equalsIgnoreCase("SOURCE"))
            obj.removeSourceFiles();
        else
            obj.removeFiles(LocaleConversion.toJavaLocale(propName));
    }

    /**
     * Kept as a static helper giving package code access to a bag's full property iterator.
     */
    static Iterator<Property> getAllIterator(PropertyBag p) {
        return p.allIterator();
    }

}
