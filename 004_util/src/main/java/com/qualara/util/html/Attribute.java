package com.qualara.util.html;

/**
 * Representation of an HTML attribute.
 */
class Attribute
{
   private String m_name;
   private String m_value;

   /**
    * Constructor.
    *
    * @param name Attribute name to be contructed.
    * @param value Value for the attribute to be contructed, may be <code>null</code>.
    */
   public Attribute(String name, String value)
   {
      m_name = name;
      m_value = value;
   }

   /**
    * This method returns the string form of the attribute.
    *
    * @return the string that contains attribute name and value.
    */
   @Override
   public final String toString()
   {
      final StringBuilder result = new StringBuilder();
      result.append(m_name);
      if (m_value != null)
      {
         result.append("=\"");
         result.append(m_value);
         result.append("\" ");
      }
      return result.toString();
   }
}
