/*
 * Records and replays, for a fixed set of object ids, the per-scope state of two security rights
 * held by two principals. generateAugments reads an info object's explicit principals through its
 * rights admin and, for each handled principal and right, notes whether the right is disabled on
 * "this" and on "descendants". It writes these into a bag tree keyed principal id, then right id,
 * then an array of (scope, disabled) entries. applyAugments walks the same tree for one principal
 * and right and pushes each entry into the right with overrideScope. Both methods share the same
 * principal and right filters, so what one writes is exactly what the other can read.
 */
package com.torvevia.sdk.biar.internal;

import com.dranetor.celib.properties.PropertyArrayHelper;
import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.holder.internal.ArrayHolder;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInternalSecurityRight;
import com.dranetor.sdk.occa.infostore.ISecurityRight;
import com.dranetor.sdk.occa.infostore.internal.SecurityInfoBackward;
import com.dranetor.sdk.occa.security.internal.IPrincipal;
import com.dranetor.sdk.occa.security.internal.IRightsAdmin;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Generates and applies security scope augments for well known objects
 * with legacy scope.
 */
class LegacyScopeHelper {

    /**
     * Set of well known ids that must have legacy scope handling.
     */
    private static final Set<Integer> WELL_KNOWN_OBJECTS_WITH_LEGACY_SCOPE;
    static {
        // Built once in the static initializer and wrapped unmodifiable at the end, so callers can
        // never alter the id set.
        Set<Integer> wellKnownObjectsWithLegacyScope = new HashSet<Integer>();
        wellKnownObjectsWithLegacyScope.add(1);
        wellKnownObjectsWithLegacyScope.add(2);
        wellKnownObjectsWithLegacyScope.add(16);
        wellKnownObjectsWithLegacyScope.add(17);
        wellKnownObjectsWithLegacyScope.add(18);
        wellKnownObjectsWithLegacyScope.add(19);
        wellKnownObjectsWithLegacyScope.add(20);
        wellKnownObjectsWithLegacyScope.add(21);
        wellKnownObjectsWithLegacyScope.add(22);
        wellKnownObjectsWithLegacyScope.add(23);
        wellKnownObjectsWithLegacyScope.add(24);
        wellKnownObjectsWithLegacyScope.add(25);
        wellKnownObjectsWithLegacyScope.add(26);
        wellKnownObjectsWithLegacyScope.add(27);
        wellKnownObjectsWithLegacyScope.add(28);
        wellKnownObjectsWithLegacyScope.add(29);
        wellKnownObjectsWithLegacyScope.add(43);
        wellKnownObjectsWithLegacyScope.add(45);
        wellKnownObjectsWithLegacyScope.add(47);
        wellKnownObjectsWithLegacyScope.add(48);
        WELL_KNOWN_OBJECTS_WITH_LEGACY_SCOPE = Collections
                .unmodifiableSet(wellKnownObjectsWithLegacyScope);
    }

    /**
     * @param objectId
     * @return true if this well known object needs augmentation (scope is
     *         legacy)
     */
    static boolean isAugmentationNeeded(final int objectId)
    {
        // The int argument is boxed to Integer for the lookup; an id outside the listed values
        // returns false.
        return WELL_KNOWN_OBJECTS_WITH_LEGACY_SCOPE.contains(objectId);
    }

