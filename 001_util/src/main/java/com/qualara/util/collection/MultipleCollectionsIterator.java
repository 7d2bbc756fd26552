package com.qualara.util.collection;

import com.qualara.util.Copyright;

import java.util.Iterator;
import java.util.NoSuchElementException;

import sun.reflect.generics.reflectiveObjects.NotImplementedException;

/**
 *
 * This class will combine multiple collections into a single iterator.
 * @param <T> The type of collection to iterate over.
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Corp. 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class MultipleCollectionsIterator<T> implements Iterator<T>
{
    private CollectionsProvider<T> collections;
    private Iterator<T> curIterator;

    private T nextItem;
    /** Whether nextItem holds an element, which may itself be null. */
    private boolean hasNextItem;

    /**
     * Static accessor for getting an Iterable for a collection.
     * @param <T> The type of collection.
     * @param collectionsProvider Object to provide collection iterators.
     * @return Iterable of type T.
     */
    public static <T> Iterable<T> getIterable(final CollectionsProvider<T> collectionsProvider)
    {
        // Every iterator() call wraps the same provider, which is itself an Iterator, so a second
        // iteration only sees the collections the first one did not consume.
        return new Iterable<T>()
        {
            public Iterator<T> iterator()
            {
                return new MultipleCollectionsIterator<T>(collectionsProvider);
            }
        };
    }

    /**
     * Static accessor for getting an Iterable for a collection.
     * @param <T> The type of collection.
     * @param iterables collection of collections to iterate through
     * @return Iterable of type T.
     */
    public static <T> Iterable<T> getIterable(final Iterable<T> ... iterables)
    {
        // Each iterator() call builds a fresh ArrayIterator over the same array, so this Iterable
        // can be iterated more than once.
        return new Iterable<T>()
        {
            public Iterator<T> iterator()
            {
                return new MultipleCollectionsIterator<T>(iterables);
            }
        };
    }


    /**
     * Constructor.
     * @param collectionsProvider Object to provide collection iterators.
     */
    public MultipleCollectionsIterator(CollectionsProvider<T> collectionsProvider)
    {
        // Set the private data and initialize for iteration to start.
        initialize(collectionsProvider);
    }

    /**
     *  Constructor.
     * @param iterables collection of collections to iterate through
     */
    public MultipleCollectionsIterator(Iterable<T>... iterables)
    {
        // A null array is rejected, while null entries inside it are skipped later by findNext.
        if(iterables == null)
        {
            throw new IllegalArgumentException("Iterable cannot be null");
        }

        final ArrayIterator<Iterable<T>> it = new ArrayIterator<Iterable<T>>(iterables);
                                         
        this.initialize(new CollectionsProvider<T>()
        {
            public boolean hasNext()
            {
                return it.hasNext();
            }

            public Iterable<T> next()
            {
                return it.next();
            }

            public void remove()
            {
                throw new UnsupportedOperationException();
            }

        });
    }

    /**
     * Iteration uses one element of look-ahead: the first element is fetched here, at construction
     * time, so the provider and the first non-empty collection are already advanced once the
     * constructor returns.
     */
    void initialize(CollectionsProvider<T> collectionsProvider) {
        if(collectionsProvider == null)
        {
            throw new IllegalArgumentException("collection provider cannot be null");
        }

        collections = collectionsProvider;

        curIterator = null;

        // Set the next item to return.
        if (!collections.hasNext())
        {
            nextItem = null;
        }
        else
        {
            nextItem = findNext();
        }
    }

    /**
     * Returns if there is a next element.
     * @return Whether or not there is a next element..
     */
    public boolean hasNext()
    {
        // A flag, not a null nextItem, marks the end, so a null element inside a collection is
        // returned like any other.
        return hasNextItem;
    }

    /**
     * Returns the next element.
     * @return The next element.
     */
    public T next()
    {
        // There are no more next items.
        if (!hasNextItem)
        {
            throw new NoSuchElementException();
        }

        // Save the current next item.
        T curItem = nextItem;

        // Get the next next item.
        nextItem = findNext();

        // nextItem has already been advanced, so the underlying iterator is one element past the
        // value returned.
        return curItem;
    }

    /**
     * Skips null collections, collections whose iterator() returns null, and empty collections;
     * clears hasNextItem once the provider is exhausted.
     */
    private T findNext()
    {
        hasNextItem = true;
        // If the iterator has elements then iterate it until we have exhausted
        // all the elements from the iterator.
        if (null != curIterator && curIterator.hasNext())
        {
            return curIterator.next();
        }
        else
        {
            // If there is no current iterator or it is exhausted, we get the next
            // collection from the provider.
            while (collections.hasNext())
            {
                Iterable<T> nextCollections = collections.next();
                if (null != nextCollections)
                {
                    curIterator = nextCollections.iterator();
                    if(curIterator != null && curIterator.hasNext())
                    {
                        return curIterator.next();
                    }
                }

            }
        }

        // There are no more next items, we return null;
        hasNextItem = false;
        return null;
    }

    /**
     * Not implemented.
     */
    public void remove()
    {
        // Always throws; because of the look-ahead the current underlying iterator no longer
        // points at the element last returned.
        throw new NotImplementedException();
    }
}
