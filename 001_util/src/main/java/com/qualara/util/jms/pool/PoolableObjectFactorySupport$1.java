/*
 * Empty package-private class with only a no-argument constructor.
 */
package com.qualara.util.jms.pool;

class PoolableObjectFactorySupport$1
{

    PoolableObjectFactorySupport$1()
    {
    }
}
