/*
 * Stand-in for the WebSphere application server class of this name, which cannot be had outside
 * that server. Only the members this library calls; used at compile and test time.
 */
package com.ibm.ws.security.core;

import java.security.PrivilegedActionException;
import java.security.PrivilegedExceptionAction;

import javax.security.auth.Subject;
import javax.security.auth.x500.X500Principal;

public class ContextManager
{
    private final Subject serverSubject;

    ContextManager()
    {
        serverSubject = new Subject();
        serverSubject.getPrincipals().add(new X500Principal("CN=server"));
        serverSubject.setReadOnly();
    }

    /**
     * @return the identity the server itself runs as
     */
    public Subject getServerSubject()
    {
        return serverSubject;
    }

    /**
     * Runs the action as the given subject.
     */
    public Object runAsSpecified(Subject subject, PrivilegedExceptionAction action)
        throws PrivilegedActionException
    {
        return Subject.doAs(subject, action);
    }
}
