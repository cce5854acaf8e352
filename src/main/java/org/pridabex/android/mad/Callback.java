/*
 * Declares a single action with no arguments and no result.
 */
package org.pridabex.android.mad;

public interface Callback {
	void invoke();
}
