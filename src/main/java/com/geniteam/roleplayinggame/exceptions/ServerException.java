package com.geniteam.roleplayinggame.exceptions;

/** A server call that failed: no connection, a bad status, or a reply that cannot be read. */
public class ServerException extends RuntimeException {
	public ServerException(String message, Throwable cause) {
		super(message, cause);
	}
}
