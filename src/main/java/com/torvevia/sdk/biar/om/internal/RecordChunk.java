/*
 * Fixes Chunk's element type to ObjectRecord, so callers need no type argument.
 */
package com.torvevia.sdk.biar.om.internal;

import com.torvevia.sdk.biar.om.internal.db.ObjectRecord;

public class RecordChunk extends Chunk<ObjectRecord>
{
   public RecordChunk(int capacity)
   {
      super(capacity);
   }
}
