/*
 * Sends JSON writer output into an in-memory string; toString returns that text only while mode is
 * 'd', otherwise null.
 */
package com.torvevia.visualization.internal.org.json;

import java.io.StringWriter;

public class JSONStringer extends JSONWriter {
	public JSONStringer() {
		super(new StringWriter());
	}
	@Override
	public String toString() {
		return this.mode == 'd' ? this.writer.toString() : null;
	}
}
