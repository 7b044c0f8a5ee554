/*
 * Result variant of I1.g_2 that adds no fields or methods.
 */
package app.sync;

public final class IntentResult extends I1.g_2 {
}
