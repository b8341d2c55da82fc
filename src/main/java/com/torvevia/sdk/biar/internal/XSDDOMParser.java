/*
 * Turns XML Schema text into an XSDFile in several passes over the schema's top-level children. It
 * first reads the whole reader into a string, takes a modification number from an XSDProperties
 * comment, and then parses the text with a namespace-aware DOM. Imports are resolved through the
 * XSDManager before any type is read, and every named type is registered empty before any is
 * filled, so a type can refer to one declared later. m_filled ensures that types reached again
 * through resolveType are filled only once. Top-level elements are added last, after every named
 * type has been filled.
 */
package com.torvevia.sdk.biar.internal;

import com.torvevia.sdk.biar.exception.XSDException;
import com.dranetor.celib.properties.IDHelper;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Reads a plug-in XSD into an XSDFile. Named types become XSDTypes of the file; their elements,
 * attributes (as PluginMetaDataAttribute with their facets as constraints), enumeration items and
 * base types are taken over. Types of imported plug-in namespaces come from the XSDManager. An
 * import or type that cannot be found is kept as a message on the file
 * (XSDFile.throwUnresolvedExternMessages), unless the namespace is ignorable for this kind.
 */
class XSDDOMParser
{
    /**
     * Every schema construct is matched against this namespace; an import of this namespace itself
     * is skipped.
     */
    private static final String XS_NS = "http://www.w3.org/2001/XMLSchema";
    /**
     * Non-greedy with DOTALL, so the first XSDProperties comment is taken even when it spans
     * several lines, up to its first closing marker.
     */
    private static final Pattern XSD_PROPERTIES = Pattern.compile("<!--XSDProperties(.*?)-->", Pattern.DOTALL);
    private static final String MOD_NUM_KEY = "XSD_MODIFICATION_NUM";

    private final XSDVersion m_version;
    private final String m_specificKind;
    private final Reader m_reader;
    private final XSDManager m_xsdManager;

    private XSDFile m_file;
    /**
     * Imported files keyed by namespace URI; the map also serves as the duplicate check in
     * addImport.
     */
    private final Map<String, XSDFile> m_imports = new HashMap<String, XSDFile>();
    /**
     * Namespaces whose import failed but which may be missing for this version and kind; names
     * that their entry ignores resolve to null without a message.
     */
    private final Map<String, XSDIgnorableNamespace> m_ignorable = new HashMap<String, XSDIgnorableNamespace>();
    /**
     * Definition element of each named top-level type, kept so a type can be filled on demand when
     * it is first referenced.
     */
    private final Map<XSDType, Element> m_typeDefs = new HashMap<XSDType, Element>();
    /**
     * A type is added before it is filled, which stops endless recursion on types that refer to
     * themselves or to each other.
     */
    private final Set<XSDType> m_filled = new HashSet<XSDType>();

    XSDDOMParser(XSDVersion version, String specificKind, Reader reader, XSDManager xsdManager)
    {
        m_version = version;
        m_specificKind = specificKind;
        m_reader = reader;
        m_xsdManager = xsdManager;
    }

    XSDFile parseXSD() throws XSDException.XSDNotFound, XSDException.CESDKException,
        XSDException.InputOutputException, XSDException.XSDParsingException
    {
        // The text is kept whole because it is scanned twice: by the regex for the properties
        // comment, and by the DOM parser.
        String text = readAll();
        m_file = new XSDFile(m_specificKind, m_version);
        m_file.setXSDModNum(readModNum(text));

        Element schema;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            schema = factory.newDocumentBuilder().parse(new InputSource(new StringReader(text))).getDocumentElement();
        }
        catch (SAXException e)
        {
            throw new XSDException.XSDParsingException(e);
        }
        catch (ParserConfigurationException e)
        {
            throw new XSDException.XSDParsingException(e);
        }
        catch (IOException e)
        {
            throw new XSDException.InputOutputException(e);
        }

