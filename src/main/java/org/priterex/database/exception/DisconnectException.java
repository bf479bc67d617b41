package org.priterex.database.exception;

/*
    Class: DisconnectException
    Purpose: Wraps the SQLException a failed disconnect ran into
 */
public class DisconnectException extends Exception {

    /**
     * The cause stays reachable through getCause for logging.
     */
    public DisconnectException(Throwable cause) {

        super(cause);
    }
}
