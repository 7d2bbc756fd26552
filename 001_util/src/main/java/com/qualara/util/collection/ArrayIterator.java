package com.qualara.util.collection;

import com.qualara.util.Copyright;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Iterates the elements of an array in order.
 *
 * @param <T> the type of the array elements
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Corp. 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class ArrayIterator<T> implements Iterator<T>
{
    private final T[] array;
    private int index;

    /**
     * Constructor.
     * @param array the array to iterate; it is kept, not copied.
     */
    public ArrayIterator(T[] array)
    {
        this.array = array;
    }

    public boolean hasNext()
    {
        return index < array.length;
    }

    public T next()
    {
        if (!hasNext())
        {
            throw new NoSuchElementException();
        }
        return array[index++];
    }

    /**
     * Arrays cannot shrink, so this always throws.
     */
    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
