package com.torvevia.sdk.lcm;

public class Logger {

	private static final ILoggerOutput consoleOutput = new ILoggerOutput() {
		@Override
		public void log(String msg) {
			System.out.println(msg);
		}
	};

	private static ILoggerOutput output = null;

	private Logger() {
	}

	/**
	 * Set the logger output for LCM SDK logger.<br/>
	 * Messages are always printed to System.out as well.
	 * 
	 * @param output
	 */
	public static void setOutput(ILoggerOutput output) {
		Logger.output = output;
	}

	/**
	 * The message is a resource key, formatted with its arguments; logString prints text
	 * unchanged.
	 */
	static void log(final String msg, Object... args) {
		record(Localizer.translate(msg, args));
	}

	static void logString(final String msg) {
		record(msg);
	}

	/**
	 * Always prints to standard output first, then to the output set through setOutput, if any.
	 */
	static void record(final String msg) {
		consoleOutput.log(msg);
		if (output != null) {
			output.log(msg);
		}
	}
}
