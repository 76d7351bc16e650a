/*
 * Subtype of GameManagerException with only the no-argument and message constructors, so no cause
 * can be attached.
 */
package com.welberex.core.exceptions;

public class GameInfoException extends GameManagerException {

	private static final long serialVersionUID = -66508858616107273L;
	
	public GameInfoException() {
        super();
    }
    
    public GameInfoException(String message) {
        super(message);
    }
}
