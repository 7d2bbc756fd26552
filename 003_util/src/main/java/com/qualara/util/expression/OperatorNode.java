/*
 * Declares a childless node that carries its operator as a short code, with one constant per
 * operator.
 */
package com.qualara.util.expression;

public interface OperatorNode extends TerminalNode
{
  /**
   * Each family of operators takes its own hundred, so the hundreds digit matches the family named
   * in the constant, from 100s arithmetic to 500s aggregation.
   */
  public final static short OPERATOR_ARITHMETIC_ADDITION           = 100;
  public final static short OPERATOR_ARITHMETIC_SUBTRACTION        = 101;
  public final static short OPERATOR_ARITHMETIC_MULTIPLICATION     = 102;
  public final static short OPERATOR_ARITHMETIC_DIVISION           = 103;

  public final static short OPERATOR_LOGICAL_OR                    = 201;
  public final static short OPERATOR_LOGICAL_AND                   = 202;
  public final static short OPERATOR_LOGICAL_NOT                   = 203;

  public final static short OPERATOR_RELATIONAL_GT                 = 301;
  public final static short OPERATOR_RELATIONAL_GE                 = 302;
  public final static short OPERATOR_RELATIONAL_LT                 = 303;
  public final static short OPERATOR_RELATIONAL_LE                 = 304;
  public final static short OPERATOR_RELATIONAL_EQ                 = 305;
  public final static short OPERATOR_RELATIONAL_NE                 = 306;
  public final static short OPERATOR_RELATIONAL_IS                 = 307;
  public final static short OPERATOR_RELATIONAL_LIKE               = 308;
  public final static short OPERATOR_RELATIONAL_NOT_LIKE           = 309;
  public final static short OPERATOR_RELATIONAL_IN                 = 310;

  /**
   * Set apart from the others but still in the relational 300s, directly after IN at 310.
   */
  public final static short OPERATOR_RELATIONAL_BETWEEN_AND        = 311;

  public final static short OPERATOR_ASSIGNMENT                    = 401;

  /** Aggregation operators
   */
  public final static short OPERATOR_AGGREGATION_CROSS 						   = 500;
  public final static short OPERATOR_AGGREGATION_NEST  						   = 501;
  public final static short OPERATOR_AGGREGATION_CONCATENATE   		   = 502;
  public final static short OPERATOR_AGGREGATION_BLEND         		   = 503;

  /**
   * OperatorNodeSupport compares and hashes operators by this code alone, so nodes with equal
   * codes are equal.
   */
  public short getOperatorType();

  /**
   * The interface accepts any short here, and OperatorNodeSupport stores it without checking it
   * against these constants.
   */
  public void setOperatorType(short type);
}
