package com.torvevia.visualization.pfjgraphics.rendering.common.metafile;

import java.io.IOException;

/**
 * Gives the parser that turns metafile bytes (textures stored as Windows metafiles) into
 * something that can be drawn.
 */
public final class MetafileParserRegistry
{
	/**
	 * Reads metafile bytes.
	 */
	public interface MetafileParser
	{
		/**
		 * @throws IOException when the bytes are no metafile this parser reads
		 */
		MetafileRenderer parse(byte[] data) throws IOException;
	}

	/**
	 * One shared instance with no state; each parse call returns a new MetafileRenderer, so it can
	 * be handed to any caller.
	 */
	private static final MetafileParser s_wmfParser = new MetafileParser()
	{
		public MetafileRenderer parse(byte[] data) throws IOException
		{
			return MetafileRenderer.parseWMF(data);
		}
	};

	private MetafileParserRegistry()
	{
	}

	public static MetafileParser getMetafileParser()
	{
		return s_wmfParser;
	}
}
