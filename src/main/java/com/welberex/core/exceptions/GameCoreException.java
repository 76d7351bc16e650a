/*
 * Checked exception extending Exception directly, with the four usual constructors for an optional
 * message and an optional cause, each passed unchanged to the superclass.
 */
package com.welberex.core.exceptions;

public class GameCoreException extends Exception {

	private static final long serialVersionUID = 3466805076690345833L;
	
    public GameCoreException() {
        super();
    }
    
    public GameCoreException(String message) {
        super(message);
    }
	
    public GameCoreException(Throwable cause) {
        super(cause);
    }
    
    public GameCoreException(String message, Throwable cause) {
        super(message, cause);
    }

}