        String targetNS = schema.getAttribute("targetNamespace");
        m_file.setNameSpace(targetNS);
        // Uses the prefix of an xmlns declaration bound to the target namespace, or else the kind
        // in lower case.
        m_file.setPreferredPrefix(findPrefix(schema, targetNS));

        // First pass: imports must be loaded before types are filled, because resolveType looks
        // into m_imports.
        for (Element child = firstChild(schema); child != null; child = nextSibling(child))
        {
            if (isXS(child, "import"))
            {
                addImport(child.getAttribute("namespace"));
            }
        }
        // Second pass: registers types without content, so forward references resolve through
        // lookupTypeInfo.
        for (Element child = firstChild(schema); child != null; child = nextSibling(child))
        {
            if ((isXS(child, "complexType") || isXS(child, "simpleType")) && child.hasAttribute("name"))
            {
                XSDType type = new XSDType(m_file, child.getAttribute("name"));
                m_file.addType(type);
                m_typeDefs.put(type, child);
            }
        }
        // Iterates over a snapshot of the registered types; fill skips any type already filled as
        // a dependency of an earlier one.
        for (XSDType type : m_typeDefs.keySet().toArray(new XSDType[0]))
        {
            fill(type);
        }
        // Last pass: an element whose type cannot be resolved comes back as null and is left out.
        for (Element child = firstChild(schema); child != null; child = nextSibling(child))
        {
            if (isXS(child, "element"))
            {
                XSDElement element = createElement(null, child);
                if (element != null)
                {
                    m_file.addElement(element);
                }
            }
        }
        return m_file;
    }

    private String readAll() throws XSDException.InputOutputException
    {
        StringBuilder text = new StringBuilder();
        char[] buf = new char[8192];
        try
        {
            try
            {
                // Reads in chunks of 8192 characters until read reports end of stream.
                for (int n; (n = m_reader.read(buf)) > 0;)
                {
                    text.append(buf, 0, n);
                }
            }
            finally
            {
                // The reader is closed even when reading fails, and a failing close is reported
                // like a read error.
                m_reader.close();
            }
        }
        catch (IOException e)
        {
            throw new XSDException.InputOutputException(e);
        }
        return text.toString();
    }

    /**
     * The XSDProperties comment holds one key=value per line; "//" starts a comment.
     */
    private static String readModNum(String text)
    {
        // Example: a comment holding the line "XSD_MODIFICATION_NUM = 12 // note" is cut at //,
        // split at '=', and yields "12". The method returns null when there is no such comment or
        // key.
        Matcher m = XSD_PROPERTIES.matcher(text);
        if (m.find())
        {
            for (String line : m.group(1).split("\r?\n"))
            {
                int comment = line.indexOf("//");
                if (comment >= 0)
                {
                    line = line.substring(0, comment);
                }
                int eq = line.indexOf('=');
                // eq > 0 skips lines without '=' and lines whose key is empty.
                if (eq > 0 && MOD_NUM_KEY.equals(line.substring(0, eq).trim()))
                {
                    return line.substring(eq + 1).trim();
                }
            }
        }
        return null;
    }

    private String findPrefix(Element schema, String nameSpace)
    {
        NamedNodeMap attrs = schema.getAttributes();
        for (int i = 0; i < attrs.getLength(); i++)
        {
            Attr attr = (Attr) attrs.item(i);
            if (attr.getName().startsWith("xmlns:") && attr.getValue().equals(nameSpace))
            {
                // Strips the six characters of "xmlns:", so xmlns:foo gives foo; the first
                // matching declaration wins.
                return attr.getName().substring(6);
            }
        }
        return m_specificKind.toLowerCase(java.util.Locale.ENGLISH);
    }

    private void addImport(String nameSpace) throws XSDException.CESDKException,
        XSDException.InputOutputException, XSDException.XSDParsingException
    {
        // The XML Schema namespace itself and repeated namespaces are skipped.
        if (XS_NS.equals(nameSpace) || m_imports.containsKey(nameSpace))
        {
            return;
        }
        PluginNameSpaceURI uri;
        try
        {
            // A namespace not in plug-in URI form is handled like an unknown kind or an XSD that
            // cannot be found: as a missing import, not an error.
            uri = new PluginNameSpaceURI(nameSpace);
        }
        catch (XSDException.NameSpaceURIFormatException e)
        {
            missingImport(nameSpace);
            return;
        }
        try
        {
            m_imports.put(nameSpace, m_xsdManager.getPluginXSD(uri.getPluginKind(), uri.getPluginVersion()));
        }
        catch (XSDException.UnknownKindException e)
        {
            missingImport(nameSpace);
        }
        catch (XSDException.XSDNotFound e)
        {
            missingImport(nameSpace);
        }
    }

    private void missingImport(String nameSpace)
    {
        // A missing import is recorded as unresolved only when no ignorable entry exists for this
        // version, kind and namespace.
        XSDIgnorableNamespace ignorable = XSDIgnorableNamespace.getIgnorableNamespace(m_version, m_specificKind, nameSpace);
        if (ignorable != null)
        {
            m_ignorable.put(nameSpace, ignorable);
        }
        else
        {
            m_file.addUnresolvedExtern("import " + nameSpace);
        }
    }

    private void fill(XSDType type) throws XSDException.XSDParsingException
    {
        // add returns false for a type already in the set, so each type is filled at most once,
        // even when it is reached again through resolveType.
        if (!m_filled.add(type))
        {
            return;
        }
        fill(type, m_typeDefs.get(type));
    }

    /**
     * Fills a type from its complexType or simpleType definition. Own attributes and enumeration
     * items go in before the base type is set, as XSDType.setBaseType requires.
     */
    private void fill(XSDType type, Element def) throws XSDException.XSDParsingException
    {
        Element body = def;
        XSDType base = null;
        XSDType.DerivationType derivation = null;
        // A complexType is a container unless simpleContent is found below.
        boolean container = isXS(def, "complexType");

        for (Element child = firstChild(def); child != null; child = nextSibling(child))
        {
            // If several such children occur, the last one found sets body, base and derivation.
            if (isXS(child, "simpleContent") || isXS(child, "complexContent") || isXS(child, "restriction"))
            {
                if (isXS(child, "simpleContent"))
                {
                    container = false;
                }
                // A bare restriction, as in a simpleType, is its own derivation; under
                // simpleContent or complexContent, the first restriction or extension child is
                // used.
                Element deriv = isXS(child, "restriction") ? child : firstChild(child);
                while (deriv != null && !isXS(deriv, "restriction") && !isXS(deriv, "extension"))
                {
                    deriv = nextSibling(deriv);
                }
                if (deriv != null)
                {
                    // Content is then read from inside the restriction or extension, not from the
                    // type element.
                    body = deriv;
                    derivation = isXS(deriv, "extension") ? XSDType.DerivationType.EXTENSION : XSDType.DerivationType.RESTRICTION;
                    if (deriv.hasAttribute("base"))
                    {
                        // resolveType may fill the base first; a base that cannot be resolved
                        // stays null, and then no base is set.
                        base = resolveType(deriv, deriv.getAttribute("base"));
                    }
                }
            }
        }
        type.setContainer(container);
        readContent(type, body);
        if (base != null)
        {
            type.setBaseType(base, derivation);
        }
    }

    private void readContent(XSDType type, Element body) throws XSDException.XSDParsingException
    {
        for (Element child = firstChild(body); child != null; child = nextSibling(child))
        {
            if (isXS(child, "sequence") || isXS(child, "all") || isXS(child, "choice"))
            {
                // Model groups are flattened: their elements and attributes go directly onto the
                // type, and the nesting is dropped.
                readContent(type, child);
            }
            else if (isXS(child, "element"))
            {
                XSDElement element = createElement(type, child);
                if (element != null)
                {
                    type.addElement(element);
                }
            }
            else if (isXS(child, "attribute") && child.hasAttribute("name"))
            {
                PluginMetaDataAttribute attr = new PluginMetaDataAttribute();
                attr.setName(child.getAttribute("name"));
                attr.setType(child.getAttribute("type"));
                NamedNodeMap facets = child.getAttributes();
                for (int i = 0; i < facets.getLength(); i++)
                {
                    Attr facet = (Attr) facets.item(i);
                    // Uses the local name when the parser supplies one, and otherwise the full
                    // attribute name.
                    String name = facet.getLocalName() == null ? facet.getName() : facet.getLocalName();
                    // Every unprefixed attribute other than name and type becomes a constraint
                    // keyed by its ID; for example, default="x" gives the ID of default with value
                    // "x".
                    if (!name.equals("name") && !name.equals("type") && facet.getNamespaceURI() == null)
                    {
                        attr.addConstraint(IDHelper.nameToID(name), facet.getValue());
                    }
                }
                type.addAttribute(IDHelper.nameToID(attr.getName()), attr);
            }
            else if (isXS(child, "enumeration"))
            {
                String value = child.getAttribute("value");
                // An explicit ID attribute numbers the enumeration item; without one, the
                // single-argument form is used.
                if (child.hasAttribute(Constants.Attribute.ID))
                {
                    type.addEnumItem(value, Integer.parseInt(child.getAttribute(Constants.Attribute.ID)));
                }
                else
                {
                    type.addEnumItem(value);
                }
            }
        }
    }

    /**
     * Makes the element of a declaration: its name (or the referenced element's), its type (named
     * or inline) and its occurrences. Returns null when its type is unknown.
     */
    private XSDElement createElement(XSDType declaringType, Element def) throws XSDException.XSDParsingException
    {
        String name = def.getAttribute("name");
        String typeName = def.hasAttribute("type") ? def.getAttribute("type") : null;
        if (def.hasAttribute("ref"))
        {
            // A ref takes its name from the referenced local name and its type from the referenced
            // element; the declaration's own name and type attributes are not used.
            name = new QualifiedName(def.getAttribute("ref")).getLocalName();
            XSDElement target = m_file.lookupElement(name);
            if (target == null)
            {
                // Top-level elements are only added to the file in the last pass, so the
                // referenced declaration is searched in the schema and built again.
                target = findTopElement(def, name);
            }
            if (target == null)
            {
                // An unresolved ref is recorded, and the element is left out.
                m_file.addUnresolvedExtern("element " + def.getAttribute("ref"));
                return null;
            }
            XSDElement ref = new XSDElement(declaringType, m_file, name);
            ref.setType(target.getType());
            setOccurs(ref, def);
            return ref;
        }

        XSDType type = null;
        if (typeName != null)
        {
            type = resolveType(def, typeName);
            if (type == null)
            {
                // A named type that cannot be resolved drops the element; resolveType has already
                // recorded it unless its namespace is ignorable.
                return null;
            }
        }
        else
        {
            // An inline anonymous type is created without a name, filled at once and not
            // registered in the file; if several appear, the last one wins.
            for (Element child = firstChild(def); child != null; child = nextSibling(child))
            {
                if (isXS(child, "complexType") || isXS(child, "simpleType"))
                {
                    type = new XSDType(m_file, null);
                    fill(type, child);
                }
            }
            if (type == null)
            {
                // An element with no type attribute and no inline type is a string element.
                type = XSDType.STRING;
            }
        }
        XSDElement element = new XSDElement(declaringType, m_file, name);
        element.setType(type);
        setOccurs(element, def);
        return element;
    }

    private XSDElement findTopElement(Element context, String name) throws XSDException.XSDParsingException
    {
        Element schema = context.getOwnerDocument().getDocumentElement();
        for (Element child = firstChild(schema); child != null; child = nextSibling(child))
        {
            if (isXS(child, "element") && name.equals(child.getAttribute("name")))
            {
                return createElement(null, child);
            }
        }
        return null;
    }

    private static void setOccurs(XSDElement element, Element def)
    {
        // minOccurs is 1 when absent.
        int min = def.hasAttribute("minOccurs") ? Integer.parseInt(def.getAttribute("minOccurs")) : 1;
        String maxText = def.getAttribute("maxOccurs");
        // maxOccurs is 1 when absent, -1 for "unbounded", and otherwise the number; maxOccurs="5"
        // gives 5.
        int max = maxText.length() == 0 ? 1 : "unbounded".equals(maxText) ? -1 : Integer.parseInt(maxText);
        element.setOccurs(min, max);
    }

    /**
     * Resolves a qualified type name written in the XSD: a built-in XML Schema type, a type of this
     * file, or a type of an imported plug-in XSD.
     */
    private XSDType resolveType(Element context, String qualifiedName) throws XSDException.XSDParsingException
    {
        QualifiedName qName = new QualifiedName(qualifiedName);
        String prefix = qName.getPrefix();
        // An empty or missing prefix looks up the default namespace; an undeclared prefix gives
        // null, which is then handled like an unqualified name.
        String nameSpace = context.lookupNamespaceURI(prefix == null || prefix.length() == 0 ? null : prefix);
        String localName = qName.getLocalName();

        if (XS_NS.equals(nameSpace))
        {
            // Names in the XML Schema namespace are mapped by builtIn.
            return builtIn(localName);
        }
        // Unqualified names and names in the target namespace look in this file first; a local
        // type is filled before it is returned, so its content is complete.
        if (nameSpace == null || nameSpace.equals(m_file.getNameSpace()))
        {
            XSDType local = m_file.lookupTypeInfo(localName);
            if (local != null)
            {
                fill(local);
                return local;
            }
        }
        // A type that an ignorable namespace's entry ignores resolves to null without being
        // recorded.
        if (nameSpace != null && m_ignorable.containsKey(nameSpace) && m_ignorable.get(nameSpace).isTypeIgnored(localName))
        {
            return null;
        }
        XSDFile imported = nameSpace == null ? null : m_imports.get(nameSpace);
        XSDType type = imported == null ? null : imported.lookupTypeInfo(localName);
        // An unqualified name not found locally is searched in every imported file; the first hit,
        // in the map's iteration order, wins.
        if (type == null && nameSpace == null)
        {
            for (XSDFile other : m_imports.values())
            {
                if ((type = other.lookupTypeInfo(localName)) != null)
                {
                    break;
                }
            }
        }
        // Recorded as unresolved unless the namespace is an ignorable one.
        if (type == null && (nameSpace == null || !m_ignorable.containsKey(nameSpace)))
        {
            m_file.addUnresolvedExtern("type " + qualifiedName);
        }
        return type;
    }

    private static XSDType builtIn(String localName)
    {
        // Matched by local name; the first match wins, and any other name, such as decimal, falls
        // back to STRING.
        XSDType[] types = { XSDType.BOOLEAN, XSDType.DATETIME, XSDType.DOUBLE, XSDType.INTEGER, XSDType.LONG,
            XSDType.SHORT, XSDType.STRING, XSDType.BASE64BINARY };
        for (XSDType type : types)
        {
            if (type.getLocalName().equals(localName))
            {
                return type;
            }
        }
        return XSDType.STRING;
    }

    private static boolean isXS(Node node, String localName)
    {
        // Matches by namespace and local name, so the prefix used in the document does not matter.
        return XS_NS.equals(node.getNamespaceURI()) && localName.equals(node.getLocalName());
    }

    private static Element firstChild(Node node)
    {
        Node child = node.getFirstChild();
        // Skips text, comments and other non-element nodes; returns null when there is no element
        // child.
        while (child != null && !(child instanceof Element))
        {
            child = child.getNextSibling();
        }
        return (Element) child;
    }

    private static Element nextSibling(Node node)
    {
        Node next = node.getNextSibling();
        while (next != null && !(next instanceof Element))
        {
            next = next.getNextSibling();
        }
        return (Element) next;
    }
}
