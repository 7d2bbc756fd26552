package com.qualara.util.jaxws;

import com.qualara.util.Copyright;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.activation.DataHandler;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.handler.MessageContext;

/**
 * <p>Helper class to simplify access to the inner workings of the JAX-WS implementation.<br>
 * Gives access to attachment handling and connection/request timeouts.</p>
 *
 * <p>WARNING: This is an internal class and should never be used by external code.<br>
 * Using any method in here could lead to undefined behavior as the inner workings
 * of any internal or third-party component may change at any time. Use it at your own risk.
 */
@Copyright
public class JaxwsClientHelper {

	/**
	 * Attachment name that setOutboundAttachmentsEx carries over when it replaces the outbound
	 * attachments, so callers never have to pass it again.
	 */
	private static final String MFA_PRIVATE_KEY = "multi-factor.authentication.private.key";

	/** Private constructor to prevent instantiation */
	private JaxwsClientHelper() { }

	/**
	 * Returns the mapping between the names of all inbound web service attachments and their respective data handlers.
	 * The returned map is unmodifiable.
	 *
	 * @param webServiceBinding
	 * @return The map of inbound attachments; never {@code null}.
	 * @throws IllegalArgumentException If the supplied binding provider is {@code null}.
	 */
	public static Map<String, DataHandler> getInboundAttachments(BindingProvider webServiceBinding) {

		if (webServiceBinding == null) throw new IllegalArgumentException();
		// The result is always a fresh unmodifiable copy, so later changes to the context's map do
		// not show up in it. A missing response context, or anything other than a Map under the
		// inbound key, gives an empty map.
		Map<String, Object> responseContext = webServiceBinding.getResponseContext();

		if (responseContext != null){
			Object object = responseContext.get(MessageContext.INBOUND_MESSAGE_ATTACHMENTS);
			if (object != null && object instanceof Map){
				@SuppressWarnings("unchecked")
				Map<String, DataHandler> mapping = (Map<String, DataHandler>)object;
				//copy the object into an unmodifiable map
				Map<String, DataHandler> tempMapping = new HashMap<String, DataHandler>(mapping.size());
				Set<String> keys =  mapping.keySet();
				for(String key : keys){
					DataHandler dataHandler = mapping.get(key);
					tempMapping.put(key, dataHandler);
				}

				return Collections.unmodifiableMap(tempMapping);
			}else{
				return Collections.emptyMap();
			}
		}else{
			return Collections.emptyMap();
		}
	}

	/**
	 * Sets the mapping between the names of all outgoing web service attachments and their respective data handlers.<br>
	 *
	 * <p>NOTE: This is an alias for {@link #setOutboundAttachmentsEx(BindingProvider, Map)} that is provided
	 * for backward API compatibility. If you need a boolean result then use the other method.
	 *
	 * @param webServiceBinding
	 * @param attachments The names and respective data handlers for all outgoing attachments, cannot be {@code null}.
	 * @throws IllegalArgumentException If the supplied binding provider or attachments are {@code null}.
	 */
	public static void setOutboundAttachments(BindingProvider webServiceBinding, Map<String, DataHandler> attachments) {
		// The boolean result is discarded here, so a caller of this alias cannot tell whether the
		// attachments were stored.
		setOutboundAttachmentsEx(webServiceBinding, attachments);
	}

