package com.qualara.util.html;

import com.qualara.util.Copyright;

import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

/**
 * Representation of an HTML tag.
 */
@Copyright ("\r\n" +
            "\r\n" +
            "Licensed Materials - Property of Example Corp\r\n" +
            "\r\n" +
            "Example Products: Collaboration and Deployment Services\r\n" +
            "\r\n" +
            "© Copyright Example Corp. 2000, 2011\r\n" +
            "\r\n" +
            "US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\n" +
            "Schedule Contract with Example Corp.\r\n" +
            "\r\n")
public class Tag
{
   /**
    * Tag name
    */
   private String m_tagname;

   /**
    * List of attributes
    */
   private List<Attribute> m_attributes;

   /**
    * Content inside this tag.
    */
   private StringBuilder m_bodyText = new StringBuilder();

   /**
    * Nesting level of this element in the XML hierarchy.
    */
   private int m_nestLevel;

   /**
    * HREF word.
    */
   private static final String HREF = "HREF";

   /**
    * Constructor.
    *
    * @param   tagName the name of this tag element.
    */
   public Tag(String tagName)
   {
      m_tagname = tagName;
   }

   /**
    * Constructor.
    *
    * @param   tagName the name of this tag element.
    * @param   text text content
    */
   public Tag(String tagName, String text)
   {
      this(tagName);
      add(text);
   }

   /**
    * Add a tag as text of this tag.
    *
    * @param hTag a tag element.
    */
   public final void add(Tag hTag)
   {
      hTag.nest(m_nestLevel);
      hTag.render(m_bodyText);
   }

   /**
    * Add a href attribute.
    *
    * @param text href attribute value to add.
    */
   public final void addHref(String text)
   {
      add(HREF, text);
   }

   /**
    * Nest level of content on hierarchy.
    *
    * @param parentNestLevel the nesting level of the parent tag.
    */
   private void nest(int parentNestLevel)
   {
      m_nestLevel = parentNestLevel + 1;
   }

   /**
    * Add body text.
    *
    * @param text string to append to the body text.
    */
   public final void add(String text)
   {
      m_bodyText.append(text);
   }

   /**
    * Add attribute.
    *
    * @param attributeName name of the attribute.
    * @param value value of this attribute.
    */
   public final void add(String attributeName, String value)
   {
      if (m_attributes == null)
         m_attributes = new ArrayList<Attribute>();

      m_attributes.add(new Attribute(attributeName, value));
   }

   /**
    * Add attribute.
    *
    * @param attributeName name of the attribute.
    * @param value value of this attribute.
    */
   public final void add(String attributeName, int value)
   {
      add(attributeName, String.valueOf(value));
   }

   /**
    * Add this element hierarchy to the referred writer.
    *
    * @param out  output writer to add this element content
    * @throws IOException if an I/O error occurs
    */
   public final void render(Writer out)
      throws IOException
   {
      // Add nesting and start tag into the writer.
      tabNesting(out);
      out.write("<");
      out.write(m_tagname);

      // Iterate over m_attributes list and append each to the writer.
      if (m_attributes != null)
      {
         for (Attribute attribute : m_attributes)
         {
            out.write(' ');
            out.write(attribute.toString());
         }
      }

      // Check for body text for this tag.
      if (m_bodyText.length() > 0)
      {
         // This tag have body text. End this tag and add body text and end tag.
         out.write('>');
         out.write(m_bodyText.toString());
         out.write("\r\n");
         out.write("</");
         out.write(m_tagname);
         out.write('>');
      }
      else
      {
         // Tag does not have body text end with a slash.
         out.write("/>");
         out.write("\r\n");
      }
   }

   /**
    * Convert to a string.
    *
    * @return string for this tag.
    */
   @Override
   public String toString()
   {
      StringBuilder stringBuffer = new StringBuilder();
      render(stringBuffer);
      return stringBuffer.toString();
   }

   /**
    * Append this string to hierarchy writer.
    *
    * @param   out  string buffer to render this element.
    */
   public final void render(StringBuffer out)
   {
      StringBuilder buffer = new StringBuilder();
      render(buffer);
      out.append(buffer.toString());
   }

   /**
    * Append this string to hierarchy writer.
    *
    * @param   out  string buffer to render this element.
    */
   public final void render(StringBuilder out)
   {
      // Add nesting and start tag into the writer.
      tabNesting(out);
      out.append("<");
      out.append(m_tagname);

      // Iterate over m_attributes list and append each to the writer.
      if (m_attributes != null)
      {
         for (Attribute attribute : m_attributes)
         {
            out.append(' ');
            out.append(attribute.toString());
         }
      }

      // Check for body text for this tag.
      if (m_bodyText.length() > 0)
      {
         // This tag have body text. End this tag and add body text and end tag.
         out.append('>');
         out.append(m_bodyText.toString());
         out.append("</");
         out.append(m_tagname);
         out.append('>');
         out.append("\r\n");
      }
      else
      {
         // Tag does not have body text end with a slash.
         out.append("/>");
         out.append("\r\n");
      }
   }

   /**
    * Add nesting for content.
    *
    * @param  out      output string builder for the nesting.
    */
   private void tabNesting(StringBuilder out)
   {
      for (int iNestLevel = 0; iNestLevel < m_nestLevel; iNestLevel++)
         out.append('\t');
   }

   /**
    * Add nesting for content to writer.
    *
    * @param  out     output writer for the nesting.
    * @throws IOException if occurs
    */
   private void tabNesting(Writer out)
      throws IOException
   {
      for (int iNestLevel = 0; iNestLevel < m_nestLevel; iNestLevel++)
         out.write('\t');
   }
}
