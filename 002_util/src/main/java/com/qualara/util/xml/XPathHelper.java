package com.qualara.util.xml;

import com.qualara.util.Copyright;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.logging.log4j.LogManager;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.DocumentType;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * Helper class providing support for XPath evaluation on XML documents
 */
@Copyright
public class XPathHelper {

	/** The xml document */
	protected Document m_document;
	/** The file (if loaded from a file) */
	private File m_file;
	/** The document builder factory */
	private final DocumentBuilderFactory m_dbFactory;

	/**
	 * Attempts to construct a {@code Document} object from a {@code File} object.
	 *
	 * @param file The file from which an attempt will be made to construct a {@code Document} object.
	 * @throws IOException If any attempt at an IO operation associated with {@link DocumentBuilder}
	 * fails.
	 * @throws SAXException If any parsing error occurs.
	 */
	public XPathHelper(File file) throws IOException, SAXException{
		this(file, false);
	}

	/**
	 * Attempts to construct a {@code Document} object from a {@code File} object.
	 *
	 * @param file The file from which an attempt will be made to construct a {@code Document} object.
	 * @param namespaceAware Whether parsing should be namespace-aware.
	 * @throws IOException If any attempt at an IO operation associated with {@link DocumentBuilder}
	 * fails.
	 * @throws SAXException If any parsing error occurs.
	 */
	public XPathHelper(File file, boolean namespaceAware) throws IOException, SAXException{
		// Namespace-aware parsing is needed for prefixed XPath expressions that are resolved
		// through a NamespaceContext.
		if(namespaceAware){
			m_dbFactory = DBFACTORY_NSAWARE;
		} else {
			m_dbFactory = DBFACTORY;
		}
		load(file);
	}

	/**
	 * Attempts to construct a {@code Document} object from an {@code InputStream} object.
	 *
	 * @param inputStream The stream from which an attempt will be made to construct a {@code Document} object.
	 * @throws IOException If any attempt at an IO operation associated with {@link DocumentBuilder} or
	 * {@code InputStream}
	 * fails.
	 * @throws SAXException If any parsing error occurs.
	 */
	public XPathHelper(InputStream inputStream) throws IOException, SAXException{
		this(inputStream, false);
	}

	/**
	 * Attempts to construct a {@code Document} object from an {@code InputStream} object.
	 *
	 * @param inputStream The stream from which an attempt will be made to construct a {@code Document} object.
	 * @param namespaceAware Whether parsing should be namespace-aware.
	 * @throws IOException If any attempt at an IO operation associated with {@link DocumentBuilder} or
	 * {@code InputStream}
	 * fails.
	 * @throws SAXException If any parsing error occurs.
	 */
	public XPathHelper(InputStream inputStream, boolean namespaceAware) throws IOException, SAXException{
		if(namespaceAware){
			m_dbFactory = DBFACTORY_NSAWARE;
		} else {
			m_dbFactory = DBFACTORY;
		}
		load(inputStream);
	}

	/**
	 * Construct an {@code XPathHelper} object from an existing Document.
	 *
	 * @param document The {@code Document} object from which this {@code XPathHelper} object
	 * should be created.
	 */
	public XPathHelper(Document document) {
		// The document is used as given, and m_file stays null, so save() without a file throws.
		// The non-aware factory only matters if a subclass later calls load().
		m_document = document;
		m_dbFactory = DBFACTORY;
	}

	/**
	 * Loads an XML document from the specified file.<br>
	 * All previously loaded document data is lost.<br>
	 * @param file the file to load
	 * @throws IOException if the specified file cannot be found.
	 */
	protected final void load(File file) throws IOException, SAXException{

		m_file = file;
		// m_file is set before parsing, so it points at this file even if the parse then fails.
		// The stream is closed whether or not the parse succeeds.
		try (InputStream inputStream = new FileInputStream(file)) {
			load(inputStream);
		}
	}

