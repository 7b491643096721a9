/*
 * Declares no fields of its own, so it carries only what BaseRequest itself defines.
 */
package co.lorsalin.hookup.entity.request;

public class EmptyRequest extends BaseRequest {
}
