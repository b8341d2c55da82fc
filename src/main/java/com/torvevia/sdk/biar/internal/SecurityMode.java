package com.torvevia.sdk.biar.internal;

/**
 * Represents the security modes that control how security information is imported.
 * <ul>
 * <li>{@link #MERGE} - security information of imported objects is added to the security information of objects in the current system.</li>
 * <li>{@link #OVERWRITE} - security information of imported objects overwrites the security information of objects in the current system.</li>
 * <li>{@link #PER_PRINCIPAL_OVERWRITE} - security information of imported objects overwrites the security information of the current system
 * per security principal.</li>
 * </ul>
 */
public class SecurityMode
{
	/**
	 * The security information of imported objects is added to the security information of objects in the current system.
	 */
	public static final SecurityMode MERGE = new SecurityMode("Merge");
	/**
	 * The security information of imported objects overwrites the security information of objects in the current system.
	 */
	public static final SecurityMode OVERWRITE = new SecurityMode("Overwrite");
	/**
	 * The security information of imported objects overwrites the security information of the current system per security principal.
	 */
	public static final SecurityMode PER_PRINCIPAL_OVERWRITE = new SecurityMode("PerPrincipalOverwrite");
	/**
	 * Instances exist only as the three constants, because the constructor is private. Modes can
	 * therefore be compared by identity.
	 */
	private final String m_name;

	/**
	 * The name is returned by toString.
	 */
	private SecurityMode(String name)
	{
		m_name = name;
	}

	/**
	 * Provides a String description of the security mode.
	 * 
	 * @return description of the security mode.
	 */
	@Override
	public String toString()
	{
		return m_name;
	}
}
