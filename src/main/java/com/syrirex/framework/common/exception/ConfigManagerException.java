/*
 * Unchecked exception with constructors for a message, a wrapped cause, or both, so callers need
 * not declare it.
 */
package com.syrirex.framework.common.exception;

public class ConfigManagerException extends RuntimeException {

    private static final long serialVersionUID = 3966083565047494636L;

    public ConfigManagerException(String msg) {
        super(msg);
    }

    public ConfigManagerException(Exception e)
    {
        super(e);
    }
    
    public ConfigManagerException(String msg,Exception e)
    {
        super(msg,e);
    }
}
