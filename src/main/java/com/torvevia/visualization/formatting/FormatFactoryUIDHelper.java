package com.torvevia.visualization.formatting;

import java.util.Locale;

/**
 * Utility class for fallback on UID when using format factories supporting
 * {@link IUidBasedFormatFactory}.
 * 
 */
public final class FormatFactoryUIDHelper {

	/**
	 * Constructor is private to avoid useless instantiation.
	 */
	private FormatFactoryUIDHelper() {
	}

	/**
	 * Initialize an {@link IUidBasedFormatFactory} to be able to deal with
	 * {@link IUidBasedFormatSettings}. The returned
	 * {@link IUidBasedFormatFactory} can be a wrapper of formatFactory or
	 * formatFactory itself if it implements {@link IUidBasedFormatFactory}.
	 * 
	 * @param formatFactory
	 *            the current format factory to be kept.
	 * @param uidFallback
	 *            the uid to use if the format factory does not implement
	 *            {@link IUidBasedFormatFactory}.
	 * @return an updated format factory able to deal with
	 *         {@link IUidBasedFormatSettings}.
	 */
	public static IUidBasedFormatFactory getUidBasedFormatFactory(IFormatFactory formatFactory,
			String uidFallback) {
		// A factory that already has its own UID is returned as is, so its UID wins over the
		// fallback.
		if (formatFactory instanceof IUidBasedFormatFactory) {
			return (IUidBasedFormatFactory) formatFactory;
		}
		// Otherwise the factory is wrapped and getUID() reports uidFallback, which may be null if
		// the caller passes null.
		return new UidBasedFormatFactoryDecorator(formatFactory, uidFallback);
	}

	/**
	 * Decorator for {@link IFormatFactory}.
	 * 
	 */
	private static final class UidBasedFormatFactoryDecorator implements IUidBasedFormatFactory {

		/**
		 * The UID is fixed at construction; every other method forwards unchanged to the wrapped
		 * factory.
		 */
		private String uid_;
		private IFormatFactory formatFactoryDecorated_;

		/**
		 * Constructor.
		 * 
		 * @param formatFactory
		 *            the decorated format factory.
		 * @param uidFallback
		 *            the uid returned by {@link #getUID()}.
		 */
		private UidBasedFormatFactoryDecorator(IFormatFactory formatFactory, String uidFallback) {
			formatFactoryDecorated_ = formatFactory;
			uid_ = uidFallback;
		}

		@Override
		public String getUID() {
			return uid_;
		}

		@Override
		public IDateFormatter createDateFormatter(IFormatSettings formatSettings,
				IDateFormatPattern dateFormatPattern) {
			return formatFactoryDecorated_.createDateFormatter(formatSettings, dateFormatPattern);
		}

		@Override
		public INumericFormatter createNumericFormatter(IFormatSettings formatSettings,
				INumericFormatPattern numericFormatPattern) {
			return formatFactoryDecorated_.createNumericFormatter(formatSettings,
					numericFormatPattern);
		}

		@Override
		public IFormatSettings getDefaultSettings(Locale locale) {
			return formatFactoryDecorated_.getDefaultSettings(locale);
		}

		@Override
		public IFormatPattern getFormatPatternFromSerializedForm(String serializedFormatPattern) {
			return formatFactoryDecorated_.getFormatPatternFromSerializedForm(serializedFormatPattern);
		}

		@Override
		public String getFormatString(IFormatSettings formatSettings, IFormatPattern formatPattern) {
			return formatFactoryDecorated_.getFormatString(formatSettings, formatPattern);
		}

	}

}
