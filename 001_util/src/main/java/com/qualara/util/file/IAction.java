package com.qualara.util.file;

import com.qualara.util.Copyright;

/**
 * Special Action used in helper function<br>
 * 
 * It is called for each line read from a file<br>
 * @param <T> 
 * the data type of the return value<br>
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp\r\n\r\nExample Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Corp. 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public interface IAction<T> 
{
	/**
	 * Do something in line, and return a value with user defined type<br>
	 * @param line
	 * a line from file<br>
	 * @param loader
	 * the class loader the file was loaded with<br>
	 * @return
	 * Any value the action will return. If you don't want to return something, just return null<br>
	 * @exception Exception 
	 * Any Exception will be rethrown by ServiceFile Helper<br>
	 */
	public T doIt(String line, ClassLoader loader) throws Exception;
}
