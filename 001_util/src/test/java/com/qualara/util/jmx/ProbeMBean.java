package com.qualara.util.jmx;

/**
 * The operations of the tests' Probe MBean.
 */
public interface ProbeMBean
{
    int add(int amount);

    /** The first principal of the subject the operation runs as, or null. */
    String caller();

    void fail();
}
