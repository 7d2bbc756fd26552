/*
 * Declares a binary expression node: any node on each side, with an operator node between them.
 */
package com.qualara.util.expression;

public interface ExpressionNode extends NonTerminalNode
{
  public Node          getLeftNode();	
  public void          setLeftNode(Node node);
  
  public OperatorNode  getOperatorNode();
  public void          setOperatorNode(OperatorNode node);
  
  public Node          getRightNode();
  public void          setRightNode(Node node);
}
