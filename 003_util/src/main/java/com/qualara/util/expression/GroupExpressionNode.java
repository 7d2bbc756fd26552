package com.qualara.util.expression;

import java.util.Objects;

/*******************************************************************************
 *   GroupExpressionNode -- An ExpressionNode holding a left node, an operator
 *   and a right node.
 */
public class GroupExpressionNode implements ExpressionNode, Cloneable {
  /**
   * Changing this value makes previously serialized instances unreadable.
   */
  private static final long serialVersionUID = -1622783851985411346L;

  /**
   * The LHS of, and object to operate on during the execution of this Expression
   */
  private Node fLeftNode = null;

  /**
   * The operator that is being applied to the LHS and RHS nodes.
   */
  private OperatorNode fOperatorNode = null;

  /**
   * The RHS of, and object to operated upon during the execution of this expression
   */
  private Node fRightNode = null;


  /**
   *  Constructor which takes the left object, the middle operator, and the
   *  right operator as given in the parameters.
   *
   *  @param    lNode   object representing the left side of the expression.
   *  @param    oNode   the middle operator of the expression.
   *  @param    rNode   object representing the right side of the expression.
   */
  public GroupExpressionNode(Node lNode, OperatorNode oNode, Node rNode) {
    // Nodes are kept exactly as passed, without copies or null checks.
    this.fLeftNode = lNode;
    this.fOperatorNode = oNode;
    this.fRightNode = rNode;
  }


  /**
   * Implementing interface NonTerminalNode implies that this node
   * supports the NodeVisitor pattern.  
   * 
   * @param   visitor      The Visitor to visit each of the nodes.
   */
  public void visit(NodeVisitor visitor)
  {
	// Visit the three children:  lhs, operator, rhs of this expression
	//   subtree.
	visitor.act(fLeftNode);
	// The visitor receives left, operator and right in that order. Only act is called, so descent
	// into nested NonTerminalNodes is left to the visitor.
	visitor.act(fOperatorNode);
	visitor.act(fRightNode);
  }
  
  
  /**
   * Retrieves the left side of this expression.
   *
   * @return    the node representing the left side of this expression.
   */
  public Node getLeftNode() {
    return this.fLeftNode;
  }


  /**
   * Sets the left side of this expression to the given node.
   *
   * @param     node    node representing the new left side of this expression.
   */
  public void setLeftNode(Node node) {
    this.fLeftNode = node;
  }


  /**
   * Retrieves the operator of this expression
   *
   * @return    the operator of this expression.
   */
  public OperatorNode getOperatorNode() {
    return this.fOperatorNode;
  }


  /**
   * Sets the operator of this expression with the one given in the parameter.
   *
   * @param   node    the new operator to be set.
   */
  public void setOperatorNode(OperatorNode node) {
    this.fOperatorNode = node;
  }


  /**
   * Retrieves the right side of this expression.
   *
   * @return    the right side of this expression.
   */
  public Node getRightNode() {
    return this.fRightNode;
  }


  /**
   * Sets the right side of the expression with the expression provided in the
   * parameter.
   *
   * @param   node    node representing the new right side of the expression.
   */
  public void setRightNode(Node node) {
    this.fRightNode = node;
  }
  
  /**
   * Override the equals() implementation of Object.  Two expression nodes with
   * the same left side, operator and right side are considered to be the same.
   * 
   * @param   obj   The object to be compared with this node.
   * @return  boolean
   */
  public boolean equals(Object obj)
  {
    // A null argument fails the instanceof test and yields false.
    if(obj instanceof ExpressionNode)
    {
      ExpressionNode exp2 = (ExpressionNode) obj;
      
      // This node's left, operator and right must all be non-null, otherwise NullPointerException.
      // Any ExpressionNode, ExpressionNodeSupport included, can be equal to this one.
      if(this.getLeftNode().equals(exp2.getLeftNode()) && 
         this.getOperatorNode().equals(exp2.getOperatorNode()) &&
         this.getRightNode().equals(exp2.getRightNode()))
          return true;
      else
          return false;
    }
    else
      return false;
  }
  
  /**
   * Equal expressions have equal children, so the children are hashed.
   */
  public int hashCode()
  {
    return Objects.hash(getLeftNode(), getOperatorNode(), getRightNode());
  }
  
  /**
   * Returns a shallow copy of this node.
   * 
   * @return  Object  The clone associated to this node.
   */
  public Object clone() throws CloneNotSupportedException 
  {
	// Both copies point to the same children; replacing a child in one leaves the other as it was,
	// but mutating a shared child affects both.
	return super.clone();
  }
}
