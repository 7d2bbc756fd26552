package com.qualara.util.expression;

public class OperatorNodeSupport implements OperatorNode, Cloneable 
{
  private static final long serialVersionUID = -4034052269456986766L;

  /**
   * -1 matches no defined operator code; the constructor always replaces it.
   */
  private short fOperatorType = -1;
  
  
  /**
   * Constructor
   */
  public OperatorNodeSupport(short opType)
  {
	fOperatorType = opType;
  }
  

  /**
   * Implementing interface Node implies that this node
   * supports the NodeVisitor pattern.  
   * 
   * @param   visitor      The Visitor to visit each of the nodes.
   */
  public void visit(NodeVisitor visitor)
  {
  	// Note that there is no support for this operation on the 
	//   OperatorNode.  This node doesn't have children.
	return;
  }


  public short getOperatorType()
  {
    return fOperatorType;
  }


  /* (non-Javadoc)
   * @see com.qualara.util.expression.OperatorNode#setOperatorType(short)
   */
  public void setOperatorType(short type)
  {
    // Any short is accepted, including codes with no constant defined.
    fOperatorType = type;
  }
  
  /**
   * Override the equals() implementation of Object.  Two operators are the
   * same if the type matches.
   * 
   * @param   obj   The object to be compared with this node.
   * @return  boolean
   */
  public boolean equals(Object obj)
  {
    if(obj instanceof OperatorNode)
    {
      // Any OperatorNode implementation with the same code is equal; nothing else is compared.
      if(getOperatorType() == ((OperatorNode)obj).getOperatorType())
        return true;
      else
        return false;
    }
    else
      return false;
  }
  
  /**
   * Operators with the same code are equal, so the code is the hash.
   */
  public int hashCode()
  {
    return getOperatorType();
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
