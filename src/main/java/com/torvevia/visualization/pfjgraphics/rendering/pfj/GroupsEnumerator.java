/*
 * Builds an enumerator over the group (column) indices of the perspective's viewable range, in
 * ascending or descending order. The constructor is private, so the two public factories are the
 * only way to obtain one.
 */
package com.torvevia.visualization.pfjgraphics.rendering.pfj;

import com.torvevia.visualization.pfjgraphics.rendering.pfj.data.Access;

public class GroupsEnumerator extends DataEnumerator {
   private GroupsEnumerator(int[] indexes) {
      super(indexes);
   }
   
   public static GroupsEnumerator getIterator (Perspective prsp, Access access )
   {
      return GroupsEnumerator.getIterator( prsp, access, true );
   }

   public static GroupsEnumerator getReverseIterator (Perspective prsp, Access access )
   {
      return GroupsEnumerator.getIterator( prsp, access, false );
   }

   private static GroupsEnumerator getIterator(Perspective prsp, Access access, boolean forward) {
	   DataRange range = access.getViewableDataRangeSG(prsp);
	   
	   int colStart = range.getColStart();
	   int colStop  = range.getColStop();
	   
	   int groupCount = colStop-colStart+1;
	   // An empty range already yields a count of 0 and a zero-length array; a stop more than one
	   // below the start gives a negative count, and this returns an empty enumerator instead of
	   // letting the array allocation throw.
	   if (groupCount < 0) {
		   return new GroupsEnumerator(new int[0]);
	   }
	   int arQuery[] = new int[groupCount];
	   int i = 0;
	   
	   if (forward) {
		   for (int iCol = colStart; iCol <= colStop; iCol++) {
			   arQuery[i++] = iCol;
		   }
	   } else {
		   // The reverse pass fills the array from the end, so columns 2..4 become [4, 3, 2].
		   i = groupCount-1;
		   for (int iCol = colStart; iCol <= colStop; iCol++) {
			   arQuery[i--] = iCol;
		   }
	   }
      return new GroupsEnumerator(arQuery);
   }
}
