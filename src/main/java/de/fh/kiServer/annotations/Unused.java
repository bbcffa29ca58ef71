package de.fh.kiServer.annotations;

/**
 * This annotation is used to mark a field/variable/method to be unused so that we can eliminate warnings that would otherwise be showed.
 */
public @interface Unused
{}
