package com.welberex.core.exceptions;

/**
 * Base of the game-manager failures; each constructor passes its message and cause unchanged to
 * the parent.
 */
public class GameManagerException extends GameCoreException {

	/**
	 * Fixed serial version, since the class is serializable through Throwable.
	 */
	private static final long serialVersionUID = 1L;

	public GameManagerException() {
        super();
    }
    
    public GameManagerException(String message) {
        super(message);
    }
	
    public GameManagerException(Throwable cause) {
        super(cause);
    }
    
    public GameManagerException(String message, Throwable cause) {
        super(message, cause);
    }
}
