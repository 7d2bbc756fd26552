package com.qualara.util.expression;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered collection of child nodes, visited in insertion order.
 */
public class GroupNode implements NonTerminalNode, Cloneable
{
  private static final long serialVersionUID = -6473458301327565561L;

  /**
   * An ArrayList of the nodes.
   */
  private List fNodeList = new ArrayList();
  
  
  /** 
   * Constructor.  Creates an ArrayList to store the nodes of this group.
   */
  public GroupNode()
  {
	this.fNodeList = new ArrayList();
  }
  
  
  /**
   * Implementing interface NonTerminalNode implies that this node
   * supports the NodeVisitor pattern.  
   * 
   * @param   visitor      The Visitor to visit each of the nodes.
   */
  public void visit(NodeVisitor visitor)
  {
    // Iterate through all the nodes in the list and visit them.
    Iterator iter = fNodeList.iterator();
	  while(iter != null && iter.hasNext())
    {
      Object nextObject = iter.next();
      
      // Null entries and entries that are not Nodes, possible after setNodeCollection with a raw
      // List, are skipped silently.
      if(nextObject instanceof Node)
      {
    	Node node = (Node) nextObject;
    	visitor.act(node);
      }
    }
  }
  
  
  /**
   * Adds a new node to the collection.
   * 
   * @param		node		The node to be added to the group.
   */
  public void addNode(Node node)
  {
    this.fNodeList.add(node);
  }


  /**
   * Removes the specified node from the collection.
   * 
   * @param		node		The node to be removed from the group.
   * @return  boolean The result of the operation.
   */
  public boolean removeNode(Node node)
  {
    // Removes the first element equal by Node.equals, so an equal node, not only the same
    // instance, may be removed.
    return fNodeList.remove(node);
  }


  /**
   * @return  An iterator over the nodes of this group.
   */
  public Iterator iterator()
  {
    return fNodeList.iterator();
  }


  /**
   * Convenient access to the Collection of nodes.
   *
   * @return    Returns a reference to the Collection containing all the
   *            nodes in this group.
   */
  public List getNodeCollection()
  {
    // This is the live internal list; changes through it alter the group.
    return fNodeList;
  }


  /**
   * @param   nodeList    The list of new node objects for this group.
   */
  public void setNodeCollection(List nodeList)
  {
    // Kept by reference; a null list makes visit, iterator and equals throw NullPointerException.
    this.fNodeList = nodeList;
  }
  
  /**
   * Override the equals() implementation of Object.  Two Groups are the same
   * if the corresponding list of nodes are equal.
   * 
   * @param   obj   The object to be compared with this node.
   * @return  boolean
   */
  public boolean equals(Object obj)
  {
  	if(obj != null && obj instanceof GroupNode)
    {
      GroupNode exp2 = (GroupNode) obj;
      // List.equals makes order matter and compares elements with each node's own equals.
      return exp2.getNodeCollection().equals(this.getNodeCollection());
    }
    else
      return false;
  }
  
  /**
   * Equal groups hold equal node lists, so the list is hashed.
   */
  public int hashCode()
  {
    return getNodeCollection().hashCode();
  }
  
  /**
   * Returns a shallow copy of this node.
   * 
   * @return  Object  The clone associated to this node.
   */
  public Object clone() throws CloneNotSupportedException 
  {
	// The clone shares the same list object, so adding to one group also adds to the other.
	return super.clone();
  }
}
