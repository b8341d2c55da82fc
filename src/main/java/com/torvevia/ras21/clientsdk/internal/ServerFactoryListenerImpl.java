package com.torvevia.ras21.clientsdk.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionRepository;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionRepositoryHelper;
import com.torvevia.ras21.clientsdk.corbaidl.BlockingDocumentConnectionRepositoryOperations;
import com.dranetor.celib.collections.CaseInsensHashMap;
import com.dranetor.enterprise.ocaframework.IOSCASimpleFactoryMgrListener;
import com.dranetor.enterprise.ocaframework.ServerState;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactory;
import com.dranetor.enterprise.ocaframework.idl.ImplServ.OSCAFactoryPackage.connection_failure;
import com.dranetor.thirdparty.org.omg.CORBA.SystemException;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * This is our implementation of the OSCA/Managed IOSCASimpleFactoryMgrListener.
 * It keeps lists of the servers that are up, and it encodes document-ID information
 * into a Hashmap (get BlockingDocumentConnectionRepository)
 */
class ServerFactoryListenerImpl implements IOSCASimpleFactoryMgrListener
{
    /**
     * Server proxies are keyed by name, and access counters are keyed by the hash of a document
     * name.
     */
    private static final ILogger LOG = LoggerManager.getLogger(ServerFactoryListenerImpl.class);

    /**
     * ReposEntry contains the number (of times a server from this repos was
     * requested) and date (the last date a server from this repos was requested).
     * We can cleanup repositories that we haven't hit in a while.
     */
    class ReposEntry
    {
        /**
         * Read by cleanupOldRepos to age entries; set on every lookup in getReposById.
         */
        public Date m_lastAccess;
        /**
         * Advanced by 1 per lookup and by roundRobinGranularity on forced failover; each 10 steps
         * moves the document to the next server.
         */
        public int m_numAccess;
    };

    /**
     * ReposCleanupThread essentially periodically invokes cleanupOldRepos()
     * This is just a separate thread on which it runs.
     */
    static class ReposCleanupThread
        implements Runnable
    {
        /**
         * A weak reference lets the listener be garbage collected even though this thread is still
         * running; the thread exits once the referent is gone.
         */
        private WeakReference<IOSCASimpleFactoryMgrListener> m_weakRefFacListener;
        public ReposCleanupThread( ServerFactoryListenerImpl i_facListener )
        {
            m_weakRefFacListener = new WeakReference<IOSCASimpleFactoryMgrListener>(i_facListener);
        }
        /**
         * This is the thread entry point function
         */
        public void run()
        {
            // this is just an infinite loop that wakes up every hour and
            // cleans up the repositories that haven't been hit in a day
            while (true)
            {
                // Wakes once an hour, so an entry may outlive the one-day limit by up to an hour
                // before cleanup sees it.
                long sleepMs = 60 * 60 * 1000; // 1 hour
                try
                { Thread.sleep(sleepMs); }
                catch (InterruptedException except)
                { /* do nothing */ }

                // see if the parent object is still alive
                ServerFactoryListenerImpl facListener =
                    (ServerFactoryListenerImpl)m_weakRefFacListener.get();
                // Checked only after each sleep, so the thread can run up to an hour past the
                // listener being collected.
                if ( null == facListener)
                {
                    // that's it, we're done.  The parent is dead, we need to quit
                    break;
                }
                // The strong local reference keeps the listener alive only for the length of this
                // call.
                facListener.cleanupOldRepos();
            }
        }
    }

    /**
     * Here is the hashmap that maps server-name to the repository proxy.  We keep this
     * to keep from over-calling to OSCAFactory::newService
     */
    private Map<String, BlockingDocumentConnectionRepositoryOperations> m_mapSvr;
    /**
     * Here is the Map that contains the mapping of document-ID to ReposEntry.
     */
    private Map<Integer, ReposEntry> m_mapRepos;

    /**
     * This function simply takes the two unsigned 32-bit numbers and adds them
     * as if they were unsigned
     */
    private static int addUnsigned ( final int left, final int right )
    {
        // Overflow is folded back into non-negative values, for example MAX_VALUE + 2 overflows to
        // MIN_VALUE + 1, and abs(MIN_VALUE - (MIN_VALUE + 1)) gives 1. This keeps m_numAccess
        // non-negative.
        int ret = left + right;
        if ( ret < 0 )
        {
            ret = Math.abs(Integer.MIN_VALUE - ret);
        }
        return ret;
    }

