package org.priterex.database.exception;

/*
    Class: ConnectException
    Purpose: Wraps the SQLException a failed connect ran into
 */
public class ConnectException extends Exception {

    /**
     * The cause stays reachable through getCause for logging.
     */
    public ConnectException(Throwable cause) {

        super(cause);
    }
}
