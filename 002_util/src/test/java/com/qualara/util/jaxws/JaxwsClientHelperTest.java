/*
 * Tests JaxwsClientHelper against a Dispatch client of the JAX-WS reference implementation,
 * reading the client's request context map afterwards to see what each helper call stored. A fresh
 * client is built before each test, so entries never carry over. One test supplies its own
 * BindingProvider to control the response context for inbound attachments, and the last expects
 * null clients, maps, names and values to be refused with IllegalArgumentException.
 */
package com.qualara.util.jaxws;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.activation.DataHandler;
import javax.xml.namespace.QName;
import javax.xml.transform.Source;
import javax.xml.ws.Binding;
import javax.xml.ws.BindingProvider;
import javax.xml.ws.Dispatch;
import javax.xml.ws.EndpointReference;
import javax.xml.ws.Service;
import javax.xml.ws.handler.MessageContext;
import javax.xml.ws.soap.SOAPBinding;

import org.junit.Before;
import org.junit.Test;

public class JaxwsClientHelperTest
{
    /**
     * Attachment name that setOutboundAttachmentsEx is expected to carry over from the earlier
     * outbound map when it replaces the attachments.
     */
    private static final String MFA_KEY = "multi-factor.authentication.private.key";

    private Dispatch<Source> client;
    /**
     * The client's request context, read after each helper call to see which keys and values were
     * stored.
     */
    private Map<String, Object> requestContext;

    /** A JAX-WS client of the reference implementation, which never calls out here. */
    @Before
    public void createClient()
    {
        QName port = new QName("urn:test", "Port");
        Service service = Service.create(new QName("urn:test", "Service"));
        // The endpoint address is only a placeholder; no test sends a request, so nothing connects
        // to it.
        service.addPort(port, SOAPBinding.SOAP11HTTP_BINDING, "http://localhost/unused");
        client = service.createDispatch(port, Source.class, Service.Mode.PAYLOAD);
        requestContext = client.getRequestContext();
    }

    private static DataHandler attachment(String text)
    {
        // A text/plain DataHandler is enough here, since the assertions compare maps and
        // instances, not content.
        return new DataHandler(text, "text/plain");
    }

    @Test
    public void setsTheClientsRequestContext()
    {
        JaxwsClientHelper.setEndpointAddress(client, "http://localhost:8080/service");
        JaxwsClientHelper.setRequestTimeout(client, 1500);
        JaxwsClientHelper.setRequestHeader(client, "X-Trace", Arrays.asList("abc"));
        Map<String, DataHandler> attachments = Collections.singletonMap("doc", attachment("content"));
        // With the reference implementation the call is expected to return true and place the map
        // under the standard OUTBOUND_MESSAGE_ATTACHMENTS key.
        assertTrue(JaxwsClientHelper.setOutboundAttachmentsEx(client, attachments));

        assertEquals("http://localhost:8080/service", requestContext.get(BindingProvider.ENDPOINT_ADDRESS_PROPERTY));
        // The timeout is stored as the Integer 1500 under the reference implementation's request
        // timeout key, among others.
        assertEquals(1500, requestContext.get("com.sun.xml.ws.request.timeout"));
        assertEquals(Collections.singletonMap("X-Trace", Arrays.asList("abc")), requestContext.get(MessageContext.HTTP_REQUEST_HEADERS));
        assertEquals(attachments, requestContext.get(MessageContext.OUTBOUND_MESSAGE_ATTACHMENTS));
        // This client has never received a response, so the helper is expected to give an empty
        // map rather than null.
        assertTrue(JaxwsClientHelper.getInboundAttachments(client).isEmpty());
    }

