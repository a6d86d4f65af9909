/*
 * Prints localized messages for the command-line tool, to the console or to a log file. Each
 * Message constant holds a resource key. translateMessage looks that key up in a bundle loaded
 * once when the class initializes and fills the placeholders with MessageFormat. record writes the
 * text to stdout or, after setLogFile, appends it to a file. The static isEnabled flag silences
 * both printMessage overloads, and a failed log-file write switches output to stdout until
 * setLogFile is called again.
 */
package com.torvevia.lcm.cli;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Simple invariable messages class
 *
 */
class StackTrace {

	/**
	 * Each key string is what translateMessage looks up in the ApplicationResources bundle, and it
	 * is also what gets printed when the lookup fails.
	 */
	enum Message {

		START("lcm.cli.start"),

		EXIT_USAGE("lcm.cli.exit.usage"),

		EXIT_SUCCESS("lcm.cli.exit.success"),

		EXIT_ERROR("lcm.cli.exit.error"),

		LOGIN_CENTRAL("lcm.cli.login.central"),

		LOGGED_CENTRAL("lcm.cli.logged.central"),

		LOGIN_SOURCE("lcm.cli.login.source"),

		LOGGED_SOURCE("lcm.cli.logged.source"),

		LOGIN_DESTINATION("lcm.cli.login.destination"),

		LOGGED_DESTINATION("lcm.cli.logged.destination"),

		NO_VALID_LICENSE("lcm.cli.cms.no.valid.license"),

		ACTION_SELECTED("lcm.cli.job.action.selected"),

		ACTION_STARTED("lcm.cli.job.action.started"),

		INVALID_ACTION("lcm.cli.job.invalid.action"),

		JOB_FROM_CUID("lcm.cli.job.from.cuid"),

		JOB_FROM_QUERY("lcm.cli.job.from.query"),

		JOB_FROM_FILE("lcm.cli.job.from.file"),

		JOB_CREATED("lcm.cli.job.created"),

		PRIMARY_RESOURCES_ADDED("lcm.cli.job.primary.resource.added"),

		PRIMARY_RESOURCES_EXCLUDED("lcm.cli.job.primary.resource.excluded"),

		JOB_REPORT("lcm.cli.job.report"),

		JOB_REPORT_STATUS("lcm.cli.job.report.status"),

		JOB_REPORT_SUMMARY("lcm.cli.job.report.summary"),

		JOB_REPORT_RESULT("lcm.cli.job.report.result"),

		EXPORTFILE_CREATED("lcm.cli.export.file.created"),

		DELETE_HOMONYMOUS_JOB("lcm.cli.job.delete.homonymous"),

		JOB_DURATION("lcm.cli.job.duration"),

		QUERY_JOB_TITLE("lcm.cli.query.job.title"),

		SERVICE_NOT_ACTIVE("lcm.cli.service.not.active"),

		EMPTY_QUERY("lcm.cli.empty.query"),

		EMPTY_PRIMARY_RESOURCES("lcm.cli.job.primary.resources.empty"),

		QUERY_TRUNCATED_RESULTSET("lcm.cli.query.truncated.resultset"),

		QUERY_TRUNCATED_RESULTSET_REMEDY("lcm.cli.query.truncated.resultset.remedy"),

		SELECTIVE_PROMOTE_DENIED("lcm.cli.selective.promote.denied"),

		IMPORTFILE_PASSWORD_IGNORED("lcm.cli.import.file.password.ignored"),

		READING_OPTIONS_CL("lcm.cli.options.line"),

		READIND_OPTIONS_FILE("lcm.cli.options.file"),
		
		CONSOLE_LOG_DISABLED("lcm.cli.console.log.disabled"),
		
		CONSOLE_LOG_REROUTED("lcm.cli.console.log.tofile"),
		
		LOG_FILE_ERROR("lcm.cli.log.file.error"),
		
		JOB_RESULT_FILE_ERROR("lcm.cli.job.result.file.error"),
		
		JOB_RESULT_FILE_SAVE("lcm.cli.job.result.file.save"),
		
		BATCH_JOB_QUERY("lcm.cli.batch.job.query"),
				
		NO_BATCH_JOB("lcm.cli.no.batch.job"),

		BATCH_JOB_QUERY_REQUIRED_PROPERTIES("lcm.cli.batch.job.query.required.properties"),

		BATCH_JOB_LIST("lcm.cli.batch.job.list"),

		BATCH_JOB_ITEM("lcm.cli.batch.job.item"),
		
		BATCH_JOB_ITEM_STARTED("lcm.cli.batch.job.item.started"),
		
		BATCH_JOB_ITEM_ENDED("lcm.cli.batch.job.item.ended"),
		
		BATCH_JOB_ITEM_STARTTIME("lcm.cli.batch.job.item.time.start"),
		
		BATCH_JOB_ITEM_ENDTIME("lcm.cli.batch.job.item.time.end"),
		
		BATCH_JOB_ITEM_DURATION("lcm.cli.batch.job.item.duration"),
		
		BATCH_JOB_ITEM_ACTUAL_JOBNAME("lcm.cli.batch.job.item.actual.job.name"),
		
		BATCH_JOB_ITEM_ACTUAL_EXPORTFILE("lcm.cli.batch.job.item.actual.export.file"),
		
		BATCH_JOB_ITEM_ACTUAL_RESULTFILE("lcm.cli.batch.job.item.actual.result.file"),
		
		BATCH_JOB_ITEM_ACTUAL_QUERIES("lcm.cli.batch.job.item.actual.queries"),
		
