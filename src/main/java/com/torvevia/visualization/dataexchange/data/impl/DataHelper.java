/*
 * Turns lists of XML info holders into arrays of InfoHolder, or of ClientInfoHolder when the
 * prototype is one. With cardinality 1 the result is a flat array, and with cardinality 2 it is a
 * grid of rows. Every slot starts as the default prototype. Each XML entry then replaces one slot,
 * either at its explicit index or at the next sequential position. Both public methods share one
 * builder and differ only in the totals and cardinality they pass.
 */
package com.torvevia.visualization.dataexchange.data.impl;

import com.torvevia.visualization.dataexchange.common.ClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.InfoHolder;
import com.torvevia.visualization.dataexchange.common.generated.XMLClientInfoHolder;
import com.torvevia.visualization.dataexchange.common.generated.XMLInfoHolder;

import java.util.Arrays;
import java.util.List;

public class DataHelper {
    /**
     * Builds a flat array whose length is clientInfoCount when given, otherwise the list size.
     */
    public static InfoHolder[] getInfoHolders(List<? extends XMLInfoHolder> clientInfoRepresentation,
            Integer clientInfoCount, InfoHolder defaultPrototype) {
        return (InfoHolder[]) getInfoHolders(clientInfoRepresentation, clientInfoCount,
                defaultPrototype, null, 1);
    }

    /**
     * With cardinality 2, totalInfoHoldersCount[0] is the row count and [1] the column count. The
     * caller casts the Object result to the array shape it expects.
     */
    public static Object getCrossTabInfoHolders(List<? extends XMLInfoHolder> clientInfoRepresentation,
            Integer clientInfoCount, int[] totalInfoHoldersCount, int cardinality, InfoHolder defaultPrototype) {
        return getInfoHolders(clientInfoRepresentation, clientInfoCount, defaultPrototype,
                totalInfoHoldersCount, cardinality);
    }

    private static Object getInfoHolders(List<? extends XMLInfoHolder> clientInfoRepresentation,
            Integer clientInfoCount, InfoHolder defaultPrototype, int[] totalInfoHoldersCount,
            int cardinality) {
        // A null list gives null rather than an empty array.
        if (clientInfoRepresentation == null) {
            return null;
        }

        int dataInfoHoldersCount = clientInfoRepresentation.size();
        // An explicit count overrides the list size, both for deciding whether to build an array
        // and for the flat length when no totals are given.
        if (clientInfoCount != null) {
            dataInfoHoldersCount = clientInfoCount.intValue();
        }

        if (totalInfoHoldersCount == null) {
            totalInfoHoldersCount = new int[1];
            totalInfoHoldersCount[0] = dataInfoHoldersCount;
        }

        Object list = null;
        // A count of zero or less returns null, even when the list has entries.
        if (dataInfoHoldersCount > 0) {
            list = createAndInitArray(defaultPrototype, totalInfoHoldersCount,
                    cardinality);
            int idx = -1;
            // legacy data carries no explicit index: holders are sequential
            boolean legacy = false;
            if (clientInfoRepresentation.size() > 0) {
                // Only the first entry is checked, so one list is treated as all indexed or all
                // sequential.
                legacy = clientInfoRepresentation.get(0).m_a_index == null;
            }

            for (XMLInfoHolder xmlClientInfo : clientInfoRepresentation) {
                if(!legacy) {
                    idx = xmlClientInfo.m_a_index;
                } else {
                    // idx starts at -1, so sequential entries land at 0, 1, 2 and so on.
                    idx++;
                }
                createAndAddInfoHolder(idx, list, cardinality, xmlClientInfo);
            }
        }
        return list;
    }

    private static Object createAndInitArray(InfoHolder defaultPrototype,
            int[] totalInfoHoldersCount, int cardinality) {
        if (cardinality > 2) {
            throw new RuntimeException("Max cardinality is 2");
        }

        // Inner length is the single total for a flat array, or the column count for a grid.
        int arrayLength = cardinality == 1 ? totalInfoHoldersCount[0]
                : totalInfoHoldersCount[1];
        InfoHolder[] arrayInner = null;
        // Using ClientInfoHolder as the component type lets callers cast the result to
        // ClientInfoHolder[].
        if (defaultPrototype instanceof ClientInfoHolder) {
            arrayInner = new ClientInfoHolder[arrayLength];
        } else {
            arrayInner = new InfoHolder[arrayLength];
        }

        // Every slot holds the same prototype reference, not a copy.
        Arrays.fill(arrayInner, defaultPrototype);

        if (cardinality == 1) {
            // create a non-crosstab info holders array
            return arrayInner;
        } else {
            // cardinality = 2 and create a crosstab array

            InfoHolder[][] arrayOuter = null;
            if (defaultPrototype instanceof ClientInfoHolder) {
                arrayOuter = new ClientInfoHolder[totalInfoHoldersCount[0]][];
            } else {
                arrayOuter = new InfoHolder[totalInfoHoldersCount[0]][];
            }

            // Each row gets its own array, so rows never share slots.
            for (int c = 0; c < arrayOuter.length; ++c) {
                if (defaultPrototype instanceof ClientInfoHolder) {
                    arrayInner = new ClientInfoHolder[arrayLength];
                } else {
                    arrayInner = new InfoHolder[arrayLength];
                }
                Arrays.fill(arrayInner, defaultPrototype);
                arrayOuter[c] = arrayInner;
            }

            return arrayOuter;
        }
    }

    private static void createAndAddInfoHolder(int idx, Object list,
            int cardinality, XMLInfoHolder xmlClientInfo) {
        if (cardinality == 1) {
            ((InfoHolder[]) list)[idx] = createInfoHolder(xmlClientInfo);
        } else {
            // cardinality = 2 and fill the crosstab list row by row
            InfoHolder[][] listList = (InfoHolder[][]) list;
            int rowSize = listList[0].length;
            // A flat index maps row by row. With 3 columns, index 7 goes to row 2, column 1.
            int i = idx / rowSize;
            int j = idx % rowSize;
            listList[i][j] = createInfoHolder(xmlClientInfo);
        }
    }

    private static InfoHolder createInfoHolder(XMLInfoHolder xmlClientInfo) {
        // The XML subtype decides the holder type, whatever the prototype was.
        if (xmlClientInfo instanceof XMLClientInfoHolder) {
            return new ClientInfoHolder(xmlClientInfo);
        } else {
            return new InfoHolder(xmlClientInfo);
        }
    }
}
