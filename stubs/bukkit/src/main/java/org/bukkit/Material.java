// Stand-in for the Bukkit API, which no registry here serves: only the members that MikuMSP, the
// MikuCore and MikuSwitch stand-ins, the example and the tests call.
package org.bukkit;

/** Holds both the old names that the older classes use and the new ones. */
public enum Material {
    AIR, RAILS, POWERED_RAIL, DETECTOR_RAIL, ACTIVATOR_RAIL, SIGN, CHEST,
    WRITTEN_BOOK, WRITABLE_BOOK, BOOK_AND_QUILL
}
