package com.torvevia.sdk.biar.om;

/**
 * A type-safe enumeration of commit levels.
 */
public enum CommitLevel {
	FIRST_WRITE_WINS {
		// The integer codes do not follow declaration order, so ordinal() cannot stand in for
		// toInt().
		public int toInt() {
			return 1;
		}
	},

	LAST_WRITE_WINS {
		public int toInt() {
			return 0;
		}
	},

	GENTLE_COMMIT {
		public int toInt() {
			return 2;
		}
	};

	/**
	 * Wrap the integer into a <code>CommitLevel</code> object.
	 * 
	 * @param level
	 *            the integer code of the level
	 * @return the corresponding object.
	 * @throws IllegalArgumentException
	 *             if the code is unknown
	 */
	public static CommitLevel fromInt(int level) {
		// Must stay the inverse of every constant's toInt(); a new constant needs a case here.
		switch (level) {
		case 0:
			return LAST_WRITE_WINS;
		case 1:
			return FIRST_WRITE_WINS;
		case 2:
			return GENTLE_COMMIT;
		default:
			throw new IllegalArgumentException(Integer.toString(level));
		}
	} // fromInt()

	/**
	 * Return the integer code of this level.
	 * 
	 * @return the integer code, as accepted by <code>fromInt()</code>
	 */
	public abstract int toInt();
} // enum CommitLevel
