package com.qualara.util.expression;

import java.util.Objects;

/*******************************************************************************
 *   FunctionNodeSupport -- A function node holding the name of a function and
 *   its parameter nodes.
 */
public class FunctionNodeSupport implements FunctionNode, Cloneable
{
  private static final long serialVersionUID = -2301483729332539832L;

  private String      fName         = null;
  private Node []     fParamNodes   = null;

  /**
   * Constructor which takes the name of the function and an array of 
   * parameters ( each a Node ) as input and constructs a FunctionNode.
   * 
   * @param		name				The name of the function (e.g. max, min, abs, etc.)
   * @param		nodeList		The array of parameters to be passed to the function. 
   * 										  Each of the element is of type Node.
   */
  public FunctionNodeSupport(final String name, final Node [] nodeList)
  {
    fName = name;
    // The array is kept by reference, so later changes the caller makes to it show here.
    fParamNodes = nodeList;
  }


  /**
   * Implementing interface NonTerminalNode implies that this node
   * supports the NodeVisitor pattern.  
   * 
   * @param   visitor      The Visitor to visit each of the nodes.
   */
  public void visit(NodeVisitor visitor)
  {
  	// Visit each of the parameter nodes.
	int count = fParamNodes.length;
	
	// Parameters reach the visitor in array order. An empty array visits nothing; a null array
	// throws NullPointerException.
	for(int index=0; index<count; index++)
	  visitor.act(fParamNodes[index]);
  }


  /**
   * Retrieves the name of the function.
   * 
   * @return    String.  The name of the function.
   */
  public String getFunctionName()
  {
    return this.fName;
  }


  /**
   * Sets the name of the function.
   * 
   * @param   name		The name of the function to set.
   */
  public void setFunctionName(final String name)
  {
    this.fName = name;
  }


  /**
   * Retrieves the parameter nodes of the function.
   * 
   * @return    An array of nodes representing the parameters of the function.
   */
  public Node [] getParamNodes()
  {
    // Returns the internal array itself, not a copy.
    return this.fParamNodes;
  }


  /**
   * Sets the parameter nodes of the function.
   * 
   * @param   paramNodes		The parameters (Nodes) of the function.
   */
  public void setParamNodes(final Node [] paramNodes)
  {
    this.fParamNodes = paramNodes;
  }
  
  /**
   * Override the equals() implementation of Object.  Two function nodes are
   * the same if their function names are the same.
   * 
   * @param   obj   The object to be compared with this node.
   * @return  boolean
   */
  public boolean equals(Object obj)
  {
    if(obj instanceof FunctionNode)
    {
      // Only names are compared, case-sensitively, and parameters are ignored, so max(a) equals
      // max(b). A null name equals only null.
      if(Objects.equals(this.getFunctionName(), ((FunctionNode)obj).getFunctionName()))
        return true;
      else
        return false;
    }
    else
      return false;
  }
  
  /**
   * Equal functions have the same name, so the name alone is hashed.
   */
  public int hashCode()
  {
    return Objects.hashCode(getFunctionName());
  }
  
  /**
   * Returns a shallow copy of this node.
   * 
   * @return  Object  The clone associated to this node.
   */
  public Object clone() throws CloneNotSupportedException 
  {
	// The clone shares the same parameter array.
	return super.clone();
  }
}
