/*
 * An empty final class with no members.
 */
package me.itangqi.util;

public final class Utils {}