    @Test
    public void requestTimeoutSetsEveryTimeoutKey()
    {
        JaxwsClientHelper.setRequestTimeout(client, 250);
        // Six keys: connect and request timeouts of the reference implementation, the same pair
        // for the JDK's copy, and the connection and receive timeouts of Apache CXF;
        // setRequestTimeout must write the one value to all of them, connect timeouts included.
        assertEquals(6, ApacheCXFWorkaround.TIMEOUT_PROPERTIES_SET.size());
        for (String key : ApacheCXFWorkaround.TIMEOUT_PROPERTIES_SET)
        {
            assertEquals(key, 250, requestContext.get(key));
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void requestHeaderReplacesTheHeaderWithACopyOfTheValues()
    {
        JaxwsClientHelper.setRequestHeader(client, "X-Trace", Arrays.asList("first"));
        List<String> values = new ArrayList<String>(Arrays.asList("second"));
        JaxwsClientHelper.setRequestHeader(client, "X-Trace", values);
        JaxwsClientHelper.setRequestHeader(client, "X-Other", Arrays.asList("other"));
        // Changing the caller's list after the call must not reach the stored header, so the
        // helper has to keep its own copy.
        values.add("later");

        // Setting X-Trace twice replaces its first value list, and adding X-Other keeps X-Trace in
        // the same header map.
        Map<String, List<String>> headers = (Map<String, List<String>>) requestContext.get(MessageContext.HTTP_REQUEST_HEADERS);
        assertEquals(Arrays.asList("second"), headers.get("X-Trace"));
        assertEquals(Arrays.asList("other"), headers.get("X-Other"));
    }

    @Test
    public void outboundAttachmentsReplaceEarlierOnesAndKeepTheMultiFactorKey()
    {
        DataHandler key = attachment("key");
        Map<String, DataHandler> first = new HashMap<String, DataHandler>();
        first.put("old", attachment("old"));
        first.put(MFA_KEY, key);
        // The first map holds an ordinary attachment plus one under the multi-factor key.
        JaxwsClientHelper.setOutboundAttachments(client, first);

        DataHandler replacement = attachment("new");
        assertTrue(JaxwsClientHelper.setOutboundAttachmentsEx(client, Collections.singletonMap("new", replacement)));

        Map<String, DataHandler> expected = new HashMap<String, DataHandler>();
        expected.put("new", replacement);
        expected.put(MFA_KEY, key);
        // After the replacement, old is gone, new is present and the multi-factor entry is still
        // the same DataHandler as before.
        assertEquals(expected, requestContext.get(MessageContext.OUTBOUND_MESSAGE_ATTACHMENTS));
    }

    @Test
    public void inboundAttachmentsAreAnUnmodifiableCopyOfTheResponseContexts()
    {
        final Map<String, Object> responseContext = new HashMap<String, Object>();
        // A hand-made BindingProvider whose response context the test fills itself; the other
        // methods return throwaway values because the test only controls the response side.
        BindingProvider answered = new BindingProvider()
        {
            public Map<String, Object> getRequestContext()
            {
                return new HashMap<String, Object>();
            }

            public Map<String, Object> getResponseContext()
            {
                return responseContext;
            }

            public Binding getBinding()
            {
                return null;
            }

            public EndpointReference getEndpointReference()
            {
                return null;
            }

            public <T extends EndpointReference> T getEndpointReference(Class<T> clazz)
            {
                return null;
            }
        };
        // With no INBOUND_MESSAGE_ATTACHMENTS entry the result is empty, not null.
        assertTrue(JaxwsClientHelper.getInboundAttachments(answered).isEmpty());

        DataHandler reply = attachment("reply");
        Map<String, DataHandler> inbound = new HashMap<String, DataHandler>(Collections.singletonMap("reply", reply));
        responseContext.put(MessageContext.INBOUND_MESSAGE_ATTACHMENTS, inbound);

        Map<String, DataHandler> attachments = JaxwsClientHelper.getInboundAttachments(answered);
        assertEquals(inbound, attachments);
        // The result is equal to the source but not the same map, and clearing the source leaves
        // it intact, so it is a copy; clearing the result must throw because the copy is read
        // only.
        assertNotSame(inbound, attachments);
        inbound.clear();
        assertSame(reply, attachments.get("reply"));
        try
        {
            attachments.clear();
            fail();
        }
        catch (UnsupportedOperationException expected)
        {
        }
    }

    @Test
    public void nullArgumentsAreRefused()
    {
        // Each lambda passes one null: the client, an attachment map, the endpoint address, a
        // header name or the header values.
        Runnable[] calls = {
            () -> JaxwsClientHelper.getInboundAttachments(null),
            () -> JaxwsClientHelper.setOutboundAttachments(client, null),
            () -> JaxwsClientHelper.setOutboundAttachmentsEx(null, new HashMap<String, DataHandler>()),
            () -> JaxwsClientHelper.setEndpointAddress(client, null),
            () -> JaxwsClientHelper.setRequestTimeout(null, 1),
            () -> JaxwsClientHelper.setRequestHeader(client, null, new ArrayList<String>()),
            () -> JaxwsClientHelper.setRequestHeader(client, "X", null) };
        for (Runnable call : calls)
        {
            try
            {
                call.run();
                fail();
            }
            catch (IllegalArgumentException expected)
            {
            }
        }
    }
}
