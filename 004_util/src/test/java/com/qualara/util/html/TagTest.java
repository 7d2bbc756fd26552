/*
 * Checks how an HTML Tag tree renders, as a string and into a StringBuilder, StringBuffer or
 * Writer. The tests fix the exact layout: attribute quoting, tab-indented child lines ending in
 * CRLF, self-closing tags and bare attributes.
 */
package com.qualara.util.html;

import static org.junit.Assert.assertEquals;

import java.io.StringWriter;

import org.junit.Test;

public class TagTest
{
    @Test
    public void rendersNestedTagsWithAttributes()
    {
        Tag list = new Tag("ul");
        list.add("class", "menu");
        Tag item = new Tag("li", "first");
        item.add("value", 1);
        list.add(item);
        Tag link = new Tag("a", "home");
        link.addHref("/");
        list.add(link);

        // Each child gets a leading tab and a CRLF; the opening tag puts a space before '>', and
        // addHref writes the attribute name as HREF.
        assertEquals("<ul class=\"menu\" >"
                   + "\t<li value=\"1\" >first</li>\r\n"
                   + "\t<a HREF=\"/\" >home</a>\r\n"
                   + "</ul>\r\n", list.toString());

        StringBuilder builder = new StringBuilder("x");
        list.render(builder);
        // render appends to what the builder already holds.
        assertEquals("x" + list, builder.toString());
        StringBuffer buffer = new StringBuffer();
        list.render(buffer);
        assertEquals(list.toString(), buffer.toString());
    }

    @Test
    public void aTagWithoutBodyClosesItselfAndAnAttributeWithoutValueIsBare() throws Exception
    {
        Tag input = new Tag("input");
        input.add("checked", null);
        // A null value gives a bare attribute name, and a tag without a body closes itself with
        // "/>".
        assertEquals("<input checked/>\r\n", input.toString());

        StringWriter writer = new StringWriter();
        input.render(writer);
        assertEquals(input.toString(), writer.toString());
    }

    @Test
    public void rendersBodyToAWriter() throws Exception
    {
        Tag bold = new Tag("b", "text");
        bold.add("id", "x");
        StringWriter writer = new StringWriter();
        bold.render(writer);
        // Writer output differs from toString here: the CRLF comes after the body, and none
        // follows the closing tag.
        assertEquals("<b id=\"x\" >text\r\n</b>", writer.toString());
    }
}
