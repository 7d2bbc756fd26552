package com.qualara.util.expression;

import java.util.Objects;

public class SimpleIdentifierNode implements IdentifierNode, Cloneable
{
  private static final long serialVersionUID = -6309949852774896346L;

  private String fName = null;
  
  private String fLabel = null;


  /**
   * Constructor 
   */
  public SimpleIdentifierNode(String id, String label)
  {
    // Name and label are stored as given; neither is checked for null.
    fName = id;
    fLabel = label;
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


  public String getName()
  {
    return fName;
  }


  public void setName(String name)
  {
    fName = name;
  }


  public String getLabel()
  {
    return fLabel;
  }


  public void setLabel(String label)
  {
    fLabel = label;
  }
  
  /**
   * Override the equals() implementation of Object.  Two simple identifiers
   * are the same if both the name and labels are the same.
   * 
   * @param   obj   The object to be compared with this node.
   * @return  boolean
   */
  public boolean equals(Object obj)
  {
    if(obj != null && obj instanceof SimpleIdentifierNode)
    {
      // A null name or label equals only null. Comparison is case-sensitive and only
      // SimpleIdentifierNode instances can be equal.
      if(Objects.equals(fName, ((SimpleIdentifierNode)obj).getName()) &&
         Objects.equals(fLabel, ((SimpleIdentifierNode)obj).getLabel()))
        return true;
      else
        return false;
    }
    else
      return false;
  }
  
  /**
   * Equal nodes have the same name and label, so they hash alike.
   */
  public int hashCode()
  {
    return Objects.hash(fName, fLabel);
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
