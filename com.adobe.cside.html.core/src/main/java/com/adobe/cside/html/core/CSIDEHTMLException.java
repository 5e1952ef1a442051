/*
 * Checked exception for this plug-in's failures, built from a message, a cause, or both, each
 * passed straight to Exception.
 */
package com.adobe.cside.html.core;

public class CSIDEHTMLException extends Exception {
    private static final long serialVersionUID = -3212824387893650289L;

    public CSIDEHTMLException(String msg) {
        super(msg);
    }

    public CSIDEHTMLException(Throwable e) {
        super(e);
    }

    public CSIDEHTMLException(String msg, Throwable e) {
        super(msg, e);
    }

}
