package com.qualara.util.expression;

/*******************************************************************************
 *   NodeVisitor -- This interface represents an object that acts upon a node, 
 *   and specifies one method:
 *   <p>
 *   public void act(Node)
 *   <p>
 *   The implementer of this interface carries out an action on the node,
 *     and the action taken is dependent on the implementer of this interface.
 */

public interface NodeVisitor
{
  /**
   * Contract for NodeVisitor implementations, acting on the visited item.
   *   The nature of the action taken on the visited node is dependent
   *     on the NodeVisitor's implementation.
   *   @param item The node visited
   */
  public void act( Node item );


}
