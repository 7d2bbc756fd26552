/*
 * Tests XPathHelper, which loads an XML document from a file, a stream or an existing DOM document
 * and reads or changes it by XPath expressions. Each test gets a fresh config.xml in a temporary
 * folder, so saving in one test never affects another. The tests cover text and attribute values,
 * node lists and iterators, prefixes resolved through SimpleNamespaceContext, saving to the source
 * file or to a stream, and refusal of documents that declare a DOCTYPE.
 */
package com.qualara.util.xml;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import javax.xml.namespace.NamespaceContext;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.w3c.dom.Node;
import org.w3c.dom.traversal.NodeIterator;
import org.xml.sax.SAXException;

public class XPathHelperTest
{
    /**
     * Two item elements with text, an empty element, and a mixed element whose first child is the
     * element b; the last two give the empty-string and null cases.
     */
    private static final String CONFIG =
        "<config version=\"1\"><item name=\"a\">x</item><item name=\"b\">y</item><empty/><mixed><b/>text</mixed></config>";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private File file;

    @Before
    public void writeConfig() throws Exception
    {
        file = folder.newFile("config.xml");
        Files.write(file.toPath(), CONFIG.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Encodes the text as UTF-8 bytes; namespaceAware decides whether prefixed names in
     * expressions can match.
     */
    private static XPathHelper parse(String xml, boolean namespaceAware) throws Exception
    {
        return new XPathHelper(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)), namespaceAware);
    }

    @Test
    public void readsChangesAndSavesADocumentFile() throws Exception
    {
        // Built from a File, the helper keeps the file so that save() with no argument writes back
        // to it.
        XPathHelper helper = new XPathHelper(file);
        assertEquals("1", helper.getNodeValue("/config/@version"));
        assertEquals("y", helper.getNodeValue("/config/item[@name='b']"));

        helper.setAttributeValue("/config/@version", "2");
        // item[1] is the first item, x, since XPath positions start at 1; empty has no text yet,
        // and the reload shows that setting it must add the text.
        helper.setElementValue("/config/item[1]", "changed");
        helper.setElementValue("/config/empty", "filled");
        helper.save();

        XPathHelper reloaded = new XPathHelper(file);
        assertEquals("2", reloaded.getNodeValue("/config/@version"));
        assertArrayEquals(new String[] { "changed", "y" }, reloaded.getNodeValues("/config/item"));
        assertEquals("filled", reloaded.getNodeValue("/config/empty"));
    }

    @Test
    public void readsValuesNodesAndNodeLists() throws Exception
    {
        XPathHelper helper = new XPathHelper(file, false);

        // An element with no children gives the empty string, while mixed, whose first child is
        // the element b, gives null, as does a path with no match.
        assertEquals("", helper.getNodeValue("/config/empty"));
        assertNull(helper.getNodeValue("/config/mixed"));
        assertNull(helper.getNodeValue("/config/missing"));
        // The union selects both items and the empty element, yet the expected array holds only x
        // and y, so the empty element adds no entry.
        assertArrayEquals(new String[] { "x", "y" }, helper.getNodeValues("/config/item | /config/empty"));
        // No matches give an empty array, whereas an invalid expression gives null in a later
        // test.
        assertArrayEquals(new String[0], helper.getNodeValues("/config/missing"));

        Node item = helper.getNode("/config/item[2]");
        assertEquals("b", item.getAttributes().getNamedItem("name").getNodeValue());
        assertEquals(2, helper.getNodeList("/config/item").getLength());
        assertEquals(0, helper.getNodeList("/config/missing").getLength());
        assertSame(helper.getDocument(), item.getOwnerDocument());
        // The fixture has no DOCTYPE, so there is no document type node.
        assertNull(helper.getDocumentType());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void getNodesIteratesTheMatches() throws Exception
    {
        // The expression selects attribute nodes, which the iterator returns in document order,
        // then null once exhausted.
        NodeIterator nodes = new XPathHelper(file).getNodes("/config/item/@name");
        assertEquals("a", nodes.nextNode().getNodeValue());
        assertEquals("b", nodes.nextNode().getNodeValue());
        assertNull(nodes.nextNode());
    }

    @Test
    @SuppressWarnings("deprecation")
    public void anInvalidExpressionGivesNull() throws Exception
    {
        XPathHelper helper = new XPathHelper(file);
        // An unclosed predicate; each reader is expected to return null instead of throwing.
        String invalid = "/config/[";
        assertNull(helper.getNode(invalid));
        assertNull(helper.getNodeValue(invalid));
        assertNull(helper.getNodeValues(invalid));
        assertNull(helper.getNodeList(invalid));
        assertNull(helper.getNodes(invalid));
    }

    @Test
    public void readsNamespacesThroughASimpleNamespaceContext() throws Exception
    {
        String xml = "<p:root xmlns:p=\"urn:p\"><p:a>one</p:a><a>two</a></p:root>";
        // Maps the prefix q to urn:p, while the document uses p, so matching has to go by
        // namespace URI rather than prefix.
        NamespaceContext context = new XPathHelper.SimpleNamespaceContext(Collections.singletonMap("q", "urn:p"));

        XPathHelper aware = parse(xml, true);
        assertEquals("one", aware.getNodeValue("/q:root/q:a", context));
        // The unprefixed a in the document has no namespace, so it matches an unprefixed a in the
        // expression, not q:a.
        assertArrayEquals(new String[] { "two" }, aware.getNodeValues("/q:root/a", context));
        assertEquals(1, aware.getNodeList("/q:root/*[local-name()='a' and namespace-uri()='urn:p']", context).getLength());
        assertEquals("one", aware.getNode("//q:a", context).getTextContent());

        // Parsed without namespace awareness, the same expression finds nothing and gives null.
        assertNull(parse(xml, false).getNodeValue("/q:root/q:a", context));
    }

    @Test
    public void savesToAStreamInUtf8() throws Exception
    {
        // Built from a DOM document rather than a file, this helper has no file to write to, so
        // save() without a stream must throw IllegalStateException.
        XPathHelper helper = new XPathHelper(new XPathHelper(file).getDocument());
        helper.setElementValue("/config/item[1]", "gr\u00fc\u00df");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        helper.save(out);

        // The umlaut and sharp s must survive writing and decoding as UTF-8.
        assertEquals("gr\u00fc\u00df", parse(new String(out.toByteArray(), StandardCharsets.UTF_8), false).getNodeValue("/config/item[1]"));
        try
        {
            helper.save();
            fail();
        }
        catch (IllegalStateException expected)
        {
        }
    }

    @Test
    public void aDocumentWithADoctypeIsRefused() throws Exception
    {
        try
        {
            // An internal subset declaring an entity; parsing must fail with SAXException.
            parse("<!DOCTYPE config [<!ENTITY e \"x\">]><config>&e;</config>", false);
            fail();
        }
        catch (SAXException expected)
        {
        }
    }
}
