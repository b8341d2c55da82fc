/*
 * Output of a command that writes itself to a given stream.
 */
package com.torvevia.visualization.component.commands;

import java.io.OutputStream;

public interface IResult
{
    void write(OutputStream outputStream);
}
