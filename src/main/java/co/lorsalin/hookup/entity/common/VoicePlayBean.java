/*
 * Has no fields or methods; an instance carries no data beyond its type.
 */
package co.lorsalin.hookup.entity.common;

public class VoicePlayBean {
}
