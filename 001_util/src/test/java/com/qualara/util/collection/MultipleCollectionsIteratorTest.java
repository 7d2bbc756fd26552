/*
 * Tests MultipleCollectionsIterator, which walks several iterables as one sequence, built either
 * from an array of them or from a CollectionsProvider that hands them out one at a time. The cases
 * cover skipping null and empty sources, reusing the Iterable from getIterable, the end of the
 * sequence, null arguments and remove.
 */
package com.qualara.util.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.Test;

public class MultipleCollectionsIteratorTest
{
    /**
     * Calls hasNext before each next, as an ordinary caller would.
     */
    private static <T> List<T> drain(Iterator<T> iterator)
    {
        List<T> items = new ArrayList<T>();
        while (iterator.hasNext())
        {
            items.add(iterator.next());
        }
        return items;
    }

    @Test
    @SuppressWarnings("unchecked")
    public void chainsIterablesSkippingNullAndEmptyOnes()
    {
        // The null and the empty list sit between two non-empty sources, so neither may end the
        // chain early.
        Iterable<String> all = MultipleCollectionsIterator.getIterable(Arrays.asList("a", "b"), null,
            Collections.<String>emptyList(), Arrays.asList("c"));

        assertEquals(Arrays.asList("a", "b", "c"), drain(all.iterator()));
        // A second iterator() starts again from the first element, so this Iterable can be walked
        // more than once.
        assertEquals(Arrays.asList("a", "b", "c"), drain(all.iterator()));
        // With no sources there is nothing to return.
        assertFalse(new MultipleCollectionsIterator<String>().hasNext());
    }

    @Test
    public void chainsTheCollectionsOfAProvider()
    {
        final Iterator<Iterable<Integer>> lists =
            Arrays.<Iterable<Integer>>asList(Arrays.asList(1), Collections.<Integer>emptyList(), Arrays.asList(2, 3)).iterator();
        // The provider is itself an iterator over iterables and is consumed once, in order; its
        // empty middle list must be skipped.
        CollectionsProvider<Integer> provider = new CollectionsProvider<Integer>()
        {
            public boolean hasNext()
            {
                return lists.hasNext();
            }

            public Iterable<Integer> next()
            {
                return lists.next();
            }

            // Left empty; the test never calls remove on the provider.
            public void remove()
            {
            }
        };

        // Elements come out in source order: 1 from the first list, nothing from the second, then
        // 2 and 3.
        assertEquals(Arrays.asList(1, 2, 3), drain(MultipleCollectionsIterator.getIterable(provider).iterator()));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void endsWithNoSuchElementException()
    {
        Iterator<String> iterator = new MultipleCollectionsIterator<String>(Arrays.asList("a"));
        iterator.next();
        try
        {
            // Past the last element next throws NoSuchElementException, as the Iterator contract
            // requires.
            iterator.next();
            fail();
        }
        catch (NoSuchElementException expected)
        {
        }
    }

    @Test
    public void rejectsANullArrayOrProvider()
    {
        try
        {
            // The casts choose between the two constructors; either null is rejected at
            // construction with IllegalArgumentException.
            new MultipleCollectionsIterator<String>((Iterable<String>[]) null);
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
        try
        {
            new MultipleCollectionsIterator<String>((CollectionsProvider<String>) null);
            fail();
        }
        catch (IllegalArgumentException expected)
        {
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void removeIsNotSupported()
    {
        Iterator<String> iterator = new MultipleCollectionsIterator<String>(Arrays.asList("a"));
        iterator.next();
        try
        {
            iterator.remove();
            fail();
        }
        catch (RuntimeException expected)
        {
            // The match is on the simple class name only, so any NotImplementedException class
            // passes, whatever its package.
            assertEquals("NotImplementedException", expected.getClass().getSimpleName());
        }
    }
}
