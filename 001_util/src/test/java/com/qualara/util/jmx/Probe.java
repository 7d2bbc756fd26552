/*
 * Backs the ProbeMBean operations the tests invoke. add keeps a running total the tests read
 * directly, caller reports the subject the operation runs as, and fail always throws. register()
 * creates a Probe and registers it under the given name, so a test holds both the MBean and its
 * state.
 */
package com.qualara.util.jmx;

import java.security.AccessController;

import javax.management.MBeanServer;
import javax.management.ObjectName;
import javax.security.auth.Subject;

/**
 * An MBean the tests register and invoke.
 */
public class Probe implements ProbeMBean
{
    int total;

    static Probe register(MBeanServer server, String name) throws Exception
    {
        Probe probe = new Probe();
        server.registerMBean(probe, new ObjectName(name));
        return probe;
    }

    public int add(int amount)
    {
        total += amount;
        return total;
    }

    @SuppressWarnings("removal")
    public String caller()
    {
        // Reads the subject attached to the current access-control context; the tests expect
        // "CN=server" through WebSphere and null otherwise.
        Subject subject = Subject.getSubject(AccessController.getContext());
        return subject == null ? null : subject.getPrincipals().iterator().next().getName();
    }

    public void fail()
    {
        throw new IllegalStateException("probe failed");
    }
}
