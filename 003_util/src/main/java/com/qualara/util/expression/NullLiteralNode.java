package com.qualara.util.expression;

/**
 * Literal standing for null; it holds no state.
 */
public class NullLiteralNode implements LiteralNode, Cloneable {
  private static final long serialVersionUID = -4918476304382656691L;


  /* (non-Javadoc)
   * @see com.qualara.util.expression.Node#visit(com.qualara.util.expression.NodeVisitor)
   */
  public void visit(NodeVisitor visitor) {
	// Please note:  there is no literal support for this operation because
	//   there are no children to iterate.
	return;
  }

  /* (non-Javadoc)
   * @see com.qualara.util.expression.LiteralNode#getValue()
   */
  public String getValue() {
    // Always null, whatever was passed to setValue.
    return null;
  }


  /* (non-Javadoc)
   * @see com.qualara.util.expression.LiteralNode#setValue(java.lang.String)
   */
  public void setValue(final String value) {
  }

  /**
   * Override the equals() implementation of Object.  Any two Null literal
   * nodes are the same.
   * 
   * @param   obj   The object to be compared with this node.
   * @return  boolean
   */
  public boolean equals(Object obj) {
    // Compared by type alone, since the node carries no value.
    if(obj instanceof NullLiteralNode)
      return true;
    else
      return false;
  }
  
  /**
   * All null literal nodes are equal, so they share one hash code.
   */
  public int hashCode() {
    return NullLiteralNode.class.hashCode();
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
