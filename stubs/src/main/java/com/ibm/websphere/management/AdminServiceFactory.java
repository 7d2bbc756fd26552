/*
 * Stand-in for the WebSphere application server class of this name, which cannot be had outside
 * that server. Only the members this library calls; used at compile and test time.
 */
package com.ibm.websphere.management;

public class AdminServiceFactory
{
    private static final AdminService INSTANCE = new AdminService();

    public static AdminService getAdminService()
    {
        return INSTANCE;
    }
}
