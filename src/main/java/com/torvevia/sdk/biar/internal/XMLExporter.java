/*
 * Writes exported info objects into one XML entry of an archive. Each export call has an
 * XMLGenerator turn one object into an XML string, which is appended as UTF-8 to a buffer that can
 * grow past memory. finish then writes a header that declares the namespace and schema location of
 * each top-level XSD, copies the buffer after it, closes the root element and records each XSD's
 * mod number in the archive metadata. Generator state passes from one object to the next, so
 * objects are exported in order on one exporter, with finish after the last export and close at
 * the end.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.foundation.logging.ILogger;
import com.torvevia.foundation.logging.LoggerManager;
import com.torvevia.sdk.biar.exception.XSDException;
import com.torvevia.sdk.biar.internal.io.IArchiveDestination;
import com.torvevia.sdk.biar.internal.io.SpillingBufferOutputStream;
import com.dranetor.sdk.framework.IEnterpriseSession;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.IInfoStore;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

public class XMLExporter extends Exporter
{
	private static final ILogger LOG = LoggerManager.getLogger(XMLExporter.class);

	/**
	 * Archive destination receiving the generated xml
	 */
	private final IArchiveDestination m_dest;
	
	/**
	 * Maps a plugin kind to the version whose namespace URI is written instead of the XSD's own;
	 * null means no overrides apply.
	 */
	private Map<String, XSDVersion> m_pluginNSVOverride = null;

	/**
	 * Holds the XML of every exported object until finish, because the header is built there from
	 * the definition space as it stands after export.
	 */
	private final SpillingBufferOutputStream m_bufferOut;
	private final Writer m_bufferWriter;

	private static final int BUFF_SIZE = 65536;

	/**
	 * Tracks the XSDs and their prefixes for this export; the header, the generators and the
	 * archive metadata all read it.
	 */
	private final DefinitionSpace m_defnSpace;
	private final XSDFile m_ioXSD;
	
	private static final String MOD_NUM_SUFFIX = "XSDModCount";

	/**
	 * Generator state carried between objects; it is replaced only after an object's XML has
	 * reached the buffer.
	 */
	private XMLGenerator.State m_xmlState = new XMLGenerator.State();

	public XMLExporter(
	        IEnterpriseSession session,
	        IInfoStore infoStore,
	        XSDManager xsdMgr,
	        ExportOptions options,
	        IArchiveDestination dest)
	        throws XSDException
	{
		super(session, infoStore, xsdMgr,  options, dest);
		m_dest = dest;

		m_defnSpace = new DefinitionSpace(xsdMgr, options.isAllowMixedVersions());
    
		// The InfoObject XSD version comes from the export's version policy; its prefix later
		// names the root element, and its version is passed to every generator.
		XSDVersion ver = options.getVersionPolicy().selectVersion("InfoObject", m_defnSpace.getXSDManager());
		if (ver == null)
		{
			throw new XSDException.XSDNotFound("InfoObject", "");
		}
		m_ioXSD = m_defnSpace.addPluginXSD("InfoObject", ver, null);

		// Cap for the in-memory buffer: a tenth of the free heap at this moment, clamped to the
		// int range, but never below BUFF_SIZE; 200 MB free gives 20 MB, 300 KB free gives 65536.
		int maxBufferSize = Math.max(
		        (int) Math.min(Runtime.getRuntime().freeMemory() / 10, Integer.MAX_VALUE),
		        BUFF_SIZE);

		LOG.info("Exporter in memory buffer max size: " + maxBufferSize);

		// The last argument is whether the options carry an archive password.
		m_bufferOut = new SpillingBufferOutputStream(BUFF_SIZE, maxBufferSize, 
				options.getBIARPassword() != null);
		try
		{
			m_bufferWriter = new OutputStreamWriter(m_bufferOut, "UTF-8");
		} catch (UnsupportedEncodingException usee)
		{
			throw new XSDException.InputOutputException(usee);
		}
		
		m_pluginNSVOverride = options.getNSVersionOverride();
	}

	public void close() throws XSDException
	{
		// The base exporter is closed first, then the buffer writer, which also closes the
		// spilling buffer beneath it.
		super.close();
		try
		{
			m_bufferWriter.close();
		} catch (IOException ioe)
		{
			throw new XSDException.InputOutputException(ioe);
		}
	}

	public void finish() throws XSDException
	{
		OutputStream xmlOut = null;
		try
		{
			// Flushing first moves any characters still held by the encoder into the buffer before
			// it is finished and copied.
			m_bufferWriter.flush();
			xmlOut = m_dest.getOutputStream("BusinessObjects.xml");			
			try
			{
				Writer xmlWriter = new OutputStreamWriter(xmlOut, "UTF-8");
				
				String ioPrefix = m_defnSpace.getPrefixForXSD(m_ioXSD);
				// writeCommonHeader flushes xmlWriter, so the header bytes reach xmlOut before the
				// buffered bytes are written to it directly.
				writeCommonHeader(xmlWriter, ioPrefix);
				
				m_bufferOut.finish();
				// The buffer already holds UTF-8 bytes, so they bypass xmlWriter and go straight
				// to the entry stream.
				m_bufferOut.writeTo(xmlOut);
				
				writeCommonFooter(xmlWriter, ioPrefix);
			}
			finally
			{
				// The entry stream is closed even when writing fails.
				xmlOut.close();	
			}
			
			// The metadata is updated only after the XML entry has been written and closed.
			Properties archiveMetaData = m_dest.getArchiveMetaInfo();
			addBiarInfo(archiveMetaData);
			
		} catch (IOException ioe)
		{
			throw new XSDException.InputOutputException(ioe);
		}

	}

	protected void export(
	        IEnterpriseSession session,
	        IInfoStore infoStore,
	        IInfoObject io,
	        XSDManager xsdMgr,
	        IDResolver idResolver,
	        Set<String> dependencies,
	        ExportOptions options
	        )
	        throws XSDException
	{
		try
		{
			// Generation works on a copy, so a failed generation or write leaves m_xmlState
			// unchanged for the next object.
			XMLGenerator.State next = new XMLGenerator.State(m_xmlState);
			m_bufferWriter.write(new XMLGenerator(
			        session, 
			        infoStore, 
			        io, 
			        m_defnSpace, 
			        m_ioXSD.getVersion(), 
			        idResolver, 
			        dependencies, 
			        options,
			        next).generateXML());
			m_xmlState = next;
		} catch (IOException ioe)
		{
			throw new XSDException.InputOutputException(ioe);
		}
	}

	private void writeCommonHeader(Writer writer, String ioPrefix) throws IOException
	{
		StringBuilder sbCommHeader =
		        new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		sbCommHeader.append("<!-- generated by Business Objects Enterprise  -->").append(
		        "\n");
		sbCommHeader.append("<").append(ioPrefix).append(':').append("InfoObjects").append(" ");

		// Orders XSDs by specific kind, then by numeric version, giving a stable header; two XSDs
		// with equal kind and version compare equal, and the set keeps only one of them.
		Set<XSDFile> sortedUsedXSDs = new TreeSet<XSDFile>(new Comparator<XSDFile>()
		{
			public int compare(XSDFile o1, XSDFile o2)
			{
				int compareKind = o1.getSpecificKind().compareTo(o2.getSpecificKind());
				if (compareKind == 0)
				{
					return o1.getVersion().toInt() - o2.getVersion().toInt();
				} else
				{
					return compareKind;
				}
			}
		});

		sortedUsedXSDs.addAll(m_defnSpace.getTopXSDs());
		
		Iterator<XSDFile> iter2 = sortedUsedXSDs.iterator();
		while (iter2.hasNext())
		{
			XSDFile plg = iter2.next();
			// getEffectiveNamespace is used here and in the schemaLocation loop, so each xmlns
			// declaration matches its schema location.
			String namespace = getEffectiveNamespace(plg);
			sbCommHeader.append("xmlns").append(':').append(
			        m_defnSpace.getPrefixForXSD(plg)).append("=\"").append(
			        namespace).append("\" ");
		}

		sbCommHeader.append("xmlns").append(':').append(
		        "xsi").append(
		        "=\"http://www.w3.org/2001/XMLSchema-instance\" ");
		sbCommHeader.append("xsi:schemaLocation").append("=\"");

		Iterator<XSDFile> itr = sortedUsedXSDs.iterator();
		do
		{
			XSDFile plg = itr.next();
			String namespace = getEffectiveNamespace(plg);
			// Each schemaLocation pair is the namespace, a space and a file name in which dots in
			// the kind become underscores, so kind x.y gives x_y; the version is added only when
			// its major number exceeds JUPITER_MAJOR_VERSION.
			sbCommHeader.append(namespace).append(' ').append(
			        "BusinessObjects_").append(plg.getSpecificKind().replace('.', '_'));
			if (plg.getVersion().getMajor() > XSDVersion.JUPITER_MAJOR_VERSION)
			{
			        sbCommHeader.append('.').append(plg.getVersion().toString());
			}
			sbCommHeader.append(".xsd");
			if (itr.hasNext())
			{
				sbCommHeader.append(" ");
			}
		} while (itr.hasNext());

		sbCommHeader.append("\" ");

		// version is a value held by the base exporter.
		sbCommHeader.append("version").append("=\"").append(
		        version).append("\" ");
		
		sbCommHeader.append("illegalCharsEncoded").append("=\"").append(
		        "true").append("\" ");
		
		sbCommHeader.append("illegalCharsInAttributesEncoded").append("=\"").append(
		        "true").append("\" ");
		
		sbCommHeader.append(">\n");

		writer.write(sbCommHeader.toString());
		writer.flush();
	}
	
	private String getEffectiveNamespace(XSDFile xsd)
	{
		if (m_pluginNSVOverride != null)
		{
			String pluginKind = xsd.getSpecificKind();
			XSDVersion overrideVer = m_pluginNSVOverride.get(pluginKind);
			// An override applies only if one is set for this kind and it differs from the XSD's
			// version; the plugin kind is parsed back out of the XSD's own namespace URI and
			// paired with the override version.
			if (overrideVer != null && !(overrideVer.equals(xsd.getVersion())))
			{
				try
				{
					return PluginNameSpaceURI.createURI(
					        (new PluginNameSpaceURI(xsd.getNameSpace())).getPluginKind(), 
					        overrideVer); 
				} catch (XSDException.NameSpaceURIFormatException nsfe)
				{
					// A namespace that cannot be parsed is rethrown as an unchecked Error.
					throw new Error(nsfe);
				}
			}
		}
		return xsd.getNameSpace();
	}

	private void writeCommonFooter(Writer writer, String ioPrefix) throws IOException
	{
		StringBuilder sbCommFooter = new StringBuilder();
		sbCommFooter.append("</").append(ioPrefix).append(':').append("InfoObjects");
		sbCommFooter.append(">\n");

		writer.write(sbCommFooter.toString());
		writer.flush();
	}

	private void addBiarInfo(Properties metaData)
	{
		// Without archive metadata there is nowhere to record mod numbers, so nothing is done.
		if (metaData == null)
			return;

		Set<XSDFile> topXSDs = m_defnSpace.getTopXSDs();
		
		Iterator<XSDFile> xsdIt = topXSDs.iterator();
		while (xsdIt.hasNext())
		{
			XSDFile currentXsd = xsdIt.next();
			String xsdModNum = currentXsd.getXSDModNum();
			String localNamePrefix = currentXsd.getPluginType().getLocalName() + ".";

			if (xsdModNum == null) { xsdModNum = "null"; }
				
			// Keys take the form "<local name>.XSDModCount"; a missing mod number is stored as the
			// text "null".
			metaData.setProperty(localNamePrefix + MOD_NUM_SUFFIX, xsdModNum);
		}
	}
}
