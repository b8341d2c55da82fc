package com.torvevia.sdk.biar.utility;

import com.torvevia.sdk.biar.om.IObjectManager;
import com.torvevia.sdk.biar.om.OMException;
import com.dranetor.sdk.exception.SDKException;
import com.dranetor.sdk.exception.ServerExceptionCode;
import com.dranetor.sdk.occa.infostore.CommitMode;
import com.dranetor.sdk.occa.infostore.ICommitError;
import com.dranetor.sdk.occa.infostore.ICommitErrors;
import com.dranetor.sdk.occa.infostore.ICommitResult;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoObjects;
import com.dranetor.sdk.occa.infostore.IInfoStore;
import com.dranetor.sdk.occa.infostore.internal.CommitResult;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Set;

/**
 * This class serves as the helper class for handling duplicate objects being committed to the database.
 */
public class DuplicateNameHelper
{
    /**
     * Builds a new result from the given one: duplicate-name failures are renamed and committed
     * again, parent failures are committed again after the loop, and every other error is copied
     * unchanged.
     */
    public static ICommitResult renameAndCommitDuplicateObjects(IInfoStore infoStore, ICommitResult result, IObjectManager om) throws SDKException
    {
        ICommitErrors errors = result.getErrors();
        Iterator errIt = errors.iterator();
        LinkedList failedChildObjs = new LinkedList();
        ICommitResult newResult = new CommitResult();
        // Warnings from the first commit are kept so the caller still sees them in the combined
        // result.
        newResult.getWarnings().addAll(result.getWarnings());

        while(errIt.hasNext())
        {
            ICommitError error = (ICommitError)errIt.next();
            if(error.getExceptionCode() == ServerExceptionCode.ERROR_INFOSTORE_OBJECT_DUP_NAME)
            {
                IInfoObjects currDupObjs = renameInfoObjects(infoStore, error.getIDs(), om);
                //try to commit the renamed objects. we will assume we don't get duplicate name errors here...
                ICommitResult dupResult = infoStore.commit(currDupObjs, false, CommitMode.LENIENT);
                // Errors from the retried commit go into the new result, so a rename that collides
                // again shows as an ordinary error rather than being retried.
                newResult.getErrors().addAll(dupResult.getErrors());
                newResult.getWarnings().addAll(dupResult.getWarnings());
                //if we encountered a serious problem, break out of the loop and throw the server exception we encountered
                if(dupResult.getFatalException() != null)
                {
                    // A fatal exception stops processing at once; errors not yet visited are not
                    // carried into any result.
                    throw dupResult.getFatalException();
                }
            }
            else if(error.getExceptionCode() == ServerExceptionCode.ERROR_INFOSTORE_OBJECT_PARENT)
            {
                // Parent failures are held until all duplicate renames are committed, since the
                // parent being renamed here may be what these children need.
                failedChildObjs.addAll(error.getIDs());
            }
            else //anything else is serious enough that we just want to return it again to the caller
            {
                newResult.getErrors().add(error);
            }
        }

        //commit the objects that failed because of a parent error
        IInfoObjects recommitObjects = infoStore.newInfoObjectCollection();
        if(failedChildObjs.size() > 0)
        {
            Iterator it = failedChildObjs.iterator();
            try
            {
                // The objects are read again through the object manager so the recommit uses its
                // copies instead of anything from the failed commit.
                recommitObjects.addAll(om.readAllIds(it));
            }
            catch(OMException e)
            {
                throw new SDKException.ExceptionWrapper(e);
            }

            ICommitResult dupResult = infoStore.commit(recommitObjects, false, CommitMode.LENIENT);
            newResult.getErrors().addAll(dupResult.getErrors());
            newResult.getWarnings().addAll(dupResult.getWarnings());

            //if we encountered a serious problem, throw the server exception we encountered
            if(dupResult.getFatalException() != null)
            {
                throw dupResult.getFatalException();
            }
        }

        return newResult;
    }


    /**
     * Objects the object manager cannot find are skipped silently, so the returned collection can
     * be smaller than the ID set.
     */
    private static IInfoObjects renameInfoObjects(IInfoStore infoStore, Set ids, IObjectManager om) throws SDKException
    {
        Iterator idIt = ids.iterator();
        IInfoObjects objs = infoStore.newInfoObjectCollection();
        // Names given in this batch, per parent and kind, which the repository does not hold yet.
        Map<String, Set<String>> assignedNames = new HashMap<>();
        while(idIt.hasNext())
        {
            Integer id = (Integer)idIt.next();
            try
            {
                IInfoObject omObj = om.read(id.intValue());
                if(omObj != null)
                {
                    // The numeric suffix is removed first, so a copy of "Report (2)" becomes
                    // "Report (3)" and not "Report (2) (2)".
                    Set<String> scopeNames = assignedNames.computeIfAbsent(omObj.getParentID() + "/" + omObj.getKind(), k -> new HashSet<>());
                    String uniqueName = findNextUniqueName(infoStore, omObj.getParentID(), omObj.getKind(), getBaseName(omObj.getTitle()), scopeNames);
                    omObj.setTitle(uniqueName);
                    scopeNames.add(uniqueName);
                    objs.add(omObj);
                }
            }
            catch(OMException e)
            {
                throw new SDKException.ExceptionWrapper(e);
            }
        }

        return objs;
    }

