/*
 * Sets up a per-JVM embedded Derby system home in a uniquely named directory under a temporary
 * base path when the class is first loaded, and loads the embedded JDBC driver. It then registers
 * a JVM shutdown hook that stops the whole Derby system and deletes that directory. The single
 * shared instance builds connection URLs, and the static getConnection opens them through
 * DriverManager.
 */
package com.torvevia.sdk.biar.internal.db;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;

import java.io.File;
import java.rmi.server.UID;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class Derby
{
   public static final int MAX_SIZE_FOR_IN_CLAUSE = 10000;
   private static final ILogger LOG = LoggerManager.getLogger(Derby.class);
   private static final String DERBY_SYSTEM_SHUTDOWN_STATE = "XJ015";
   private static final File s_derbySystemPath;
   private static String basePath;
   private static final Derby s_instance;

   /**
    * Both system properties are set before the driver class is loaded, so the engine sees them
    * when it starts.
    */
   static
   {
      // The base path is taken from umt.derby.tmpdir, then bobj.derby.tmpdir, then java.io.tmpdir.
      if ((basePath = System.getProperty("umt.derby.tmpdir")) == null)
      {
         basePath = System.getProperty("bobj.derby.tmpdir");
      }
      if (basePath == null)
      {
         basePath = System.getProperty("java.io.tmpdir");
      }
      if (!basePath.endsWith(File.separator))
      {
         basePath = basePath + File.separator;
      }

      // Colons from the UID string are replaced because they are not valid in file names on every
      // platform, giving a directory name unique to this run.
      s_derbySystemPath = new File(basePath + "Derby_" + new UID().toString().replace(':', '-'));
      System.setProperty("derby.system.home", s_derbySystemPath.getPath());
      System.setProperty("derby.system.durability", "test");   // skip syncing to disk
      try
      {
         Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
         // The cleanup hook is only registered if the driver class loaded.
         Runtime.getRuntime().addShutdownHook(new Thread(new Runnable()
         {
            public void run()
            {
               shutDownDerby();
            }
         }));
      }
      catch (ClassNotFoundException cnfe)
      {
         LOG.error("Unable to load embedded derby driver.", cnfe);
      }

      // Assigned last and outside the try, so the instance exists even when the driver failed to
      // load.
      s_instance = new Derby();
   }

   private Derby()
   {
   }

   /**
    * Deletes children depth-first so each directory is empty by the time it is deleted itself; a
    * failed delete is reported through the logger assertion and is not thrown.
    */
   private static void recursiveDelete(File file)
   {
      if (file.isDirectory())
      {
         File[] children = file.listFiles();
         for (int i = 0; i < children.length; i++)
         {
            recursiveDelete(children[i]);
         }
      }
      LOG.assertTrue(file.delete(), "Unable to delete temporary file " + file.getAbsolutePath() + ".");
   }

   private static void shutDownDerby()
   {
      try
      {
         // A shutdown URL with no database name stops the whole engine; Derby signals a normal
         // system shutdown by throwing SQLException with state XJ015, so only other states are
         // logged.
         DriverManager.getConnection("jdbc:derby:;shutdown=true");
      }
      catch (SQLException sqle)
      {
         if (!DERBY_SYSTEM_SHUTDOWN_STATE.equals(sqle.getSQLState()))
         {
            LOG.error("Derby system shutdown failed.", sqle);
         }
      }
      // The directory is removed only after the engine is stopped, since the open databases live
      // inside it.
      recursiveDelete(s_derbySystemPath);
      s_derbySystemPath.delete();
   }

   public static Derby getInstance()
   {
      return s_instance;
   }

   public static String getBasePath()
   {
      return basePath;
   }

   public static File getDerbyPath()
   {
      return s_derbySystemPath;
   }

   /**
    * For example, ("orders", false) gives "jdbc:derby:orders;create=true"; with makeUnique a "."
    * plus UID suffix is added first, so each call names a new database that create=true makes on
    * first connect.
    */
   public String createConnectionURL(String dbName, boolean makeUnique)
   {
      String connect = "jdbc:derby:" + dbName;
      if (makeUnique)
      {
         connect += "." + new UID().toString().replace(':', '-');
      }
      connect += ";create=true";
      return connect;
   }

   public static Connection getConnection(String connectionURL) throws SQLException
   {
      return DriverManager.getConnection(connectionURL);
   }
}
