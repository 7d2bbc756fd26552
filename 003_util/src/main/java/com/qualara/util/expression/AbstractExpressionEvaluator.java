package com.qualara.util.expression;

/*******************************************************************************
 *   AbstractExpressionEvaluator -- This is an abstract implementation of the 
 *   <code>NodeVisitor</code> interface whose <code>public void act(Node)</code>
 *   throws an <code>UnsupportedOperationException</code>.</p>
 */
public abstract class AbstractExpressionEvaluator implements NodeVisitor
{
  /**
   * Subclasses are expected to override this; the inherited version always throws
   * UnsupportedOperationException.
   */
  public void act(Node node){
	throw new java.lang.UnsupportedOperationException();
  }
}
