/*
 * Second list callback type that ResponseParser accepts; it has no caller.
 */
package co.lorsalin.hookup.network.response;

public interface ResponseParserCallBackForList2 {
}