    /**
     * Here is the simple constructor.  This just creates the ReposCleanupThread
     * and the m_mapSvr hashmap
     */
    public ServerFactoryListenerImpl()
    {
        // Server names are matched case-insensitively under the English locale, so "Srv" and "SRV"
        // share one entry.
        m_mapSvr = Collections.synchronizedMap(new CaseInsensHashMap(Locale.ENGLISH));
        m_mapRepos = Collections.synchronizedMap(new HashMap<Integer, ReposEntry>());

        // Every instance starts its own cleanup thread, and it is not a daemon thread.
        Thread threadRepostClenup = new Thread(new ReposCleanupThread(this));
        threadRepostClenup.start();
    }

    /**
     * Given the OSCAFactory for the server, call "newService" on it and return
     * what we get from that (which is to be the BlockingDocumentConnectionRepository object).
     * If something goes wrong, we return null.
     */
    private BlockingDocumentConnectionRepositoryOperations callNewServiceOnServer(OSCAFactory i_facServer)
    {
        BlockingDocumentConnectionRepository repos = null;
        try
        {
            // Null is returned for connection_failure and CORBA SystemException only; any other
            // exception propagates to update().
            com.dranetor.thirdparty.org.omg.CORBA.Object obj = i_facServer.newService("BlockingDocumentConnectionRepository", "");
            repos = BlockingDocumentConnectionRepositoryHelper.narrow(obj);
        }
        catch (connection_failure e)
        {
            if ( LOG.isErrorEnabled() )
            {
                LOG.error( "RASFactoryListenerImpl.callNewServiceOnServer ", e );
            }
            repos = null;
        }
        catch (SystemException e)
        {
            if ( LOG.isErrorEnabled() )
            {
                LOG.error( "RASFactoryListenerImpl.callNewServiceOnServer ", e );
            }
            repos = null;
        }
        return repos;
    }

    /**
     * Update our internal list of servers.  Here we add new servers that need
     * to be added, and we eliminate the ones that are down.  Basically, I just
     * wait to do anything until I get a "ServerStateUp" or a "ServerStateDown"
     */
    public synchronized boolean update(String i_serverName, OSCAFactory i_facServer, ServerState i_svrState)
    {
        // Any state other than up or down is ignored, and true is always returned.
        if ( i_svrState == ServerState.ServerStateUp )
        {
            // try calling newService on the server.  if it fails, it'll return
            // null, in which case we shouldn't add it to our list since it's not
            // actually up.
            BlockingDocumentConnectionRepositoryOperations reposProxy = callNewServiceOnServer(i_facServer);
            if ( null != reposProxy )
            {
                // A server that comes up again replaces its old proxy under the same name.
                m_mapSvr.put(i_serverName, reposProxy);
            }
        }
        else if ( i_svrState == ServerState.ServerStateDown )
        {
            m_mapSvr.remove(i_serverName);
        }
        return true;
    }

