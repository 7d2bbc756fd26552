package com.qualara.util.expression;

/*******************************************************************************
 *   NonTerminalNode --- Identifies a Node which may have children; used by
 *     the visitor interface to iterate through the tree.
 */
public interface NonTerminalNode extends Node
{
}
