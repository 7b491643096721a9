/*
 * Package-private root of BaseSupportImpl and BaseSupport; it declares no members.
 */
package app.base3;

abstract class BaseComponent {
}
