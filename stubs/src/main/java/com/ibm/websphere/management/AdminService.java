/*
 * Stand-in for the WebSphere application server type of this name, which cannot be had outside
 * that server. Only the members this library calls; used at compile and test time.
 */
package com.ibm.websphere.management;

public class AdminService
{
    private final MBeanFactory mBeanFactory = new MBeanFactory();

    AdminService()
    {
    }

    public MBeanFactory getMBeanFactory()
    {
        return mBeanFactory;
    }
}
