/*
 * Receives events described by an EventType and an argument array. EventType is a serializable,
 * type-safe enumeration of eight constants, each with an int code and a display name. When
 * serialized it writes a Memento that holds only the code, and reading it back maps that code
 * through fromInt to the existing constant. Because of this, comparing EventTypes with == still
 * works after a round trip, and an unknown code fails with IllegalArgumentException.
 */
package com.torvevia.sdk.biar.internal;

import java.io.ObjectStreamException;
import java.io.Serializable;

public interface IEventHandler
{
	void handleEvent(EventType eventType, Object[] args);

	public static class EventType implements Serializable
	{
		/**
		 * Only these codes are written to the stream; each must stay unique and have a case in
		 * fromInt, or reading an instance back fails.
		 */
		public static final int E_UNRESOLVED_PRINCIPAL_ID = 1;
		public static final int E_UNRESOLVED_PRINCIPAL_CUID = 2;

		public static final int E_UNRESOLVED_ROLE_ID = 3;
		public static final int E_UNRESOLVED_ROLE_CUID = 4;

		public static final int E_UNKNOWN_PLUGIN_FOR_CUSTOM_RIGHT = 5;

		public static final int E_UNRESOLVED_DEPENDENCY_ID = 6;
		public static final int E_UNRESOLVED_DEPENDENCY_CUID = 7;
		
		public static final int E_UNRESOLVED_PARENT = 8;
		
		public static final EventType UNRESOLVED_PRINCIPAL_ID = new EventType(E_UNRESOLVED_PRINCIPAL_ID, "Unresolved_Principal_ID");
		public static final EventType UNRESOLVED_PRINCIPAL_CUID = new EventType(E_UNRESOLVED_PRINCIPAL_CUID, "Unresolved_Principal_CUID");
		public static final EventType UNRESOLVED_ROLE_ID = new EventType(E_UNRESOLVED_ROLE_ID, "Unresolved_Role_ID");
		public static final EventType UNRESOLVED_ROLE_CUID = new EventType(E_UNRESOLVED_ROLE_CUID, "Unresolved_Role_CUID");
		public static final EventType UNKNOWN_PLUGIN_FOR_CUSTOM_RIGHT = new EventType(E_UNKNOWN_PLUGIN_FOR_CUSTOM_RIGHT, "Unknown_Plugin_For_Custom_Right");
		public static final EventType UNRESOLVED_DEPENDENCY_ID = new EventType(E_UNRESOLVED_DEPENDENCY_ID, "Unresolved_Dependency_ID");
		public static final EventType UNRESOLVED_DEPENDENCY_CUID = new EventType(E_UNRESOLVED_DEPENDENCY_CUID, "Unresolved_Dependency_CUID");
		public static final EventType UNRESOLVED_PARENT = new EventType(E_UNRESOLVED_PARENT, "Unresolved_Parent");

		
		/**
		 * Turns a code back into its shared constant for Memento.readResolve; for example, 3 gives
		 * UNRESOLVED_ROLE_ID and 9 throws IllegalArgumentException("9").
		 */
		private static EventType fromInt(int typeID)
		{
			switch (typeID)
			{
			case EventType.E_UNRESOLVED_PRINCIPAL_ID:
				return EventType.UNRESOLVED_PRINCIPAL_ID;
			case EventType.E_UNRESOLVED_PRINCIPAL_CUID:
				return EventType.UNRESOLVED_PRINCIPAL_CUID;
			case EventType.E_UNRESOLVED_ROLE_ID:
					return EventType.UNRESOLVED_ROLE_ID;
			case EventType.E_UNRESOLVED_ROLE_CUID:
					return EventType.UNRESOLVED_ROLE_CUID;
			case EventType.E_UNKNOWN_PLUGIN_FOR_CUSTOM_RIGHT:
					return EventType.UNKNOWN_PLUGIN_FOR_CUSTOM_RIGHT;
			case EventType.E_UNRESOLVED_DEPENDENCY_ID:
					return EventType.UNRESOLVED_DEPENDENCY_ID;
			case EventType.E_UNRESOLVED_DEPENDENCY_CUID:
					return EventType.UNRESOLVED_DEPENDENCY_CUID;
			case EventType.E_UNRESOLVED_PARENT:
					return EventType.UNRESOLVED_PARENT;
			default:
				throw new IllegalArgumentException(Integer.toString(typeID));
			}
		}

		public int toInt()
		{
			return m_typeID;
		}

		public String toString()
		{
			return m_name;
		}

		/**
		 * Puts a Memento in the stream in place of this instance, so only the int code is written
		 * and the name is not.
		 */
		private Object writeReplace() throws ObjectStreamException
		{
			return new Memento(m_typeID);
		}

		/**
		 * Being private, it allows no instances besides the static constants, which is why ==
		 * comparisons between EventTypes hold.
		 */
		private EventType(int typeID, String name)
		{
			this.m_typeID = typeID;
			this.m_name = name;
		}

		final private int m_typeID;
		final private String m_name;

		private static class Memento implements Serializable
		{
			public Memento(int typeID)
			{
				m_typeID = typeID;
			}

			/**
			 * Returns the existing constant in place of the Memento, so deserialized values are
			 * the same shared instances.
			 */
			private Object readResolve() throws ObjectStreamException
			{
				return EventType.fromInt(m_typeID);
			}

			private static final long serialVersionUID = 0L;

			private final int m_typeID;
		}

		private static final long serialVersionUID = 0L;
	}
}
