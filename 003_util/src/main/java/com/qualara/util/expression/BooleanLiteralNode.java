package com.qualara.util.expression;

/**
 * Terminal literal holding one boolean; getValue and setValue convert it to and from text.
 */
public class BooleanLiteralNode implements LiteralNode, Cloneable
{
  private static final long serialVersionUID = 8294605500407647700L;

  private boolean fValue = false;
  
  
  /**
   * Constructor
   */
  public BooleanLiteralNode(boolean value)
  {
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
	// Yields "true" or "false", the same text setValue reads back.
	return new Boolean(fValue).toString();
  }

  /**
   * @param   value   The new value to set.
   * @see com.qualara.util.expression.LiteralNode#setValue(String)
   */
  public void setValue(String value)
  {
	// Only "true", in any case, gives true; null and any other text give false, never an error.
	fValue = Boolean.valueOf(value).booleanValue();
  }
  
  /**
   * @return Returns the value.
   */
  public boolean getNumericValue()
  {
	return fValue;
  }
  
  /**
   * @param   value   The value to set.
   */
  public void setNumericValue(boolean value)
  {
	fValue = value;
  }
  
  /**
   * Override the equals() implementation of Object.  Two boolean literal
   * nodes are the same if the boolean values they hold are the same.
   * 
   * @param   obj   The object to be compared with this node.
   * @return  boolean
   */
  public boolean equals(Object obj)
  {
    if(obj instanceof BooleanLiteralNode)
    {
      if(fValue == ((BooleanLiteralNode)obj).fValue)
    	return true;
      else
    	return false;
    }
    else
      return false;
  }
  
  /**
   * Equal nodes hold the same value, so they hash alike.
   */
  public int hashCode()
  {
    return Boolean.valueOf(fValue).hashCode();
  }
  
  /**
   * Returns a shallow copy of this node.
   * 
   * @return  Object  The clone associated to this node.
   */
  public Object clone() throws CloneNotSupportedException 
  {
	// The only field is a primitive, so the copy is fully independent.
	return super.clone();
  }
}
