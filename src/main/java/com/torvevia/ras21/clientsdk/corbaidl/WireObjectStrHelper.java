/*
 * Converts the WireObjectStr alias, a plain CORBA string, to and from streams and Any values. read
 * and write move the bare string. insert writes into a scratch stream and loads it into the Any
 * under the alias type code, and extract reads the value back only when the Any's type is
 * equivalent to that code.
 */
package com.torvevia.ras21.clientsdk.corbaidl;

import com.dranetor.thirdparty.org.omg.CORBA.Any;
import com.dranetor.thirdparty.org.omg.CORBA.BAD_OPERATION;
import com.dranetor.thirdparty.org.omg.CORBA.ORB;
import com.dranetor.thirdparty.org.omg.CORBA.TCKind;
import com.dranetor.thirdparty.org.omg.CORBA.TypeCode;
import com.dranetor.thirdparty.org.omg.CORBA.portable.InputStream;
import com.dranetor.thirdparty.org.omg.CORBA.portable.OutputStream;

public final class WireObjectStrHelper
{
   private static TypeCode typeCode;

   public static void insert(Any any, String val)
   {
      OutputStream out = any.create_output_stream();
      write(out, val);
      any.read_value(out.create_input_stream(), type());
   }

   public static String extract(Any any)
   {
      if (any.type().equivalent(type()))
      {
         return read(any.create_input_stream());
      }
      else
      {
         throw new BAD_OPERATION();
      }
   }

   public static TypeCode type()
   {
      if (typeCode == null)
      {
         ORB orb = ORB.init();
         typeCode = orb.create_alias_tc(id(), "WireObjectStr", orb.get_primitive_tc(TCKind.tk_string));
      }
      return typeCode;
   }

   public static String id()
   {
      return "IDL:OCA/OCAras21/WireObjectStr:1.0";
   }

   public static String read(InputStream in)
   {
      String value = in.read_string();
      return value;
   }

   public static void write(OutputStream out, String val)
   {
      out.write_string(val);
   }
}
