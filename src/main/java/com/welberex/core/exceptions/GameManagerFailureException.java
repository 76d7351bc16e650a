/*
 * Subtype of GameManagerException with constructors for each mix of optional message and optional
 * cause, all forwarded unchanged to the superclass; unlike GameInfoException it can wrap an
 * underlying throwable.
 */
package com.welberex.core.exceptions;

public class GameManagerFailureException extends GameManagerException {

	private static final long serialVersionUID = -2851847183960721007L;
	
	public GameManagerFailureException() {
        super();
    }
    
    public GameManagerFailureException(String message) {
        super(message);
    }
	
    public GameManagerFailureException(Throwable cause) {
        super(cause);
    }
    
    public GameManagerFailureException(String message, Throwable cause) {
        super(message, cause);
    }
}
