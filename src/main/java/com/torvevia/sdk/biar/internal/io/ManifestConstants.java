/*
 * Holds the segment keyword, the ellipsis that marks a split entry, and the CRLF line ending used
 * by the manifest code.
 */
package com.torvevia.sdk.biar.internal.io;

interface ManifestConstants
{
    static final String SEGMENT_KW = "segment";
    static final String ELLIPSIS = "...";
    static final String NEWLN = "\r\n";
}
