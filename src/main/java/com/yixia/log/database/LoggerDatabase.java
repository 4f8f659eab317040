/*
 * Declares an empty class with no fields, methods or annotations.
 */
package com.yixia.log.database;

public class LoggerDatabase {
}
