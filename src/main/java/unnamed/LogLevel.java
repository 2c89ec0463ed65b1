/*
 * Integer log level constants, ERROR highest and TRACE lowest, plus a logger name.
 */
package unnamed;

public class LogLevel {
	
	
	public static final int ERROR = 40;
	public static final int WARN = 30;
	public static final int INFO = 20;
	public static final int DEBUG = 10;
	public static final int TRACE = 0;
	public static final String LOGGER_NAME = "NA/SubstituteLogger";
	
}
