package com.qualara.util.expression;

/*******************************************************************************
 *   TerminalNode - Identifies a Node which does not have children; used by the
 *   visitor interface to determine when to stop iterating through the tree.
 */
 public interface TerminalNode extends Node
 {
   /** The TerminalNode interface does not declare any additional behavior
    *  from that of Node.
    */
 }
