/*
 * Declares a function call node: a name plus an array of parameter nodes.
 */
package com.qualara.util.expression;

public interface FunctionNode extends NonTerminalNode
{
  public String     getFunctionName();	
  public void       setFunctionName(final String name);
  
  public Node []    getParamNodes();	
  public void       setParamNodes(final Node [] paramNodes);
}