	/**
	 * Sets the mapping between the names of all outgoing web service attachments and their respective data handlers.<br>
	 * The method does not care which implementation of JAX-WS it is currently dealing with, which means it is safe to
	 * call it even on alternate implementations that are not supported (it will return {@code false} in such cases).
	 *
	 * @param webServiceBinding
	 * @param attachments The names and respective data handlers for all outgoing attachments, cannot be {@code null}.
	 * @return {@code true} if operation was successful; {@code false} otherwise
	 * @throws IllegalArgumentException If the supplied binding provider or attachments are {@code null}.
	 */
	public static boolean setOutboundAttachmentsEx(BindingProvider webServiceBinding, Map<String, DataHandler> attachments){

		if (webServiceBinding == null || attachments == null) throw new IllegalArgumentException();
		Map<String, Object> requestContext = webServiceBinding.getRequestContext();
		// Check before Metro/JAXWS properties
		@SuppressWarnings("unchecked")
		Map<String, DataHandler> attachmentInf = (Map<String, DataHandler>)requestContext.get(MessageContext.OUTBOUND_MESSAGE_ATTACHMENTS);
		DataHandler dh_MFAKey = null;
		if(attachmentInf == null){
			attachmentInf = new HashMap<String, DataHandler>();
			requestContext.put(MessageContext.OUTBOUND_MESSAGE_ATTACHMENTS, attachmentInf);
		}else{
			// The entry is saved before clear() and put back after the caller's entries, so it
			// wins over a caller entry with the same name. For example, existing {MFA: k, a: x}
			// plus attachments {b: y} gives {b: y, MFA: k}. An entry mapped to null is not carried
			// over.
			if (attachmentInf.containsKey(MFA_PRIVATE_KEY)){
				dh_MFAKey = attachmentInf.get(MFA_PRIVATE_KEY);
			}
			attachmentInf.clear();
		}
		for (Map.Entry<String, DataHandler> attachment : attachments.entrySet()){
			attachmentInf.put(attachment.getKey(), attachment.getValue());
		}
		if(dh_MFAKey != null){
			// Always need to put back MFA key if exists
			attachmentInf.put(MFA_PRIVATE_KEY, dh_MFAKey);
		}
		// Runs only when both workaround values are non-null and nothing is stored under the
		// standard key after the put above. It builds one object per caller attachment, so the
		// carried-over entry is not included. Any exception is swallowed, which can leave the
		// collection partly filled.
		if (ApacheCXFWorkaround.CXF_ATTACHMENT_PROPERTY != null && ApacheCXFWorkaround.CXF_ATTACHMENT_IMPL_CONSTRUCTOR != null
				&& requestContext.get(MessageContext.OUTBOUND_MESSAGE_ATTACHMENTS) == null){
			try {
				@SuppressWarnings("unchecked")
				Collection<Object> attachmentCollection = (Collection<Object>)requestContext.get(ApacheCXFWorkaround.CXF_ATTACHMENT_PROPERTY);
				if (attachmentCollection == null){
					attachmentCollection = new ArrayList<Object>();
					requestContext.put(ApacheCXFWorkaround.CXF_ATTACHMENT_PROPERTY, attachmentCollection);
				}else{
					attachmentCollection.clear();
				}
				for(Map.Entry<String, DataHandler> attachment : attachments.entrySet()){
					Object attachmentImpl = ApacheCXFWorkaround.CXF_ATTACHMENT_IMPL_CONSTRUCTOR.newInstance(attachment.getKey(), attachment.getValue());
					attachmentCollection.add(attachmentImpl);
				}

			}catch(Exception e){
				// Ignore
			}
		}

		// The result reflects only the standard key; the workaround branch has no effect on it.
		return requestContext.get(MessageContext.OUTBOUND_MESSAGE_ATTACHMENTS) != null;
	}

	/**
	 * Sets the URL of the (accessed) web service endpoint.<br>
	 *
	 * @param webServiceBinding
	 * @param urlString
	 * @throws IllegalArgumentException If the supplied binding provider or URL string is {@code null}.
	 */
	public static void setEndpointAddress(BindingProvider webServiceBinding, String urlString) {

		if (webServiceBinding == null || urlString == null) throw new IllegalArgumentException();
		Map<String, Object> requestContext = webServiceBinding.getRequestContext();
		requestContext.put(BindingProvider.ENDPOINT_ADDRESS_PROPERTY, urlString);
	}

	/**
	 * Sets the number of milliseconds to wait for a connection or a response.<br>
	 * The timeouts are really request timeouts because there are different values for connecting and waiting for
	 * responses, but the value will be the same.<br>
	 *
	 * @throws IllegalArgumentException If the supplied binding provider is {@code null}.
	 */
	public static void setRequestTimeout(BindingProvider webServiceBinding, int milliseconds){

		if (webServiceBinding == null) throw new IllegalArgumentException();
		Map<String, Object> requestContext = webServiceBinding.getRequestContext();
		// The value is boxed once and the same Integer is stored under every key in the set, so
		// all timeouts it covers end up equal. Zero and negative values are passed through
		// unchanged.
		Integer val = milliseconds;
		for (String key : ApacheCXFWorkaround.TIMEOUT_PROPERTIES_SET){
			requestContext.put(key, val);
		}
	}

	/**
     * Sets a JAX-WS-specific custom header (identified by key) to be transfered to the target endPoint.
     *
     * @param webServiceBinding
     * @param key A HTTP header name; cannot be {@code null}.
     * @param values List of values to further modify the HTTP header; cannot be {@code null}.
     */
    @SuppressWarnings("unchecked")
	public static void setRequestHeader(BindingProvider webServiceBinding,
    			String key, List<String> values){

    	if (webServiceBinding == null || key == null || values == null) throw new IllegalArgumentException();

    	Map<String, Object> requestContext = webServiceBinding.getRequestContext();
    	Map<String, List<String>> requestHeader =
    			(Map<String, List<String>>)requestContext.get(MessageContext.HTTP_REQUEST_HEADERS );

        // The header map is created and registered only on first use. The values list is copied,
        // so later changes to the caller's list do not alter the request.
        if (requestHeader == null){
        	requestHeader = new HashMap<String,List<String>>();
    		requestContext.put( MessageContext.HTTP_REQUEST_HEADERS, requestHeader );
    	}
    	//This actually replaces key-values instead of adding another key-value
    	requestHeader.put(key, new ArrayList<String>(values));
    }
}
