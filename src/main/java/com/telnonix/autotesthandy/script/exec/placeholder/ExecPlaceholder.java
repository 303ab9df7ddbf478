/*
 * Declares an empty final class with no members and no behavior.
 */
package com.telnonix.autotesthandy.script.exec.placeholder;

public final class ExecPlaceholder {
}