    /**
     * This function is what we call to get a repository.  We encode the document
     * information in our own special way by passing in the documentName.  From
     * the name, a ReposEntry is constructed, and the rules are applied... the
     * ReposEntry number is incremented by the round-robin granularity for forced
     * failovers and by one otherwise.
     */
    public synchronized BlockingDocumentConnectionRepositoryOperations getReposById( String s_docName, boolean i_bForceFailover )
    {
        final int roundRobinGranularity = 10;

        ReposEntry reposEnt;
        // A null s_docName throws NullPointerException at hashCode(), but only once at least one
        // server exists.
        int nServers = m_mapSvr.size();

        if ( 0 == nServers )
        {
            // no servers to use
            return null;
        }

        // assume this string is a document id or name or something like that
        // we want to return the same server for the same document name.
        // however, a value of i_bForceFailover=true means that we should
        // switch.  so what we do is just shift to a new server.
        final int iHashCode = s_docName.hashCode();
        // Keyed only by hash code, so different names with the same hash share one entry and one
        // counter.
        reposEnt = m_mapRepos.get( new Integer(iHashCode) );

        // setup the ReposEntry if we need to
        if ( null == reposEnt )
        {
            reposEnt = new ReposEntry();
            reposEnt.m_lastAccess = new Date();
            reposEnt.m_numAccess = 1;
            m_mapRepos.put( new Integer(iHashCode), reposEnt);
        }
        else
        {
            reposEnt.m_lastAccess = new Date();
            if ( i_bForceFailover )
            {
                reposEnt.m_numAccess = addUnsigned(reposEnt.m_numAccess,roundRobinGranularity);
            }
            else
            {
                reposEnt.m_numAccess = addUnsigned(reposEnt.m_numAccess, 1);
            }
        }

        // start from the hash code and shift by the number of times the
        // repository was accessed.  this will round robin
        final int serverIdx = Math.floorMod(iHashCode + reposEnt.m_numAccess/roundRobinGranularity, nServers);

        // Server order comes from the map's iteration order, so any add or remove of a server can
        // move every document to a different index.
        BlockingDocumentConnectionRepositoryOperations arrRepos[] = new BlockingDocumentConnectionRepositoryOperations[m_mapSvr.size()];
        arrRepos = m_mapSvr.values().toArray(arrRepos);
        if ( null == arrRepos )
        {
            if ( LOG.isErrorEnabled() )
            {
                LOG.error("RASFactoryListenerImpl.getReposById() found null BlockingDocumentConnectionRepositoryOperations");
            }
            return null;
        }
        else
        {
            return arrRepos[serverIdx];
        }
    }

    /**
     * Cleanup the old repositories.  Of the entries not accessed for more than
     * 1 day, at most 100 of the most recently accessed are kept; the rest are
     * thrown.
     */
    public synchronized void cleanupOldRepos()
    {
        // Entries younger than a day are never removed, so the map can grow without bound within a
        // single day.
        final int nNumExempt = 100;
        final long maxTimeInReposMap = 24 * 60 * 60 * 1000; // 1 day

        class QueueEntry
            implements Comparable<QueueEntry>
        {
            public long timeSinceLastAccess = 0;
            public int hashCode = 0;

            public int compareTo(QueueEntry o)
            {
                // compares the two QueueEntries to keep them sorted in order
                // of how recently they were accessed
                long anotherVal = o.timeSinceLastAccess;
                long thisVal = this.timeSinceLastAccess;
                return (thisVal<anotherVal ? -1 : (thisVal==anotherVal ? 0 : 1));
            }
        }

        long now = new java.util.Date().getTime();

        // Maps with 100 or fewer entries are never scanned.
        if ( m_mapRepos.size() > nNumExempt )
        {
            // first add all of the ones that are older than the max time in the
            // repos map
            List<QueueEntry> lQueueEntry = new LinkedList<QueueEntry>();
            Iterator<Map.Entry<Integer,ReposEntry>> iter = m_mapRepos.entrySet().iterator();
            while ( iter.hasNext() )
            {
                Map.Entry<Integer,ReposEntry> mapEnt = iter.next();
                Integer iHashCode = mapEnt.getKey();
                ReposEntry reposEnt = mapEnt.getValue();

                // compare the millisecond versions of the time
                long diff = now - reposEnt.m_lastAccess.getTime();
                if ( diff >= maxTimeInReposMap )
                {
                    QueueEntry qe = new QueueEntry();
                    qe.timeSinceLastAccess = diff;
                    qe.hashCode = iHashCode.intValue();
                    lQueueEntry.add( qe );
                }
            }

            // now throw into an array, sort it, and throw off the last entries
            // above and beyond the exempt number
            QueueEntry arrQE[] = lQueueEntry.toArray(new QueueEntry[0]);
            // Sorted ascending by idle time, so the most idle entries are at the end and those are
            // removed, leaving the 100 least idle of the stale set.
            Arrays.sort(arrQE);
            int arrLength = arrQE.length;
            int numToRemove = arrLength - nNumExempt;
            if ( numToRemove > 0 )
            {
                for ( int i=arrLength-numToRemove; i<arrLength; i++ )
                {
                    // Removal is by hash code only; an entry re-accessed since the scan is still
                    // removed, because this method is synchronized against getReposById.
                    m_mapRepos.remove( new Integer(arrQE[i].hashCode) );
                }
            }
        }
    }

    /**
     * This is the count of the number of servers available.
     */
    public synchronized int getNumberAvailable()
    {
        return m_mapSvr.size();
    }
}
