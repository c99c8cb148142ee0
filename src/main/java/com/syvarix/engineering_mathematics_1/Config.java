/*
 * Holds one shared constant string, SUB_ID, fixed at compile time.
 */
package com.syvarix.engineering_mathematics_1;

public class Config {
    public static final String SUB_ID = "57";
}