    /**
     * Generate augmentation for the given info object.
     * 
     * @param infoObj The info object
     * @param augments The augments to fill
     * @throws SDKException
     */
    static void generateAugments(final IInfoObject infoObj,
            final PropertyBag augments) throws SDKException
    {
        // The cast requires the object's security info to be a SecurityInfoBackward; any other
        // implementation throws ClassCastException here.
        SecurityInfoBackward secInfoBackward = (SecurityInfoBackward)infoObj.getSecurityInfo();
        IRightsAdmin rightsAdmin = secInfoBackward.getRightsAdmin();
        ArrayHolder outPrincipals = new ArrayHolder();
        // When the call returns 4, the method returns at once and adds nothing to augments.
        if (4 == rightsAdmin
                .getExplicitPrincipals("#" + infoObj.getID(), outPrincipals))
        {
            return;
        }
        // The holder is filled by the getExplicitPrincipals call above and is read only after the
        // return-code check.
        IPrincipal[] principals = (IPrincipal[])outPrincipals.get();
        for (IPrincipal curPrincipal : principals)
        {
            if (isPrincipalHandled(curPrincipal.getID()))
            {
                // collect, per handled right, whether it is disabled
                // on "this" and on "descendants"
                Map<Integer, Map<String, Boolean>> right2scopeValuePair = new HashMap<Integer, Map<String, Boolean>>();
                for (ISecurityRight curSecRight : curPrincipal
                        .getExplicitRights())
                {
                    Integer curSecRightId = curSecRight.getID();
                    if (isRightHandled(curSecRightId))
                    {
                        Map<String, Boolean> scope2isDisabled = right2scopeValuePair
                                .get(curSecRightId);
                        // The first time a right id is seen, a map sized for its two possible
                        // scopes is created and stored.
                        if (null == scope2isDisabled)
                        {
                            scope2isDisabled = new HashMap<String, Boolean>(2);
                            right2scopeValuePair
                                    .put(curSecRightId, scope2isDisabled);
                        }
                        // An empty object type maps to "this" and any other type to "descendants".
                        // Several rights of the same id and scope overwrite each other, so the
                        // last one iterated decides the stored value.
                        boolean isAppliedToThis = "".equals(curSecRight
                                .getObjectType());
                        String scope = isAppliedToThis ? "this" : "descendants"; //$NON-NLS-1$ //$NON-NLS-2$
                        // The stored flag is the negation of isGranted, so a granted right records
                        // false.
                        scope2isDisabled.put(scope, !curSecRight.isGranted());
                    }
                }
                // Created lazily, so a principal whose rights all agree across scopes gets no
                // entry in augments.
                PropertyBag newAugment = null;
                // A right seen under only one scope always gets an augment. For example,
                // {"this"=true} is written, while {"this"=false, "descendants"=false} is skipped
                // by the check below.
                for (Map.Entry<Integer, Map<String, Boolean>> curEntry : right2scopeValuePair
                        .entrySet())
                {
                    // curEntry : 
                    // rightId => ("this", v1), ("descendants", v2)
                    Map<String, Boolean> curScope2isDisabled = curEntry
                            .getValue();
                    // no augment needed when both scopes agree
                    if (2 == curScope2isDisabled.size() && 
                            curScope2isDisabled.get("this").equals( curScope2isDisabled.get("descendants") ) )
                        continue;

                    if (null == newAugment)
                    {
                        // The principal's bag is keyed by its id and added with flag 134217728.
                        // The same flag is used for the right bag and each array entry.
                        newAugment = augments.addItem(curPrincipal.getID(),
                                null,
                                134217728).getPropertyBag();
                    }
                    PropertyBag newRightAugment = newAugment.addItem(curEntry
                            .getKey(), null,
                            134217728).getPropertyBag();
                    // The array is kept inside the right's bag, with total_i as its count
                    // property, and applyAugments reads it back with the same key.
                    PropertyArrayHelper<PropertyBag> newRightAugmentArray = new PropertyArrayHelper<PropertyBag>(
                            newRightAugment, InfoObjectPropertyList.total_i);
                    for (Map.Entry<String, Boolean> curScope2isDisabledEntry : curScope2isDisabled
                            .entrySet())
                    {
                        // One entry is appended per recorded scope, so each array holds one or two
                        // entries.
                        PropertyBag newScopeValue = newRightAugmentArray.add(
                                null,
                                134217728).getPropertyBag();
                        newScopeValue.addItem(InfoObjectPropertyList.scope_i,
                                curScope2isDisabledEntry.getKey(),
                                0);
                        newScopeValue.addItem(InfoObjectPropertyList.disabled_i,
                                curScope2isDisabledEntry.getValue(),
                                0);
                    }
                }
            }
        }
    }

    /**
     * Apply augments to a security right
     * 
     * @param principalId The principal ID
     * @param rightId The security right ID
     * @param right The security right
     * @param augments The augments
     */
    static void applyAugments(final int principalId,
            final int rightId,
            final ISecurityRight right,
            final PropertyBag augments)
    {
        // Uses the same principal and right filters as generateAugments; anything outside them is
        // left untouched.
        if (null == augments || !isPrincipalHandled(principalId)
                || !isRightHandled(rightId))
        {
            return;
        }
        // A missing principal or right bag means generateAugments skipped it because its scopes
        // agreed, so the right keeps its current state.
        PropertyBag augment = augments.getPropertyBag(principalId);
        if (null == augment)
        {
            return;
        }
        PropertyBag rightAugment = augment.getPropertyBag(rightId);
        if (null == rightAugment)
        {
            return;
        }
        // The cast requires the right to implement IInternalSecurityRight.
        IInternalSecurityRight internalRight = (IInternalSecurityRight)right;
        PropertyArrayHelper<PropertyBag> rightAugmentHelper = new PropertyArrayHelper<PropertyBag>(
                rightAugment, InfoObjectPropertyList.total_i);
        for (PropertyBag newScopeValue : rightAugmentHelper)
        {
            // The disabled flag is negated back into a granted value, reversing the negation used
            // when the augment was written.
            internalRight.overrideScope(newScopeValue
                    .getString(InfoObjectPropertyList.scope_i), !newScopeValue
                    .getBoolean(InfoObjectPropertyList.disabled_i));
        }
    }

    private LegacyScopeHelper()
    {
        // The class holds only static members; the throw also blocks reflective construction.
        throw new IllegalStateException();
    }

    private static boolean isPrincipalHandled(final int principalId)
    {
        // Must stay in step with generateAugments and applyAugments, which both rely on this
        // filter.
        return 2 == principalId || 1 == principalId;
    }

    private static boolean isRightHandled(final int rightId)
    {
        // Only rights 22 and 6 are recorded or applied; other rights pass through unchanged.
        return rightId == 22 || rightId == 6;
    }
}