	/**
	 * Reads XML from a stream and loads it into the document.
	 * All previously loaded document data is lost.
	 *
	 * @param inputStream The input stream to parse.
	 * @throws IOException If reading the stream fails.
	 * @throws SAXException If any parsing errors occur.
	 */
	protected final void load( InputStream inputStream ) throws IOException, SAXException {
		// Each load replaces m_document completely; nothing from an earlier document is kept.
		InputSource inputSource = new InputSource(inputStream);
		DocumentBuilder parser;
		try {
			// These settings are written into the shared static factory, so they stay in effect
			// for every later parse by any instance that uses that factory. With DOCTYPE
			// declarations disallowed, such a document fails with SAXException.
			m_dbFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			m_dbFactory.setFeature(EXTERNAL_GENERAL_ENTITIES, false);
			m_dbFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		    m_dbFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_DTD, "");
		    m_dbFactory.setAttribute(XMLConstants.ACCESS_EXTERNAL_SCHEMA, "");
		    m_dbFactory.setExpandEntityReferences(false);
			parser = m_dbFactory.newDocumentBuilder();
		} catch(ParserConfigurationException e){
			// An unsupported feature surfaces as an unchecked IllegalStateException rather than
			// one of the declared exceptions.
			throw new IllegalStateException(e);
		}
		m_document = parser.parse(inputSource);
	}

	private void setFeature(DocumentBuilderFactory builder, String feature, boolean value) {
		try {
			builder.setFeature(feature, value);
		} catch (ParserConfigurationException e) {
			// It's not a problem, if an implementation doesn't support the feature
			LogManager.getLogger(getClass()).debug(feature + " is not supported");
		}
	}

	/**
	 * Returns the document type of the document, if any.
	 * @return The document type or {@code null} if no such information was supplied in the document.
	 */
	public DocumentType getDocumentType(){
		return m_document.getDoctype();
	}

	/**
	 * Returns the value of an Attr node or the value of the first Text Node child of an Element node
	 * specified by the given xpath expression.
	 *
	 * @param xpath the XPath expression to evaluate
	 * @return the value of the node specified by the XPath expression, or {@code null} if
	 * the XPath expression could not be evaluated or the resulting node does not have a nodeValue or
	 * textNode child.
	 */
	public String getNodeValue(String xpath){

		return getNodeValue(xpath, null);
	}

	/**
	 * Returns the value of an Attr node or the value of the first Text Node child of an Element node
	 * specified by the given xpath expression.
	 * @param xpath the XPath expression to evaluate
         * @param nsCtx the {@code NamespaceContext} containing prefix to name space mappings
	 * @return the value of the node specified by the XPath expression, or {@code null} if
	 * the XPath expression could not be evaluated.
         *
         * @see #getNodeValue(String)
	 */
	public String getNodeValue(String xpath, NamespaceContext nsCtx)
	{
		// A null node means either no match or an invalid expression; both yield null here.
		Node node = getNode(xpath, nsCtx);
		String val = null;

		if(node != null){
			val = node.getNodeValue();
			// Only the first child is read. For <a><b/>x</a> this gives null, because the first
			// child is an element. A node with no value and no children gives an empty string, not
			// null.
			if (val == null){
				if (node.hasChildNodes()){
					Node child = node.getFirstChild();
					val = child.getNodeValue();
				}else{
					val = new String();
				}
			}
		}
		return val;
	}

	/**
	 * Returns a {@code String[]} containing the value (or the value of the first child) of
	 * each {@code Node} matched by the supplied xpath expression; nodes without a value are skipped.
	 * @param xpath The XPath expression.
	 *
	 * @return The value of all nodes specified by the XPath expression, or {@code null} if
	 * the XPath expression could not be evaluated.
	 *
         * @see #getNodeValue(String)
	 */
	public String[] getNodeValues(String xpath){

		return getNodeValues(xpath, null);
	}

	/**
	 * Returns a {@code String[]} containing the value (or the value of the first child) of
	 * each {@code Node} matched by the supplied xpath expression; nodes without a value are skipped.
	 * @param xpath The XPath expression.
     * @param nsCtx the {@code NamespaceContext} containing prefix to name space mappings
	 *
	 * @return The value of all nodes specified by the XPath expression, or {@code null} if
	 * the XPath expression could not be evaluated.
	 *
         * @see #getNodeValue(String)
	 */
	public String[] getNodeValues(String xpath, NamespaceContext nsCtx)
	{
		ArrayList<String> values = new ArrayList<String>();
		try
		{
			 // A new XPath is made per call, so a namespace context set here never carries over to
			 // other calls.
			 XPath xp = XPATHFACTORY.newXPath();
			 if(nsCtx != null){
				xp.setNamespaceContext(nsCtx);
			 }
			 NodeList list =
				 (NodeList)xp.evaluate(xpath, m_document, XPathConstants.NODESET);
			 for(int i=0;i<list.getLength();i++){
				 Node next = list.item(i);
				 String nextValue = next.getNodeValue();
				 // Unlike getNodeValue, a childless node without a value is skipped instead of
				 // giving "". The array can therefore be shorter than the number of matches.
				 if(nextValue == null && next.hasChildNodes()){
					Node child = next.getFirstChild();
					nextValue = child.getNodeValue();
				 }
				 if (nextValue != null){
					values.add(nextValue);
				 }
			 }
			 // No match yields an empty array, while an invalid expression yields null.
			 return values.toArray(new String[values.size()]);
		}
		catch(XPathExpressionException e)
		{
			LogManager.getLogger(getClass())
			.debug("XPathHelper.getNode: invalid or missing xpath: \"" + xpath + "\"");
		}

		return null;
	}

	/**
	 * Set the value of an attribute node.
	 * @param xpath the XPath expression specifying the attribute
	 * @param value the new value
	 */
	public void setAttributeValue(String xpath, String value)
	{
		// The expression must select an attribute. No match gives a NullPointerException, and
		// another node type gives a ClassCastException.
		Attr node = (Attr)getNode(xpath);
		node.setValue(value);
	}

	/**
	 * Set the value of an element node.
	 * @param xpath the XPath expression specifying the element
	 * @param value the new value
	 */
	public void setElementValue(String xpath, String value)
	{
		// No match gives a NullPointerException from hasChildNodes.
		Node node = getNode(xpath);
		// Only the first child is changed and other children are left as they are. If that child
		// is an element, setNodeValue has no effect under DOM rules.
		if(node.hasChildNodes()){
			Node child = node.getFirstChild();
			child.setNodeValue(value);
		}
		else{
			Text textNode = m_document.createTextNode(value);
			node.appendChild(textNode);
		}

	}

	/**
	 * Returns the node specified by the given xpath expression.
	 * @param xpath the XPath expression to evaluate
	 * @return the node specified by the XPath expression, or {@code null} if
	 * the XPath expression could not be evaluated.
	 */
	public Node getNode(String xpath)
	{
		return getNode(xpath, null);
	}

	/**
	 * Returns the node specified by the given xpath expression.
	 * @param xpath the XPath expression to evaluate
         * @param nsCtx the {@code NamespaceContext} containing prefix to name space mappings
	 * @return the node specified by the XPath expression, or {@code null} if
	 * the XPath expression could not be evaluated.
	 */
	public Node getNode(String xpath, NamespaceContext nsCtx)
	{
		try
		{
			 XPath xp = XPATHFACTORY.newXPath();
			 if(nsCtx != null){
				xp.setNamespaceContext(nsCtx);
			 }
			 // NODE returns the first match in document order, or null when nothing matches.
			 return (Node)xp.evaluate(xpath, m_document, XPathConstants.NODE);
		}
		catch(XPathExpressionException e)
		{
			LogManager.getLogger(getClass())
			.debug("XPathHelper.getNode: invalid or missing xpath: \"" + xpath + "\"", e);
		}

		return null;
	}

	/**
	 * Returns the nodes specified by the given xpath expression.
	 * @param xpath the XPath expression to evaluate
	 * @return the node iterator specified by the XPath expression, or {@code null} if
	 * the XPath expression could not be evaluated.
         *
         * @deprecated {@link #getNodeList} should be used instead (which is 100% JAXP compliant)
	 */
    @Deprecated
	public NodeIterator getNodes(String xpath)
	{
		try
		{
			// Try the JDK-internal version of XPathAPI first; if it
			// can't be found, fall back to the legacy version.
			Class<?> xpathApiClass = null;
			try {
			  // Either class is looked up by name at run time; if neither is present, the
			  // resulting exception is caught below and null is returned.
			  xpathApiClass = Class.forName("com.sun.org.apache.xpath.internal.XPathAPI");
			} catch (Exception e) {
			  xpathApiClass = Class.forName("org.apache.xpath.XPathAPI");
			}

			Method method = xpathApiClass.getMethod("selectNodeIterator",
													new Class[] { Node.class,
																  String.class });

			// Static method, hence the null target.
			return (NodeIterator)method.invoke(null,
											   new Object[] { m_document,
															  xpath });
		}
		catch(Exception e)
		{
			LogManager.getLogger(getClass())
			.debug("XPathHelper.getNode: invalid or missing xpath: \"" + xpath + "\"", e);
		}

		return null;
	}

	/**
	 * Returns the nodes specified by the given xpath expression.
	 * @param xpath the XPath expression to evaluate
	 * @return the node list specified by the XPath expression, or {@code null} if
	 * the XPath expression could not be evaluated.
	 */
	public NodeList getNodeList(String xpath){

		return getNodeList(xpath, null);
	}

	/**
	 * Returns the nodes specified by the given xpath expression.
	 * @param xpath the XPath expression to evaluate
   * @param nsCtx the {@code NamespaceContext} containing prefix to name space mappings
	 * @return the node list specified by the XPath expression, or {@code null} if
	 * the XPath expression could not be evaluated.
	 */
	public NodeList getNodeList(String xpath, NamespaceContext nsCtx){
		NodeList nodes = null;
		try
		{
			 XPath xp = XPATHFACTORY.newXPath();
			 if(nsCtx != null){
				xp.setNamespaceContext(nsCtx);
			 }
			 // No match gives an empty NodeList; only an invalid expression gives null.
			 nodes = (NodeList)xp.evaluate(xpath, m_document, XPathConstants.NODESET);
		} catch(XPathExpressionException e)
		{
			LogManager.getLogger(getClass()).debug("XPathHelper.getNode: invalid or missing xpath: \"" + xpath + "\"");
		}
		return nodes;
	}

	/**
	 * Saves the document to its previously specified file.
	 * @throws IllegalStateException no file has been specified
	 * @throws TransformerException a transformation error occurred
	 */
	public void save() throws IOException, TransformerException
	{
		// m_file is only set by load(File), so this works only for instances built from a file.
		if(m_file == null)
			throw new IllegalStateException();

		save(m_file);
	}

	/**
	 * Saves the document to the named file.
	 * @throws TransformerException a transformation error occurred
	 */
	public void save(File file) throws IOException, TransformerException
	{
		// Closed here as well, for a transformation that fails before save closes it.
		try (OutputStream outputStream = new FileOutputStream(file)) {
			save(outputStream);
		}
	}

   /**
    * Outputs this document to the given stream.
    * @throws TransformerException a transformation error occurred
    */
	public void save(OutputStream outputStream) throws IOException, TransformerException
	{
		DOMSource src = new DOMSource(m_document);
		// The document is always written as UTF-8, regardless of the encoding it was read with.
		Writer out = new OutputStreamWriter(outputStream, "UTF-8");
		StreamResult dest = new StreamResult(out);

		TransformerFactory transformerFactory = TransformerFactory.newInstance();
		transformerFactory.newTransformer().transform(src, dest);

		// Closing the writer flushes the encoded bytes and also closes the caller's stream.
		out.close();
	}

	private void setFeature(TransformerFactory transformerFactory, String feature, boolean value) {
		try {
			transformerFactory.setFeature(feature, value);
		} catch (TransformerConfigurationException e) {
			// It's not a problem, if an implementation doesn't support the feature
			LogManager.getLogger(getClass()).debug(feature + " is not supported");
		}
	}


	/**
	 * Returns the underlying XMLDocument object.
	 */
	public Document getDocument()
	{
		return m_document;
	}

	/** The document builder factory used to parse the documents. */
	private static final DocumentBuilderFactory DBFACTORY;
	private static final DocumentBuilderFactory DBFACTORY_NSAWARE;
	private static final XPathFactory XPATHFACTORY;

	private static final String EXTERNAL_GENERAL_ENTITIES = "http://xml.org/sax/features/external-general-entities";

	static
	{
		// Both factories are non-validating and shared by all instances; only the second resolves
		// namespaces.
		DBFACTORY = DocumentBuilderFactory.newInstance();
		DBFACTORY.setValidating(false);

		DBFACTORY_NSAWARE = DocumentBuilderFactory.newInstance();
		DBFACTORY_NSAWARE.setValidating(false);
		DBFACTORY_NSAWARE.setNamespaceAware(true);

		// One factory for all instances; each query still creates its own XPath from it.
		XPATHFACTORY = XPathFactory.newInstance();
	}

	/**
	 * Very simple implementation of {@link javax.xml.namespace.NamespaceContext},
	 * that operate only on keyed data, given during this bean construction phase.
	 * Only {@link #getNamespaceURI(String)} is implemented.

	 * @see com.qualara.util.xml.XPathHelper
	 */
	public static final class SimpleNamespaceContext implements NamespaceContext {

		private final Map<String, String> prefixMap;

		/**
		 * Constructs Namespace context, that will operate on the given data.
		 *
		 * @param prefixMap Prefix to namespace mappings. The incoming data is copied,
		 * and does not affect the bean. Hence, changes to the incoming map
		 * can be introduced once constructed bean returns. Change of the incoming map
		 * has no effect whatsoever on the bean apart from the object state the bean was
		 * constructed with.
		 */
		public SimpleNamespaceContext(final Map<String, String> prefixMap) {

			if (prefixMap == null) {
				throw new NullPointerException();
			}
			// The map is copied, so later changes to the caller's map have no effect. An unmapped
			// prefix resolves to null.
			this.prefixMap = new HashMap<String, String>(prefixMap);
		}

		/**
		 * Returns namespace associated with the given prefix, if this namespace context was
		 * initialized with a mapping for it at construction time.
		 *
		 * @return Namespace URI that corresponds to the given prefix, or {@code null},
		 * if the given prefix was not maintained for this namespace context.
		 */
		@Override
		public String getNamespaceURI(final String prefix) {

			return this.prefixMap.get(prefix);
		}

		/**
		 * Reverse lookup, providing prefix associated with the given namespace URI.
		 *
		 * @throws UnsupportedOperationException This bean does operate only on Namespace
		 * URI to prefix mapping.
		 *
		 * @see javax.xml.namespace.NamespaceContext#getPrefix(String)
		 */
		@Override
		public String getPrefix(final String namespaceURI){

			// XPath evaluation needs only prefix-to-URI lookup, so reverse lookups are not
			// supported.
			throw new UnsupportedOperationException();
		}

		/**
		 * Listing all prefixes associated with the given namespace URI.
		 *
		 * @throws UnsupportedOperationException This bean does operate only on Namespace
		 * URI to prefix mapping.
		 *
		 * @see javax.xml.namespace.NamespaceContext#getPrefixes(String)
		 */
		@Override
		public Iterator getPrefixes(final String namespaceURI) {

			throw new UnsupportedOperationException();
		}
	}
}
