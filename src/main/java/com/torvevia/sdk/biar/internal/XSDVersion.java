/*
 * Holds an XSD version as a major and a minor byte, each from 0 to 127. Versions can be built from
 * numbers or from a "major.minor" string. toInt packs both parts into one int, and equals,
 * hashCode and compareTo all rely on it.
 */
package com.torvevia.sdk.biar.internal;

public class XSDVersion implements Comparable
{
    public static final byte JUPITER_MAJOR_VERSION = 1;
    public static final byte CALLISTO_MAJOR_VERSION = 2;
    public static final byte TITAN_MAJOR_VERSION = 3;
    public static final byte AURORA_MAJOR_VERSION = 4;
    public static final byte CURRENT_MAJOR_VERSION = AURORA_MAJOR_VERSION;
    
    public static final XSDVersion JUPITER_XSD_VERSION =
        new XSDVersion (JUPITER_MAJOR_VERSION, (byte) 0);
    public static final XSDVersion CALLISTO_XSD_VERSION =
         new XSDVersion (CALLISTO_MAJOR_VERSION, (byte) 0);


    private byte m_major;
    private byte m_minor;

    public XSDVersion(int major, int minor) {
        this((byte) major, (byte) minor);
        if (major > 0x7f || minor > 0x7f) {
            throw new IllegalArgumentException("Version number " + major + "." + minor + " is too large.");
        }
    }

    public XSDVersion(byte major, byte minor) {
        if (major < 0 || minor < 0) {
            throw new IllegalArgumentException("Version numbers must be non-negative.");
        }
        m_major = major;
        m_minor = minor;
    }

    /**
     * Needs a dot that is not the last character, so "3" and "3." are both rejected. Each side is
     * then parsed with Byte.parseByte, which throws NumberFormatException for text such as "1.x"
     * or "1.300".
     */
    public XSDVersion(String versionStr) {
        int dotIndex = versionStr.indexOf('.');
        if (dotIndex < 0 || dotIndex == versionStr.length() - 1) {
            throw new IllegalArgumentException("'" + versionStr + "' is not a dot separated version number.");
        }
        m_major = Byte.parseByte(versionStr.substring(0, dotIndex));
        m_minor = Byte.parseByte(versionStr.substring(dotIndex + 1));
    }

    public byte getMajor() {
        return m_major;
    }

    public byte getMinor() {
        return m_minor;
    }

    public boolean equals(Object obj) {
        if (obj == null || obj.getClass() != this.getClass()) {
            return false;
        } else {
            XSDVersion ver = (XSDVersion) obj;
            return ver.m_major == m_major && ver.m_minor == m_minor;
        }
    }

    public int hashCode() {
        return toInt();
    }

    public String toString() {
        return Byte.toString(m_major) + "." + m_minor;
    }
    
    /**
     * Subtracting the packed ints orders versions by major number first and then by minor number.
     * For example, 2.5 (517) minus 1.127 (383) is positive.
     */
    public int compareTo(Object o) {
    	return toInt() - ((XSDVersion)o).toInt();
    }

    /**
     * Shifts the major number into the upper byte, so 2.5 becomes 2*256+5 = 517. Because minor
     * numbers are non-negative and below 256, different versions always pack to different values.
     */
    public int toInt() {
        return (m_major << 8) + m_minor;
    }
}
