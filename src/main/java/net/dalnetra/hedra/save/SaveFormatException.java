package net.dalnetra.hedra.save;

/**
 * Thrown when the save data does not have the expected format.
 */
public final class SaveFormatException extends Exception {}
