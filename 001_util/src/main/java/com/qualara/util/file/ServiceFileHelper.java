package com.qualara.util.file;

import com.qualara.util.Copyright;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * A helper class to do things easier when using Services.<br>
 * Currently, only one function will get all values for <b>META-INF/services/fileName</b><br>
 */
@Copyright("\r\n\r\nLicensed Materials - Property of Example Corp\r\n\r\nExample Products: Collaboration and Deployment Services\r\n\r\n\u00a9 Copyright Example Corp. 2011\r\n\r\nUS Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP\r\nSchedule Contract with Example Corp.\r\n\r\n")
public class ServiceFileHelper 
{
	private final static String META_INF_SERVICES_PREFIX = "META-INF/services/";
	private final static Logger logger = Logger.getLogger( ServiceFileHelper.class ); 
	
	/**
	 * Get user defined data in a service file <b>META-INF/services/fileName</b><br>
	 * In each line, it should be a classname and just use the action to do anything while<br>
	 * it will add the action result to return list. If you don't want to return anything<br> 
	 * just return null in the action<br>
	 * 
	 * How to extends a service property? 
	 * <ul>
	 * <li>create a file with service id</li>
	 * <li>add any value you want (like classname), one line as one value</li>
	 * <li>in consumer side, it should check all values with same fileName</li>
	 * </ul>
	 * 
	 * @param fileName
	 * fileName in <b>META-INF/services/fileName</b><br>
	 * @param action
	 * the user defined action, a line will be passed in<br>
	 * @param loader
	 * classLoader, pass in null means use current classLoader<br>
	 * @return
	 * any value which isn't null returned by the action will be added the return list<br>
	 * @throws Exception
	 * any error happened while calling the action or open the service file<br>
	 */
	public static <T> List<T> getDataFromServiceFile(String fileName, IAction<T> action, ClassLoader loader) throws Exception
	{
		// A null loader means the loader that loaded this helper.
		if (loader == null)
		{
			loader = ServiceFileHelper.class.getClassLoader();
		}
		
		List<T> results = new ArrayList<T>();
		// Every matching file on the class path is read, in the loader's order, and the results
		// are merged into one list.
		Enumeration<URL> urls = loader.getResources(META_INF_SERVICES_PREFIX + fileName);
		while (urls.hasMoreElements())
		{
			URL url = urls.nextElement();
			InputStream serviceFileStream = null;
			BufferedReader serviceFileReader = null;
			
			try
			{
				serviceFileStream = url.openStream();
				// No charset is given, so the platform default encoding is used.
				serviceFileReader = new BufferedReader(new InputStreamReader(serviceFileStream));
				String line;
				while ( (line = serviceFileReader.readLine()) != null )
				{
					// lines starting with # are comments
					if ( !line.startsWith("#"))
					{
						T obj = action.doIt(line, loader);
						// A null result drops the line, so the action can act as a filter.
						if (obj != null)
						{
							results.add(obj);
						}
					}
				}
			}
			catch (Exception e)
			{
				// The first failure ends the whole scan, and results already gathered from earlier
				// files are not returned.
				logger.error("Cannot load service config file:" + url.toString());
				throw e;
			}
			finally
			{
				if (serviceFileStream != null)
				{
					serviceFileStream.close();
				}
				if (serviceFileReader != null)
				{
					serviceFileReader.close();
				}
			}
		}
		
		return results;
	}
}