    /**
     * Strips a trailing " (digits)" suffix: "Sales (4)" gives "Sales", while "Sales(4)", "Sales
     * (x)" and "(4)" are returned unchanged.
     */
    private static String getBaseName(String title)
    {
        int openParenthesis = title.lastIndexOf('(');
        //can't just have parenthesis by themselves
        if(openParenthesis > 1 && title.charAt(openParenthesis - 1) == ' ' && title.charAt(title.length() - 1) == ')' )
        {
            //check if all numbers in the parenthesis
            String digitStr = title.substring(openParenthesis + 1, title.length() - 1);
            boolean isDigit = true;
            // Empty parentheses count as digits here, so "Sales ()" also gives "Sales".
            for(int i=0; i < digitStr.length(); i++)
            {
                if(digitStr.charAt(i) < '0' || digitStr.charAt(i) > '9')
                {
                    isDigit = false;
                    break;
                }
            }

            if(isDigit)
            {
                return title.substring(0, openParenthesis - 1);
            }
        }
        return title;
    }

    /**
     * Collects every title in the same parent with the same kind matching "base (%)", then picks
     * the lowest free number from 2 up.
     */
    private static String findNextUniqueName(IInfoStore infoStore, int parentId, String kind, String baseName) throws SDKException
    {
        return findNextUniqueName(infoStore, parentId, kind, baseName, new HashSet());
    }

    /**
     * As above, also treating the given names, not yet committed, as taken.
     */
    private static String findNextUniqueName(IInfoStore infoStore, int parentId, String kind, String baseName, Set pendingNames) throws SDKException
    {
        StringBuffer sameNameQuery = new StringBuffer(100);
        sameNameQuery.append("SELECT SI_NAME FROM ");
        sameNameQuery.append("CI_INFOOBJECTS, CI_APPOBJECTS, CI_SYSTEMOBJECTS");
        sameNameQuery.append(" WHERE SI_PARENTID=");
        sameNameQuery.append(parentId);
        sameNameQuery.append(" AND SI_KIND='");
        sameNameQuery.append(kind);
        sameNameQuery.append("' AND SI_NAME LIKE '");
        // The base name is escaped so that quotes and LIKE wildcards in a title are matched
        // literally.
        sameNameQuery.append(toCMSQueryLikeFriendlyName(baseName));
        sameNameQuery.append(" (%)'");

        IInfoObjects sameNameObjs = null;
        int lastId = 0;
        int countingIndex = 2; //numbering of renamed objects starts at 2
        HashSet takenNames = new HashSet(pendingNames);

        boolean hasNextBatch = false;
        do
        {
            StringBuffer realQuery = new StringBuffer(sameNameQuery.toString());
            //if there is a previous set of queries, append it to our query
            if(lastId > 0)
            {
                // Paging by SI_ID relies on each batch ending with its highest ID, so the next
                // batch starts after it.
                realQuery.append(" AND SI_ID > ");
                realQuery.append(lastId);
            }

            sameNameObjs = infoStore.query(realQuery.toString());

            // A full batch of 1000 is taken to mean more rows may follow; a batch of exactly 1000
            // with nothing after costs one more empty query.
            hasNextBatch = (sameNameObjs.size() >= 1000);

            if(sameNameObjs.size() > 0)
            {
                lastId = ((IInfoObject)sameNameObjs.get(sameNameObjs.size() - 1)).getID();
            }

            Iterator sameNameIt = sameNameObjs.iterator();

            while(sameNameIt.hasNext())
            {
                takenNames.add( ((IInfoObject) sameNameIt.next()).getTitle() );
            }
        }
        while(hasNextBatch);

        // Taken names need not be consecutive: with "A (2)" and "A (4)" taken, the result is "A
        // (3)".
        String uniqueName = createUniqueName(baseName, countingIndex);
        while(takenNames.contains(uniqueName))
        {
            countingIndex++;
            uniqueName = createUniqueName(baseName, countingIndex);
        }

        return uniqueName;
    }

    private static String createUniqueName(String baseName, int uniqueIndex)
    {
        return baseName + " (" + uniqueIndex + ")";
    }

    private static String toCMSQueryLikeFriendlyName(String title)
    {
        StringBuffer escaped = new StringBuffer(title.length());

        for(int i=0; i< title.length(); i++)
        {
            escaped.append(escapeLikeChar(title.charAt(i)));
        }

        return escaped.toString();
    }

    /**
     * Escapes any LIKE special characters.
     * @param toEscape The character to be escaped
     * @return the escaped character as a String
     */
    private static String escapeLikeChar(char toEscape)
    {
        // Each wildcard is wrapped in brackets so it matches itself; a quote is doubled so it
        // stays inside the string literal.
        switch(toEscape)
        {
            // Escape the wild card '%', open and closed brackets and the single quote
            case '%':
                return "[%]";
            case '[':
                return "[[]";
            case ']':
                return "[]]";
            case '\'':
                return "''";
        }
        return Character.toString(toEscape);
    }
}
