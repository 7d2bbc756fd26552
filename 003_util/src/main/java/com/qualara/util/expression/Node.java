package com.qualara.util.expression;

import java.io.Serializable;

/**
 * Serializable, so every node held in a tree must be serializable for the tree to be.
 */
public interface Node extends Serializable
{
  /**
   * Passes this node's children, if any, to the given NodeVisitor.
   *   
   *   @param actor A NodeVisitor implementation which 'visits' the node
   */
  public void visit( NodeVisitor actor );  
}
