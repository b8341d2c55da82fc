// Stand-in for the outside product's settings plugins (authentication, licence key, hot backup, ...): one view
// that answers a plugin interface from the object's properties. A getter getFooBar/isFooBar reads SI_FOO_BAR,
// a setter setFooBar writes it; IInfoObject methods go to the object itself.
package com.dranetor.standin;

import com.dranetor.celib.properties.PropertyBag;
import com.dranetor.sdk.occa.infostore.IInfoObject;
import com.dranetor.sdk.occa.infostore.internal.AbstractInfoObject;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Base64;
import java.util.Locale;

public final class PropertyView implements InvocationHandler
{
    private final AbstractInfoObject m_target;

    private PropertyView(AbstractInfoObject target)
    {
        m_target = target;
    }

    /** An object that is both the info object and the view interface over its properties. */
    public static Object wrap(AbstractInfoObject target, Class<?> view)
    {
        return Proxy.newProxyInstance(view.getClassLoader(), new Class<?>[] {view, IInfoObject.class}, new PropertyView(target));
    }

    /** The info object behind a view, or the object itself. */
    public static AbstractInfoObject unwrap(Object o)
    {
        if (o != null && Proxy.isProxyClass(o.getClass()) && Proxy.getInvocationHandler(o) instanceof PropertyView)
        {
            return ((PropertyView) Proxy.getInvocationHandler(o)).m_target;
        }
        return (AbstractInfoObject) o;
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
    {
        Class<?> owner = method.getDeclaringClass();
        if (owner == Object.class || owner.isAssignableFrom(AbstractInfoObject.class) || hasOwnMethod(method))
        {
            try
            {
                return m_target.getClass().getMethod(method.getName(), method.getParameterTypes()).invoke(m_target, args);
            }
            catch (InvocationTargetException ex)
            {
                throw ex.getCause();
            }
        }
        String name = method.getName();
        PropertyBag props = m_target.properties();
        if (name.startsWith("set") && args != null && args.length == 1)
        {
            props.setProperty(propertyName(name.substring(3)), args[0]);
            return null;
        }
        String prop = propertyName(name.startsWith("is") ? name.substring(2) : name.substring(3));
        Class<?> type = method.getReturnType();
        Object v = props.getItem(prop) == null ? null : props.getItem(prop).getValue();
        if (type == int.class)
        {
            return Integer.valueOf(v == null ? 0 : props.getInt(prop));
        }
        if (type == long.class)
        {
            return Long.valueOf(v == null ? 0L : Long.parseLong(v.toString()));
        }
        if (type == boolean.class)
        {
            return Boolean.valueOf(props.getBoolean(prop));
        }
        if (v == null)
        {
            return null;
        }
        if (type == String.class)
        {
            return v.toString();
        }
        if (type == String[].class)
        {
            return v.toString().length() == 0 ? new String[0] : v.toString().split(",");
        }
        if (type == byte[].class)
        {
            return Base64.getDecoder().decode(v.toString());
        }
        if (type == java.util.Date.class)
        {
            return props.getDate(prop);
        }
        if (type.isEnum())
        {
            return enumValue(type, v.toString());
        }
        return v;
    }

    /** True when the info object itself answers the method (getTitle, getCUID, ...). */
    private boolean hasOwnMethod(Method method)
    {
        try
        {
            Method own = m_target.getClass().getMethod(method.getName(), method.getParameterTypes());
            return own.getReturnType() == method.getReturnType();
        }
        catch (NoSuchMethodException ex)
        {
            return false;
        }
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object enumValue(Class type, String name)
    {
        return Enum.valueOf(type, name);
    }

    /** FooBar becomes SI_FOO_BAR; runs of capitals stay together (BaseDN becomes SI_BASE_DN). */
    static String propertyName(String camel)
    {
        StringBuilder sb = new StringBuilder("SI_");
        for (int i = 0; i < camel.length(); i++)
        {
            char c = camel.charAt(i);
            if (i > 0 && Character.isUpperCase(c))
            {
                char prev = camel.charAt(i - 1);
                boolean nextLower = i + 1 < camel.length() && Character.isLowerCase(camel.charAt(i + 1));
                if (Character.isLowerCase(prev) || Character.isDigit(prev) || (Character.isUpperCase(prev) && nextLower))
                {
                    sb.append('_');
                }
            }
            sb.append(Character.toUpperCase(c));
        }
        return sb.toString().toUpperCase(Locale.ENGLISH);
    }
}
