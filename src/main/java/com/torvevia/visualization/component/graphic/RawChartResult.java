/*
 * Wraps a render engine as a command result, so writing the result renders the chart straight into
 * the given stream, rethrowing I/O failures unchecked.
 */
package com.torvevia.visualization.component.graphic;

import com.torvevia.visualization.component.commands.IResult;
import com.torvevia.visualization.rendering.RenderEngine;

import java.io.IOException;
import java.io.OutputStream;

public class RawChartResult implements IResult {
	
	private RenderEngine renderer_;
	
	public RawChartResult(RenderEngine re)
	{
		renderer_ = re;
	}

	@Override
	public void write(OutputStream os) {
		try {
			renderer_.render(os);
		}
		catch(IOException e)
		{
			// Passing the cause keeps the original I/O stack trace visible to callers.
			throw new RuntimeException(e.getMessage(),e);
		}
	}

}
