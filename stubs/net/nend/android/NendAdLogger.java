// Stand-in for nend's NendAdLogger (net.nend.android): the log-level switch the project sets; nothing is logged.
package net.nend.android;

public class NendAdLogger {

    public enum LogLevel {
        DEBUG
    }

    public static void setLogLevel(LogLevel level) {
        // The stand-in writes no log, so there is no level to keep.
    }
}
