// Stand-in for the outside SDK's value holder (com.dranetor.celib.holder.Holder): one mutable value.
package com.dranetor.celib.holder;

public class Holder<T>
{
    private T m_value;

    public Holder()
    {
    }

    public T get()
    {
        return m_value;
    }

    public void set(T value)
    {
        m_value = value;
    }
}
