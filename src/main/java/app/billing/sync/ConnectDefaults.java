/*
 * Declares an empty public class that holds no fields or methods.
 */
package app.billing.sync;

public class ConnectDefaults {
}
