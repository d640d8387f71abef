/*
 * Abstract class declaring no members, so it carries no state or behavior.
 */
package tasks;

public abstract class TaskBase { }
