/*
 * Declares a class with no members of its own, so its instances carry no data.
 */
package co.lorsalin.hookup.entity.ws;

public class WebSocketMessageBean {
}
