/*
 * Declares a childless node carrying a name and a separate label.
 */
package com.qualara.util.expression;

public interface IdentifierNode extends TerminalNode
{
  public String getName();
  public void setName(String name);
  
  public String getLabel();
  public void setLabel(String label);
}
