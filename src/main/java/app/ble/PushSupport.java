/*
 * Subclass of BaseBleService with an empty body, so it only inherits behavior.
 */
package app.ble;

public class PushSupport extends BaseBleService {
}
