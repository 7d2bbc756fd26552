package com.qualara.util.expression;

public class NumericLiteralNode implements LiteralNode, Cloneable
{
  private static final long serialVersionUID = -1427915305082958473L;

  /**
   * NaN is only the field default; the constructor always overwrites it.
   */
  private double fValue = Double.NaN;
  
  
  /**
   * Constructor
   */
  public NumericLiteralNode(double value)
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
	// Double.toString is used, so 3 becomes "3.0" and NaN becomes "NaN".
	return Double.toString(fValue);
  }

  /**
   * @param   value   The new value to set.
   * @see com.qualara.util.expression.LiteralNode#setValue(String)
   */
  public void setValue(final String value)
  {
	// Unparseable text throws NumberFormatException and null throws NullPointerException; either
	// way the old value is kept.
	fValue = new Double(value).doubleValue();
  }
  
  /**
   * @return Returns the value.
   */
  public double getNumericValue()
  {
	return fValue;
  }
  
  /**
   * @param   value   The value to set.
   */
  public void setNumericValue(double value)
  {
	fValue = value;
  }
  
  /**
   * Override the equals() implementation of Object.  Two numeric literal
   * nodes are the same if the double values they hold are the same.
   * 
   * @param   obj   The object to be compared with this node.
   * @return  boolean
   */
  public boolean equals(Object obj)
  {
    if(obj instanceof NumericLiteralNode)
    {
      // Uses ==, so two NaN nodes are never equal while 0.0 equals -0.0.
      if(fValue == ((NumericLiteralNode)obj).fValue)
    	return true;
      else
    	return false;
    }
    else
      return false;
  }
  
  /**
   * Equal nodes hold the same value, so they hash alike; 0.0 and -0.0 are equal and share 0.
   */
  public int hashCode()
  {
    return (fValue == 0.0) ? 0 : Double.valueOf(fValue).hashCode();
  }
  
  /**
   * Returns a shallow copy of this node.
   * 
   * @return  Object  The clone associated to this node.
   */
  public Object clone() throws CloneNotSupportedException 
  {
	return super.clone();
  }
}