		PROCESS_CANCELLED_BY_USER_REQUEST("lcm.cli.process.cancelled.by.user.request"),
		
		INVALID_JOB_NO_CUID_NO_IMPORT_NO_QUERIES("lcm.cli.invalid.job.config.no.cuid.no.import.no.queries"),
		
		WRONG_LCMBIAR_PASSWORD("lcm.cli.invalid.lcmbiar.password"),
		
		NO_CMS_FOR_JOB_SOURCE("lcm.cli.no.cms.for.job.source"),
		
		MISSING_EXPORT_FILE_LOCATION("lcm.cli.missing.export.file.location"),
		
		INVALID_JOB_CUID("lcm.cli.invalid.job.cuid"),
		
		MISSING_JOB_CUID("lcm.cli.missing.job.cuid"),
		
		EMPTY_JOB_EXPORT_QUERY("lcm.cli.empty.job.export.queries"),

		INSUFFICIENT_RIGHTS_FOR_PROMOTION("lcm.cli.insufficient.rights.for.promotion"),
		
		SAME_SOURCE_AND_DESTINATION("lcm.cli.same.source.and.destination"),
		
		INVALID_PROPERTYFILE("lcm.cli.invalid.property.file"),
		
		BATCH_JOB_QUERY_ERROR("lcm.cli.batch.job.query.error"),

		INVALID_THIRD_PARTY_USER_SELECT("lcm.cli.third.party.invalid.user.select"),
		
		INVALID_THIRD_PARTY_GROUP_SELECT("lcm.cli.third.party.invalid.group.select"),

		JOB_TIMED_OUT("lcm.cli.job.timed.out"),
		
		UNSUPPORTED_BATCH_JOB_QUERY_PLACEHOLDER("lcm.cli.unsupported.batch.job.query.placeholder"),
		
		UNFETCHED_BATCH_JOB_QUERY_PLACEHOLDER("lcm.cli.unfetched.batch.job.query.placeholder"),
		
		UNAVAILABLE_OPTION_TEMPLATE_PLACEHOLDER("lcm.cli.unavailable.option.template.placeholder");
				
		private final String key;

		private Message(String key) {
			this.key = key;
		}
	}
	

	/**
	 * Package-visible switch. When it is false, printMessage and printSolidLine output nothing,
	 * but record and translateMessage still work when called directly.
	 */
	static boolean isEnabled = true;

	/**
	 * When this is null, record writes to standard output instead of a file.
	 */
	private static File logFile = null;

	/**
	 * Stays null if the bundle cannot be found, and translateMessage handles that case by
	 * returning raw keys.
	 */
	private static ResourceBundle bundle = null;

	private static Locale locale = Locale.getDefault();

	static {
		// Runs after the fields above are initialized, so printMessage here sees isEnabled as true
		// and logFile as null, and reports the failure on stdout.
		try {
			bundle = ResourceBundle.getBundle("com.torvevia.lcm.cli.ApplicationResources", locale);
		} catch (MissingResourceException e) {
			printMessage("Unable to load appplication resources !");
			printMessage(e.getLocalizedMessage());
			printMessage("Localized messages will not be displayed properly.");
		}
	}
	
	/**
	 * Only stores the locale. The bundle was already chosen in the static block and is not
	 * reloaded here.
	 */
	static void setLocale(Locale alocale) {
		locale = alocale;
	}
	
	static void setLogFile(String logFileName) {
    	// Any existing file is deleted so that each run starts with an empty log, because record
    	// always appends.
    	logFile = new File(logFileName);
    	logFile.delete();
	}
	
	static void resetLogFile() {
		logFile	= null;
	}

	private static void record(String txt) {
		if (logFile != null) {
			try {
				// The writer is opened in append mode and closed after each line, so every message
				// reaches the file at once and no handle stays open between calls.
				PrintWriter out = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true)));
		        out.println(txt);
		        out.close();
			} catch (IOException e) {
				String logPath = logFile.getAbsolutePath();
				// Clearing the file before reporting and retrying sends both the error message and
				// the original text to stdout; without it, the retry would recurse on the same
				// failing file.
				logFile = null;
				printMessage(Message.LOG_FILE_ERROR, logPath, e.getLocalizedMessage());
				record(txt);
			}
			
		} else {
			System.out.println(txt);
		}
		
	}
	
	static String translateMessage(Message message, Object... args) {
		try {
			// Example: a resource text "Job {0} created" with args {"Sales"} yields "Job Sales
			// created". A null bundle raises NullPointerException, and a missing key raises
			// MissingResourceException.
			return MessageFormat.format(bundle.getString(message.key), args);
		} catch (NullPointerException e) {
			record("*** Can not find resource for message '" + message.key + "': " + e.getLocalizedMessage());
			// The key itself is returned so that the caller still prints something identifiable.
			return message.key;
		} catch (MissingResourceException e) {
			record("*** Can not find resource for message '" + message.key + "': " + e.getLocalizedMessage());
			return message.key;
		}
	}

	static void printMessage(Message message, Object... args) {
		if (isEnabled) {
			String label = translateMessage(message, args);
			record(label);
		}
	}

	static void printMessage(String message) {
		if (isEnabled) {
			record(message);
		}
	}

	/**
	 * Routed through printMessage, so the line is suppressed when isEnabled is false.
	 */
	static void printSolidLine() {
		printMessage("-------------------------------------------------------------------------------");
	}
	
	/**
	 * Behaves like printMessage(String): the text is printed as given, with no bundle lookup.
	 */
	@Deprecated
	static void printUnexternalized(String message) {
		printMessage(message);
	}
}
