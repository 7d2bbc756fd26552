package com.qualara.util.jaxws;

import com.qualara.util.Copyright;

import java.lang.reflect.Constructor;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.activation.DataHandler;

/**
 * Request-context keys and Apache CXF classes that JaxwsClientHelper needs beyond the JAX-WS
 * standard. The CXF members are looked up once by reflection, so CXF stays optional: both are
 * {@code null} when it is not on the class path.
 */
@Copyright
final class ApacheCXFWorkaround {

	/** The request-context key under which CXF keeps its outbound attachment collection. */
	static final String CXF_ATTACHMENT_PROPERTY;

	/** The constructor AttachmentImpl(String, DataHandler) of CXF. */
	static final Constructor<?> CXF_ATTACHMENT_IMPL_CONSTRUCTOR;

	/** The request-context keys of the connect and request timeouts of the JAX-WS implementations. */
	static final Set<String> TIMEOUT_PROPERTIES_SET = Collections.unmodifiableSet(new HashSet<String>(Arrays.asList(
			// reference implementation
			"com.sun.xml.ws.connect.timeout",
			"com.sun.xml.ws.request.timeout",
			// the JDK's copy of the reference implementation
			"com.sun.xml.internal.ws.connect.timeout",
			"com.sun.xml.internal.ws.request.timeout",
			// Apache CXF
			"javax.xml.ws.client.connectionTimeout",
			"javax.xml.ws.client.receiveTimeout")));

	static {
		String property = null;
		Constructor<?> constructor = null;
		try {
			property = (String)Class.forName("org.apache.cxf.message.Message").getField("ATTACHMENTS").get(null);
			constructor = Class.forName("org.apache.cxf.attachment.AttachmentImpl").getConstructor(String.class, DataHandler.class);
		} catch (Throwable t) {
			// Apache CXF is not on the class path
			property = null;
			constructor = null;
		}
		CXF_ATTACHMENT_PROPERTY = property;
		CXF_ATTACHMENT_IMPL_CONSTRUCTOR = constructor;
	}

	private ApacheCXFWorkaround() { }
}
