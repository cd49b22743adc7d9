/*
 * Declares the JackpotMgr type; it has no fields or methods.
 */
package com.syrirex.framework.jackpot;

public class JackpotMgr {

}
