/*
 * Declares an empty interface with no methods.
 */
package com.solnevio.DB.help;

public interface IdataHelp {
}
