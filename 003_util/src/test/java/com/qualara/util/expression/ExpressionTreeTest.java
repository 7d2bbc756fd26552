/*
 * Tests the expression-tree node classes: how non-terminal nodes hand their children to a
 * NodeVisitor, how each node type defines equality, how literals convert values to and from text,
 * and how clone copies a node. childrenOf runs a Collector through visit and returns what it
 * received, so children are checked by visiting rather than through getters. The shared left, gt
 * and right nodes are created anew for each test instance.
 */
package com.qualara.util.expression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class ExpressionTreeTest
{
    /** Collects what a node hands to it. */
    private static final class Collector implements NodeVisitor
    {
        /**
         * Filled in the order act is called, which lets the tests compare child order.
         */
        final List<Node> visited = new ArrayList<Node>();

        public void act(Node item)
        {
            visited.add(item);
        }
    }

    /**
     * Returns exactly what visit passed to act, in order; a terminal passes nothing, so its list
     * is empty.
     */
    private static List<Node> childrenOf(Node node)
    {
        Collector collector = new Collector();
        node.visit(collector);
        return collector.visited;
    }

    private final Node left = new SimpleIdentifierNode("age", "Age");
    private final OperatorNode gt = new OperatorNodeSupport(OperatorNode.OPERATOR_RELATIONAL_GT);
    private final Node right = new NumericLiteralNode(18);

    @Test
    public void visitHandsTheChildrenToTheVisitorInOrder()
    {
        // Both the plain and the grouped expression hand over left, operator and right in that
        // order; a function hands over its parameters.
        assertEquals(Arrays.asList(left, gt, right), childrenOf(new ExpressionNodeSupport(left, gt, right)));
        assertEquals(Arrays.asList(left, gt, right), childrenOf(new GroupExpressionNode(left, gt, right)));
        assertEquals(Arrays.asList(left, right), childrenOf(new FunctionNodeSupport("max", new Node[] { left, right })));

        GroupNode group = new GroupNode();
        group.addNode(right);
        // A non-Node object and a null are added to the group's collection; visiting is expected
        // to deliver only right and left.
        group.getNodeCollection().add("not a node");
        group.addNode(null);
        group.addNode(left);
        assertEquals(Arrays.asList(right, left), childrenOf(group));

        for (Node terminal : new Node[] { left, gt, right, new StringLiteralNode("s"), new BooleanLiteralNode(true),
                                          new NullLiteralNode() })
        {
            assertTrue(childrenOf(terminal).isEmpty());
        }
    }

    @Test
    public void terminalsAreEqualByTheirValues()
    {
        // Numeric literals compare by double value, so 3 equals 3.0, while NaN is unequal to
        // itself, as with the primitive == comparison.
        assertEquals(new NumericLiteralNode(3), new NumericLiteralNode(3.0));
        assertNotEquals(new NumericLiteralNode(Double.NaN), new NumericLiteralNode(Double.NaN));
        assertEquals(new StringLiteralNode("a"), new StringLiteralNode("a"));
        // A string literal and a boolean literal with the same text are unequal, so equality also
        // depends on the node type.
        assertNotEquals(new StringLiteralNode("true"), new BooleanLiteralNode(true));
        assertEquals(new BooleanLiteralNode(false), new BooleanLiteralNode(false));
        assertEquals(new NullLiteralNode(), new NullLiteralNode());
        assertEquals(new SimpleIdentifierNode("age", "Age"), left);
        // The second identifier differs only in case, so identifiers compare case-sensitively.
        assertNotEquals(new SimpleIdentifierNode("age", "AGE"), left);
        assertEquals(new OperatorNodeSupport(OperatorNode.OPERATOR_RELATIONAL_GT), gt);
        assertNotEquals(new OperatorNodeSupport(OperatorNode.OPERATOR_RELATIONAL_GE), gt);
    }

    @Test
    public void nonTerminalsFollowTheirOwnEqualityRules()
    {
        ExpressionNode expression = new ExpressionNodeSupport(left, gt, right);
        // An expression and a group expression with equal left, operator and right nodes are
        // equal, though the classes differ and the children are different instances.
        assertEquals(expression, new GroupExpressionNode(new SimpleIdentifierNode("age", "Age"), gt, new NumericLiteralNode(18)));
        assertNotEquals(expression, new ExpressionNodeSupport(left, gt, new NumericLiteralNode(21)));
        assertFalse(expression.equals(null));

        // functions compare by name alone
        assertEquals(new FunctionNodeSupport("max", new Node[] { left }), new FunctionNodeSupport("max", new Node[] { right }));
        // Function names compare case-sensitively.
        assertNotEquals(new FunctionNodeSupport("max", new Node[0]), new FunctionNodeSupport("MAX", new Node[0]));

        // groups compare their lists, in order
        GroupNode first = new GroupNode();
        first.addNode(left);
        first.addNode(right);
        GroupNode second = new GroupNode();
        second.addNode(right);
        second.addNode(left);
        // The same nodes in a different order are unequal; removing right and adding it again
        // moves it to the end, matching the first group.
        assertNotEquals(first, second);
        assertTrue(second.removeNode(right));
        second.addNode(right);
        assertEquals(first, second);
    }

    @Test
    public void literalsConvertTheirValuesToAndFromText()
    {
        NumericLiteralNode number = new NumericLiteralNode(3);
        // The value text of a numeric literal is the double's text, so 3 reads as "3.0"; setValue
        // parses text back into the number.
        assertEquals("3.0", number.getValue());
        number.setValue("4.5");
        assertEquals(4.5, number.getNumericValue(), 0.0);

        BooleanLiteralNode bool = new BooleanLiteralNode(false);
        bool.setValue("TRUE");
        assertEquals("true", bool.getValue());
        // Any text other than "true" in any case gives false, as Boolean.parseBoolean does.
        bool.setValue("yes");
        assertEquals("false", bool.getValue());

        NullLiteralNode nothing = new NullLiteralNode();
        nothing.setValue("x");
        // A null literal ignores the value it is given and keeps reporting null.
        assertEquals(null, nothing.getValue());
    }

    @Test
    public void clonesShareTheirChildren() throws Exception
    {
        // Clones are shallow: new node objects that refer to the same child nodes, operator and
        // parameter array.
        ExpressionNodeSupport expression = new ExpressionNodeSupport(left, gt, right);
        ExpressionNodeSupport expressionCopy = (ExpressionNodeSupport) expression.clone();
        assertNotSame(expression, expressionCopy);
        assertSame(left, expressionCopy.getLeftNode());
        expressionCopy.setRightNode(new NumericLiteralNode(21));
        // Replacing a child on the copy leaves the original's child in place, so the two share
        // children but not their fields.
        assertSame(right, expression.getRightNode());

        GroupExpressionNode groupExpression = new GroupExpressionNode(left, gt, right);
        assertSame(gt, ((GroupExpressionNode) groupExpression.clone()).getOperatorNode());

        Node[] params = { left };
        FunctionNodeSupport function = new FunctionNodeSupport("max", params);
        assertSame(params, ((FunctionNodeSupport) function.clone()).getParamNodes());

        GroupNode group = new GroupNode();
        GroupNode groupCopy = (GroupNode) group.clone();
        groupCopy.addNode(left);
        // The group copy shares the original's collection, so a node added to the copy shows up
        // when the original is visited.
        assertEquals(Arrays.asList(left), childrenOf(group));

        OperatorNodeSupport operatorCopy = (OperatorNodeSupport) ((OperatorNodeSupport) gt).clone();
        operatorCopy.setOperatorType(OperatorNode.OPERATOR_RELATIONAL_LT);
        // The operator type is held in each object's own field, so changing the copy leaves the
        // original at GT.
        assertEquals(OperatorNode.OPERATOR_RELATIONAL_GT, gt.getOperatorType());
    }
}
