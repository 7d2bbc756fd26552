package com.qualara.util.collection;

import com.qualara.util.Copyright;

import java.util.Iterator;

/**
 * Interface to provides a collection iterator.
 * 
 * @param <T>
 *            the type of collection to iterate over
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp.\r\n\r\nExample Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Corp. 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public interface CollectionsProvider<T> extends Iterator<Iterable<T>> {}
