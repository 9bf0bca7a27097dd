/*
 * Routes the SIP stack's log calls to android.util.Log under one tag. Exceptions, errors and fatal
 * errors are written with Log.e. Debug, trace, info and warning calls, stack-trace requests and
 * the enable/disable switches all do nothing.
 */
package com.student.chatmodule.net;

import android.util.Log;

import gov.nist.core.StackLogger;

import java.util.Properties;

/**
 * The SIP stack's logger (property gov.nist.javax.sip.STACK_LOGGER) on android.util.Log: errors only.
 */
public class AndroidStackLogger implements StackLogger {
    private static final String TAG = "StudentMachine";

    public void logStackTrace() {
    }

    public void logStackTrace(int traceLevel) {
    }

    public int getLineCount() {
        return 0;
    }

    public void logException(Throwable ex) {
        Log.e(TAG, "SIP stack", ex);
    }

    public void logDebug(String message) {
    }

    public void logDebug(String message, Exception ex) {
    }

    public void logTrace(String message) {
    }

    public void logFatalError(String message) {
        Log.e(TAG, message);
    }

    public void logError(String message) {
        Log.e(TAG, message);
    }

    public boolean isLoggingEnabled() {
        return true;
    }

    public boolean isLoggingEnabled(int logLevel) {
        // In the StackLogger numbering, lower numbers are more severe. Only levels up to
        // TRACE_ERROR report enabled, so the stack can skip building debug and trace text it would
        // drop anyway.
        return logLevel <= TRACE_ERROR;
    }

    public void logError(String message, Exception ex) {
        Log.e(TAG, message, ex);
    }

    public void logWarning(String message) {
    }

    public void logInfo(String message) {
    }

    public void disableLogging() {
    }

    public void enableLogging() {
    }

    public void setBuildTimeStamp(String buildTimeStamp) {
    }

    public void setStackProperties(Properties stackProperties) {
    }

    public String getLoggerName() {
        return TAG;
    }
}
