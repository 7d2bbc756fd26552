package com.qualara.util.expression;

import java.util.Objects;

public class StringLiteralNode implements LiteralNode, Cloneable 
{
  private static final long serialVersionUID = -3284220970386436729L;

  private String fValue = null;
  
  
  /**
   * Constructor
   * 
   * @param value   The string value of the node.
   */
  public StringLiteralNode(String value)
  {
	// Null is accepted and returned unchanged by getValue.
	fValue = value;
  }
  
  
  /**
   * Implementing interface Node implies that this node
   * supports the NodeVisitor pattern.  
   * 
   * @param   visitor      The Visitor to visit each of the nodes.
   */
  public void visit(NodeVisitor visitor)
  {
  	// Please note:  there is no literal support for this operation because
	//   there are no children to iterate.
	return;
  }


  /**
   * @return Returns the value.
   * @see com.qualara.util.expression.LiteralNode#getValue()
   */
  public String getValue() 
  {
	return fValue;
  }

  /**
   * @param   value   The new value to set.
   * @see com.qualara.util.expression.LiteralNode#setValue(String)
   */
  public void setValue(final String value)
  {
	fValue = value;
  }
  
  /**
   * Override the equals() implementation of Object.  Two string literal
   * nodes are the same if the strings they hold are the same.
   * 
   * @param   obj   The object to be compared with this node.
   * @return  boolean
   */
  public boolean equals(Object obj)
  {
    if(obj instanceof StringLiteralNode)
    {
      // Two null values are equal. Comparison is exact and case-sensitive, and only
      // StringLiteralNode instances match, so "true" never equals a BooleanLiteralNode.
      if(Objects.equals(fValue, ((StringLiteralNode)obj).fValue))
    	return true;
      else
    	return false;
    }
    else
      return false;
  }
  
  /**
   * Equal nodes hold the same string, so they hash alike.
   */
  public int hashCode()
  {
    return Objects.hashCode(fValue);
  }
  
  /**
   * Returns a shallow copy of this node.
   * 
   * @return  Object  The clone associated to this node.
   */
  public Object clone() throws CloneNotSupportedException 
  {
	// Strings are immutable, so sharing the value makes the copy independent.
	return super.clone();
  }
}
