package com.torvevia.sdk.biar.internal;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>A map of options objects.</p>
 *
 * <p>This makes it easier to manage relative sets of options, keyed by
 * a string. When getOptions is called with a key that is not in the map,
 * it returns a new object from the options class's default constructor.</p>
 */
class OptionsMap<T extends OptionsMap.Options<T>> implements Cloneable {

  /**
   * The base Options class.
   */
  public static abstract class Options<U> implements Cloneable
  {
    /**
     * Clones the options. This just calls the <code>Object.clone()</code>
     * method. It is <code>public</code> to make cloning easier, but derived
     * classes may override this to do a deep copy and should just make it
     * <code>public</code> and then do all the necessary deep copying.
     */
    @Override
    public Object clone()
    {
        try
        {
            // Shallow copy only; subclasses holding mutable fields must copy them themselves.
            return super.clone();
        }
        catch (CloneNotSupportedException cnse)
        {
            // Unreachable while Options implements Cloneable.
            throw new Error();
        }
    }

    /**
     * Initialize this options object with another one of the
     * same type.
     */
    abstract U setFrom(U other);
  }

  /**
   * The runtime Class of the options, needed to create an empty
   * Options object when none exists for a key.
   */
  private final Class<T> m_optsClass;

  /**
   * A lazily allocated <code>HashMap</code> instance that maps keys to
   * Options objects.
   */
  private Map<String, T> m_map;


  /**
   * Create a new Options Map.
   *
   * @param optsClass The Class object used to instantiate a new object
   *                  of the Options class when one doesn't exist and one is
   *                  asked to be returned from the <code>getOptions()</code>
   *                  method.
   */
  public OptionsMap(Class<T> optsClass) {
    // The class needs a public no-argument constructor, or newOptions fails with an Error.
    m_optsClass = optsClass;
  }


  /**
   * Clones the map. This specifically calls the <code>clone()</code>
   * method on each options object and fills in the clones of those in
   * the new map. Therefore if you create a custome Options-derivation,
   * it MUST override the <code>clone()</code> method and do a correct
   * deep copy.
   */
  @SuppressWarnings("unchecked")
  @Override
  public Object clone()
  {
    // create shallow copy and then fix the map
    try
    {
      OptionsMap<T> clone = (OptionsMap<T>)super.clone();
      // The shallow clone shares m_map with this instance; clearing it first keeps copy() from
      // touching the original's map.
      clone.m_map = null;
      clone.copy(this);
      return (clone);
    }
    catch (CloneNotSupportedException cnse)
    {
        throw new Error(cnse);
    }
  }


  /**
   * Set the values from the specified <code>opts</code> for the
   * specified key. If a <code>T</code> object has already
   * been created for <code>key</code>, its values will be
   * overwritten by the values from <code>opts</code>.
   *
   * @param key The key to look up/store/retrieve the options with.
   * @param opts The <code>T</code> object that is copied to the new
   *             options object for <code>key</code>.
   */
  public void setOptions(String key, T opts)
  {
    // The map is created on first write so an empty OptionsMap holds no HashMap.
    if (m_map == null)
      m_map = new HashMap<String, T>();

    T current = m_map.get(key);
    if (current == null)
    {
      // An existing entry is kept and overwritten in place, so references handed out earlier by
      // getOptions see the new values.
      current = newOptions();
      m_map.put(key, current);
    }
    // opts itself is never stored; only its values are copied in.
    current.setFrom(opts);
  }


  /**
   * Return a <code>T</code> for the specified <code>key</code>.
   * This is the object that was most recently set by a call to
   * <code>setOptions()</code> with the same <code>key</code>.
   * If no <code>T</code> object exists for <code>key</code>, then
   * a newly created set of options from the default constructor will be
   * returned. These options will NOT be added to the internal map.
   *
   * @param key The key to retrieve the session options with.
   *
   * @return The <code>T</code> object for <code>key</code>.
   */
  public T getOptions(String key)
  {
    T current;
    if (m_map == null)
      current = null;
    else
      current = m_map.get(key);

    // A fresh default is returned but not stored, so changes to it are lost unless passed back
    // through setOptions.
    if (current == null)
      current = newOptions();

    return (current);
  }


  /**
   * Sets the options from another <code>OptionsMap</code>. Each entry is
   * passed to {@link #setOptions(String, Options)}, which copies its values
   * with <code>setFrom</code> of <code>T</code>.
   * @param other The existing options map to copy
   */
  @SuppressWarnings("unchecked")
  public void setFrom(OptionsMap<? extends T> other)
  {
    // A map that was never written leaves this map untouched rather than clearing it.
    if (other.m_map != null)
    {
      for (Map.Entry<String, ? extends T> e : other.m_map.entrySet())
      {
          // Copying values through setOptions merges into existing entries; keys present only in
          // this map survive.
          setOptions(e.getKey(), (T)e.getValue());
      }
    }
  }


  /**
   * Copies the options from another <code>OptionsMap</code>. The default
   * behavior makes a copy of each clean T instance, based on the clone method
   * of <code>T</code>. So be sure that the clone method is a deep copy where applicable.
   * Applications may override this method to implement different behavior if they
   * wish.
   * @param other The existing options map to copy
   */
  @SuppressWarnings("unchecked")
  public void copy(OptionsMap<T> other)
  {
    // Unlike setFrom, copy replaces the whole map, dropping keys absent from other.
    if (other.m_map == null)
      m_map = null;
    else
    {
      m_map = new HashMap<String, T>(other.m_map.size());
      for (Map.Entry<String, T> e : other.m_map.entrySet())
      {
            // Each value is cloned so the two maps share no Options instances, provided T's clone
            // is deep.
            T clonedValue = (T) e.getValue().clone();
            m_map.put(e.getKey(), clonedValue);
      }
    }
  }


  /**
   * this method disposes of the options map and it's components
   */
  public void clear()
  {
    // Dropping the map makes every later getOptions return a fresh default.
    m_map = null;
  }


  /**
   * Private method so we don't have to constantly catch exceptions.
   */
  private T newOptions()
  {
    try
    {
      return m_optsClass.getConstructor().newInstance();
    }

    catch (Exception e)
    {
      // Any reflection failure, such as a missing public no-argument constructor, becomes an
      // unchecked Error.
      throw new Error(e);
    }
  }
}
