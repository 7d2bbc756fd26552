/*
 * Declares a childless node whose value is exchanged as a string.
 */
package com.qualara.util.expression;

public interface LiteralNode extends TerminalNode
{
  public String getValue();
  
  public void setValue(final String value);
}
