/*
 * Unchecked, so throwing it needs no throws clause.
 */
package com.melnovex.android.reader.view.library.branded.tunnel;

public class UnknownTunnelMsgException extends RuntimeException {
    private static final long serialVersionUID = -712772710010599911L;
}
