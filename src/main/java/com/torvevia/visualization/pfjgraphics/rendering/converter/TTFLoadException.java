/*
 * Checked exception with the four usual Exception constructors; they are package-private, so only
 * code in this package can create one.
 */
package com.torvevia.visualization.pfjgraphics.rendering.converter;

/**
 * Thrown from the classes in this library.
 */
public class TTFLoadException extends Exception
{
    TTFLoadException() {
        super();
    }

    TTFLoadException(String message) {
        super(message);
    }

    TTFLoadException(String message, Throwable cause) {
        super(message, cause);
    }

    TTFLoadException(Throwable cause) {
        super(cause);
    }
}
