// Stand-in for the outside SDK's content proxy handler (com.dranetor.sdk.plugin.desktop.common.internal.ContentProcessingHandler):
// a proxy over a content object's interfaces that passes every call to the object.
package com.dranetor.sdk.plugin.desktop.common.internal;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

public class ContentProcessingHandler implements InvocationHandler
{
    private final AbstractContentObject m_object;

    private ContentProcessingHandler(AbstractContentObject object)
    {
        m_object = object;
    }

    public static Object getProxy(AbstractContentObject object)
    {
        return Proxy.newProxyInstance(object.getClass().getClassLoader(), object.getClass().getInterfaces(),
            new ContentProcessingHandler(object));
    }

    public Object getObject()
    {
        return m_object;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        try
        {
            return method.invoke(m_object, args);
        }
        catch (InvocationTargetException e)
        {
            throw e.getCause();
        }
    }
}
