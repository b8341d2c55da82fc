package com.torvevia.visualization.graphic;

import com.torvevia.visualization.common.exceptions.VisualizationInternalException;
import com.torvevia.visualization.util.xml.XmlException;
import com.torvevia.visualization.util.xml.XmlReader;

import java.io.Reader;

public abstract class BaseNode implements IGraphicNode{
	/**
	 * Shared zero-length array so callers can return "no children" without allocating.
	 */
	static final IGraphicNode[] EMPTY_ARRAY = new IGraphicNode[0];

	/* Parent of the node */
	private final IGraphicNode parent_;
	private final String id_;

	/**
	 * Constructor.
	 * 
	 * @param parent
	 *            parent of the node, can be null
	 * @param id
	 *            id of this node
	 */
	protected BaseNode(IGraphicNode parent, String id) {
		parent_ = parent;
		id_ = id;
	}

	@Override
	public IGraphicNode getParent() {
		return parent_;
	}

	@Override
	public final String getId() {
		return id_;
	}

	/**
	 * Init the settings from a {@link VisuTemplate} read from the reader.
	 */
	@Override
	public void initFromTemplate(Reader reader) {
		try {
			XmlReader xr = new XmlReader(reader);
			VisuTemplate vt = new VisuTemplate();
			// The template is fully parsed before any setting is applied, so a parse error leaves
			// this node untouched.
			vt.unmarshall(xr);
			this.initFromTemplate(vt);
		} catch (XmlException xe) {
			// The checked XML exception is rethrown unchecked to satisfy the interface signature.
			throw new VisualizationInternalException(xe);
		}
	}

	/**
	 * Checks that a VisuTemplate is valid.
	 */
	void checkValidTemplateFormat(VisuTemplate visuTemplate) {
		// A null template is a caller error; missing id, version or type are treated as internal
		// errors.
		if (visuTemplate == null) {
			throw new IllegalArgumentException("VisuTemplate cannot be null.");
		}
		if (visuTemplate.getId() == null) {
			throw new VisualizationInternalException("VisuTemplate ID cannot be null.");
		}
		if (visuTemplate.getVersion() == null) {
			throw new VisualizationInternalException("VisuTemplate version cannot be null.");
		}
		if (visuTemplate.getType() == null) {
			throw new VisualizationInternalException("VisuTemplate type cannot be null.");
		}
	}

	@Override
	public boolean isDefinition() {
		return false;
	}

	@Override
	@Deprecated
	public SettingsTree getTree(PropertyDefVisibilityType type) {
		// The visibility type is ignored; every node is shown.
		return getTree(PropertyFilter.FILTER_ALL);
	}

}
