/*
 * Server-side skeleton for the repository interface: it takes each incoming CORBA request, reads
 * the call's arguments from the request stream, hands them to the abstract operations that a
 * subclass supplies, and writes the reply. _invoke picks a handler by binary search over the
 * operation names. The free handler reads no arguments. The connection handler reads a string and
 * then an octet sequence, fills a holder and writes its value back, or turns an oca_abuse into an
 * exception reply.
 */
package com.torvevia.ras21.clientsdk.corbaidl;

import com.dranetor.enterprise.ocaframework.idl.OCA.SeqOctetHelper;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuse;
import com.dranetor.enterprise.ocaframework.idl.OCA.oca_abuseHelper;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InvokeHandler;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.ResponseHandler;
import com.dranetor.thirdparty.org.omg.PortableServer.POA;
import com.dranetor.thirdparty.org.omg.PortableServer.Servant;

public abstract class BlockingDocumentConnectionRepositoryPOA extends Servant implements InvokeHandler, BlockingDocumentConnectionRepositoryOperations
{
   /**
    * Returned for every POA and object id, so each servant reports this repository id as its only
    * interface.
    */
   static final String[] objectIds = { "IDL:OCA/OCAras21/BlockingDocumentConnectionRepository:1.0" };

   public BlockingDocumentConnectionRepository _this()
   {
      return BlockingDocumentConnectionRepositoryHelper.narrow(super._this_object());
   }

   public BlockingDocumentConnectionRepository _this(ORB orb)
   {
      return BlockingDocumentConnectionRepositoryHelper.narrow(super._this_object(orb));
   }

   public String[] _all_interfaces(POA poa, byte[] objectId)
   {
      return objectIds;
   }

   public OutputStream _invoke(String opName, InputStream in, ResponseHandler handler)
   {
      // These names must stay sorted in String.compareTo order for the search below, and each
      // position must match its case number in the switch.
      String[] operationNames = {"free", "getBlockingDocumentConnection"};

      int low = 0;
      int high = operationNames.length;
      int index = -1;
      while (low < high)
      {
         // Example: for "free", low=0 and high=2 give mid=1, "getBlockingDocumentConnection"
         // compares greater, so high=1; then mid=0 matches and index is 0. An unknown name leaves
         // index at -1, which falls through to BAD_OPERATION.
         int mid = (low + high) / 2;
         int comparison = operationNames[mid].compareTo(opName);
         if (comparison == 0)
         {
            index = mid;
            break;
         }
         else if (comparison > 0)
         {
            high = mid;
         }
         else
         {
            low = mid + 1;
         }

      }

      switch (index)
      {
      case 0:
         return opFree(in, handler);

      case 1:
         return opGetBlockingDocumentConnection(in, handler);

      default:
         throw new BAD_OPERATION();
      }
   }

   private OutputStream opFree(InputStream in, ResponseHandler handler)
   {
      OutputStream out = null;

      free();
      out = handler.createReply();
      return out;
   }

   private OutputStream opGetBlockingDocumentConnection(InputStream in, ResponseHandler handler)
   {
      OutputStream out = null;

      try
      {
         // The arguments are read in the order the caller wrote them; swapping these two reads
         // would misparse the request.
         String wireObjectStr = WireObjectStrHelper.read(in);
         byte[] octets = SeqOctetHelper.read(in);
         BlockingDocumentConnectionHolder holder = new BlockingDocumentConnectionHolder();

         getBlockingDocumentConnection(wireObjectStr, octets, holder);
         out = handler.createReply();
         BlockingDocumentConnectionHelper.write(out, holder.value);
      }
      catch (oca_abuse ex)
      {
         out = handler.createExceptionReply();
         oca_abuseHelper.write(out, ex);
      }

      return out;
   }
}
